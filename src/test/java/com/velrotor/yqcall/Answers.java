package com.velrotor.yqcall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A JS callback as the uni-app runtime hands it in: it keeps every {type, data} answer.
 */
public class Answers implements UniJSCallback {

    public final List<JSONObject> received = new ArrayList<>();

    @Override
    public synchronized void invoke(Object data) {
        received.add((JSONObject) data);
    }

    @Override
    public synchronized void invokeAndKeepAlive(Object data) {
        received.add((JSONObject) data);
    }

    public synchronized JSONObject find(String type) {
        for (JSONObject answer : received) {
            if (type.equals(answer.get("type"))) {
                return answer;
            }
        }
        return null;
    }

    /**
     * Runs the main looper, as the app's main thread does, until an answer of that type comes.
     */
    public JSONObject await(String type) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject answer = find(type);
            if (answer != null) {
                return answer;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("no answer " + type + " in " + received);
        return null;
    }
}
