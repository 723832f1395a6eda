/*
 * Base for Gson deserializers that resolve resource references, keeping the Context given at
 * construction so subclasses can read resources and the package name.
 */
package com.galbera.yqcallkit.adapter;

import android.content.Context;

import com.google.gson.JsonDeserializer;

/**
 * 默认的索引Id 是不携带包名的, 所以为了取得Id的值, 我们需要额外的头信息,这个头信息就是Package, 所以这里需要Context作为一个 的信息
 */
public abstract class AbstractResourceJsonDeserializer<T> implements JsonDeserializer<T> {
    private Context mContext;

    public AbstractResourceJsonDeserializer(Context context) {
        this.mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }
}
