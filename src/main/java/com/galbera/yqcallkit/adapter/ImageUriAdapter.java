/*
 * Wraps a JSON string in an ImageUri, as an Integer when it parses as a decimal number and as the
 * raw string otherwise.
 */
package com.galbera.yqcallkit.adapter;

import android.content.Context;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 这里会去获取一个图片
 */
public class ImageUriAdapter extends AbstractResourceJsonDeserializer<ImageUri> {
    private static final String PREFIX = null;

    public ImageUriAdapter(Context context) {
        super(context);
    }

    @Override
    public ImageUri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String value = json.getAsString();
        try {
            //直接获取到为id的URi, 从R文件里面取出的图片，用uri 显示
            int resourceId = Integer.parseInt(value);
            return new ImageUri(resourceId);
        } catch (Exception e) {
            return new ImageUri(value);
        }
    }
}
