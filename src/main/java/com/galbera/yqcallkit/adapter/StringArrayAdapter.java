package com.galbera.yqcallkit.adapter;

import androidx.collection.ArrayMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Json数据 反解成数组 (暂不定义类型,只支持String 类数据)
 */
public class StringArrayAdapter implements JsonDeserializer<String[]> {
    /**
     * Array elements become strings in order, and an object gives its values read as strings.
     * Other JSON, or an object with an object or array among its values, gives null.
     */
    @Override
    public String[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonArray()) {
            JsonArray jsonArray = (JsonArray) json;
            String[] array = new String[jsonArray.size()];
            int i = 0;
            for (JsonElement jsonElement : jsonArray) {
                array[i++] = jsonElement.getAsString();
            }
            return array;
        } else if (json.isJsonObject()) {
            try {
                ArrayMap<String, String> arrayMap;
                // ArrayMap orders entries by key hash, so the values need not follow the JSON key
                // order.
                arrayMap = context.deserialize(json, new TypeToken<ArrayMap<String, String>>() {}.getType());
                Collection<String> col = arrayMap.values();
                String[] array = new String[col.size()];
                col.toArray(array);
                return array;
            } catch (JsonParseException e) {

            }

        }
        return null;
    }
}
