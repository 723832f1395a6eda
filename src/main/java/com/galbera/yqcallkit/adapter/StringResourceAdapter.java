package com.galbera.yqcallkit.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.galbera.yqcallkit.util.GsonUtils;

import java.lang.reflect.Type;

/**
 * 字符串 资源id 的 处理类, 用于反序列化使用
 */
public class StringResourceAdapter extends AbstractResourceJsonDeserializer<CharSequence> {
    private static volatile String PREFIX = "@ref/";

    public StringResourceAdapter(Context context) {
        super(context);
    }

    @Override
    public CharSequence deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String value = json.getAsString();
        CharSequence text = value;
        boolean isComponentMode = GsonUtils.sIsComponent;
        // In component mode "@ref/app_name" is looked up by name. Otherwise "@ref/123" is read as
        // a numeric id. A name, or a suffix that is not a number or a valid id, that names no
        // string leaves the raw text.
        if (isComponentMode && value.startsWith(PREFIX)) {
            //动态资源处理
            value = value.substring(PREFIX.length());
            try {
                text = StringResourcePool.getPool().getText(getContext(), value);
            } catch (Resources.NotFoundException ig) {
            }
        } else if (value.startsWith(PREFIX)){
            try {
                int id = Integer.parseInt(value.substring(PREFIX.length()));
                text = getContext().getText(id);
            } catch (Exception ig) {
            }
        }
        return text;
    }

}
