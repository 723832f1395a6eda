/*
 * Converts between JSON and GsonCustom wrappers, steered by the two type arguments of the declared
 * GsonCustom type. When the second argument is Void, Gson's own context handles the data.
 * Otherwise the raw class of the second argument is instantiated as a custom JsonDeserializer or
 * JsonSerializer, which handles the data under the first type argument. Converter instances are
 * cached per class in one map shared by both directions, so a single adapter instance reuses them
 * across calls.
 */
package com.galbera.yqcallkit.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.galbera.yqcallkit.util.reflect.ReflectUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import kotlin.TypeCastException;

/**
 * 自定义的ADAPTER 真接使用 同GsonCustom 数据解析为Bean
 */
public class GsonCustomAdapter implements JsonDeserializer<GsonCustom>, JsonSerializer<GsonCustom> {
    private static final String TAG = "GsonCustomAdapter";

    @Override
    public GsonCustom deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Index 0 is the payload type and index 1 selects the converter; for example, arguments
        // (User, Void) parse the whole JSON element as a User.
        Type dataType = ReflectUtils.getParameterizedType(typeOfT, 0);
        Type dataCategoryType = ReflectUtils.getParameterizedType(typeOfT, 1);
        GsonCustom gsonCustom = new GsonCustom();
        if (dataCategoryType == Void.class) {
            gsonCustom.setData(context.deserialize(json, dataType));
        } else {
            Class<?> functionClass = ReflectUtils.getRawClass(dataCategoryType);
            if (functionClass != null) {
                // The lookup asks for a JsonDeserializer, so a class that is not one yields null
                // and falls through to the TypeCastException.
                JsonDeserializer jsonDataFunction = (JsonDeserializer) getGsonConverter(functionClass, true);
                if (jsonDataFunction != null) {
                    try {
                        Object base = jsonDataFunction.deserialize(json, dataType, context);
                        gsonCustom.setData(base);
                        // Returning here means reaching the throw below covers three cases: no raw
                        // class, no converter, or a converter that threw.
                        return gsonCustom;
                    } catch (Throwable e) {
                        // a failing converter is reported as TypeCastException below
                    }
                }
            }
            throw new TypeCastException();
        }

        return gsonCustom;
    }

    @Override
    public JsonElement serialize(GsonCustom src, Type typeOfSrc, JsonSerializationContext context) {
        // Mirrors deserialize: with Void as the second argument, the data is written with Gson's
        // default serialization.
        Type dataType = ReflectUtils.getParameterizedType(typeOfSrc, 0);
        Type dataCategoryType = ReflectUtils.getParameterizedType(typeOfSrc, 1);
        if (dataCategoryType == Void.class) {
            return context.serialize(src.getData());
        } else {
            Class<?> functionClass = ReflectUtils.getRawClass(dataCategoryType);
            if (functionClass == null) {
                // Unlike deserialize, a missing raw class and a missing serializer are checked
                // separately, and both end in TypeCastException.
                throw new TypeCastException();
            }
            JsonSerializer jsonDataFunction = (JsonSerializer) getGsonConverter(functionClass, false);
            if (jsonDataFunction != null) {
                return jsonDataFunction.serialize(src.getData(), dataType, context);
            } else {
                throw new TypeCastException();
            }
        }
    }

    //解决相同类型只创建一个对象，减少内存消耗
    private Map<Class, Object> mJsonConverters;

    /**
     * Returns the cached instance for the class, or builds one through its no-arg constructor when
     * the class implements the requested interface. A failed or refused build stores null, and
     * because a null value reads as absent, later calls try again. The key is the class alone, so
     * a class that implements both interfaces serves both directions with one instance.
     */
    private Object getGsonConverter(Class jsonFunctionClass, boolean deserializer) {
        Object object = mJsonConverters != null ? mJsonConverters.get(jsonFunctionClass) : null;
        if (object == null) {
            if (deserializer) {
                if (JsonDeserializer.class.isAssignableFrom(jsonFunctionClass)) {
                    try {
                        object = jsonFunctionClass.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            } else if (JsonSerializer.class.isAssignableFrom(jsonFunctionClass)) {
                try {
                    object = jsonFunctionClass.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
            if (mJsonConverters == null) {
                mJsonConverters = new HashMap<>();
            }
            mJsonConverters.put(jsonFunctionClass, object);
        }
        return object;
    }
}
