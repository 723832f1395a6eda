package com.galbera.yqcallkit.adapter;

/**
 * Data read by GsonCustomAdapter: T is the data type, F the JsonDeserializer that reads it (Void
 * for plain Gson).
 */
public class GsonCustom<T, F> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
