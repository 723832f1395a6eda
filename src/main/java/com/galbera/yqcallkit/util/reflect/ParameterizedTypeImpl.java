/*
 * Hand-built generic type, such as List<String> built from List.class and String.class, for code
 * that needs a ParameterizedType at runtime.
 */
package com.galbera.yqcallkit.util.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {

    private Type[] mTypes;
    private Type mRawType;
    private Type mOwnerType;

    /**
     * The varargs array is kept as is, not copied, and getActualTypeArguments returns that same
     * array.
     */
    public ParameterizedTypeImpl(Type rawType, Type ownerType, Type... types) {
        mTypes = types;
        mRawType = rawType;
        mOwnerType = ownerType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return mTypes;
    }

    @Override
    public Type getRawType() {
        return mRawType;
    }

    @Override
    public Type getOwnerType() {
        return mOwnerType;
    }
}
