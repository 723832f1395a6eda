/*
 * Deserializes a JSON array, object or string into a List whose elements take the list's first
 * type argument. Arrays are read element by element. Objects are read as a map and their values
 * kept in key order. Strings are parsed again as JSON with a Gson set through setGson. JSON null,
 * or an object that fits neither form, gives null.
 */
package com.galbera.yqcallkit.adapter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.galbera.yqcallkit.util.reflect.ParameterizedTypeImpl;
import com.galbera.yqcallkit.util.reflect.ReflectUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Json数据 反解成List
 */
public class GsonListAdapter implements JsonDeserializer<List> {
    private static final String TAG = "GsonListAdapter";

    @Override
    public List deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonArray()) {
            JsonArray jsonArray = (JsonArray) json;
            Type type = ReflectUtils.getParameterizedType(typeOfT, 0);
            List list = new ArrayList(jsonArray.size());
            //如果是json的格式,那么我们需要一组list去 遍历
            try {
                // A failing element stops the loop, and the list keeps the elements read before
                // it; a bad third element leaves two.
                for (JsonElement item : jsonArray) {
                    list.add(context.deserialize(item, type));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "deserialize fail type is " + type.toString());
            }
            return list;
        } else if (json.isJsonObject()) {
            Type type = ReflectUtils.getParameterizedType(typeOfT, 0);
            //如果是object的 关联索引关系 则数据可能是Object
            try {
                // LinkedHashMap keeps the JSON key order, so {"a":1,"b":2} becomes the list [1,
                // 2].
                Type mapType = new ParameterizedTypeImpl(LinkedHashMap.class, Object.class, Object.class, type);
                LinkedHashMap<Object, Object> mapVal = context.deserialize(json, mapType);
                Collection<Object> col = mapVal.values();
                if (col instanceof List) {
                    return (List) col;
                }
                return new ArrayList<>(col);
            } catch (JsonParseException e) {
                //做一次 容灾备份 如果类型错了, 忽略
                try {
                    // If the object does not parse as a map of elements, it is tried as one
                    // element and wrapped in a one-item list.
                    Object item = context.deserialize(json, type);
                    return Collections.singletonList(item);
                } catch (JsonParseException e1) {
                }
            }
        } else if (json.isJsonPrimitive()) {
            //基础类型
            try {
                String value = json.getAsString();
                // A string such as "[1,2]" is parsed again with the full list type; with no Gson
                // set, the call throws inside the try and the method returns null.
                return (List) mGson.fromJson(value, typeOfT);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    public void setGson(Gson gson) {
        mGson = gson;
    }

    private Gson mGson;
}
