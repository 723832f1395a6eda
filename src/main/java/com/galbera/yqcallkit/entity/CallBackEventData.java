package com.galbera.yqcallkit.entity;

import java.io.Serializable;

/**
 * Outcome of a callback, such as "Success".
 */
public class CallBackEventData implements Serializable {

    private static final long serialVersionUID = 5187946400823573410L;

    private String response;

    public String getResponse() {
        return response;
    }
}
