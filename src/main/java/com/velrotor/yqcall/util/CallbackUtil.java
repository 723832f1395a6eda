/*
 * Builds a JSON object with a code or type key, and a data key only when the data is non-null,
 * then invokes the given JavaScript callback. A null callback means nothing is sent.
 */
package com.velrotor.yqcall.util;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.List;

public class CallbackUtil {
    public static void onCallback(int code, Object data, UniJSCallback callback) {
        if(callback != null) {
            JSONObject json = new JSONObject();
            json.put("code", code);
            if(data != null) {
                json.put("data", data);
            }
            callback.invoke(json);
        }
    }

    public static void onCallback(String type, Object data, UniJSCallback callback) {
        if(callback != null) {
            JSONObject json = new JSONObject();
            json.put("type", type);
            if(data != null) {
                json.put("data", data);
            }
            callback.invoke(json);
        }
    }

    /**
     * Unlike onCallback, uses invokeAndKeepAlive so the same callback can fire again for later
     * events.
     */
    public static void onKeepAliveCallback(String type, Object data, UniJSCallback callback) {
        if(callback != null) {
            JSONObject json = new JSONObject();
            json.put("type", type);
            if(data != null) {
                json.put("data", data);
            }
            callback.invokeAndKeepAlive(json);
        }
    }

    /**
     * Sends the same type and data to every callback in the list. A null or empty list does
     * nothing, and null entries are skipped inside onKeepAliveCallback.
     */
    public static void onKeepAliveCallbacks(String type, Object data, List<UniJSCallback> callbackList) {
        if(callbackList != null && callbackList.size() > 0) {
            for(UniJSCallback callback : callbackList) {
                onKeepAliveCallback(type, data, callback);
            }
        }
    }
}
