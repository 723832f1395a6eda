/*
 * Resolves a JSON string to an integer resource id, either an @type/name reference looked up in
 * the app's resources or a plain decimal number.
 */
package com.galbera.yqcallkit.adapter;

import android.content.Context;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * ID资源
 * 这里的ID 指的是 使用Id的地方, 我们在json填写的是一个 @id/subjectName 这样的id, 我们只需要在json中填写相应的id name即可
 * 我们使用反射 name,Type,Context 三者获取到相应的资源信息
 */
public class IdResourceAdapter extends AbstractResourceJsonDeserializer<Integer> {

    public IdResourceAdapter(Context context) {
        super(context);
    }

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String value = json.getAsString();
        // "@id/title" splits into type "id" and name "title", looked up in the context's own
        // package. getIdentifier returns 0 when nothing matches, and a value with no '/' makes
        // substring throw.
        if (value.startsWith("@")) {
            int index = value.indexOf('/');
            String type = value.substring(1, index);
            String name = value.substring(index + 1);
            Context appContext = getContext();
            return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
        } else {
            return Integer.parseInt(value);
        }
    }
}
