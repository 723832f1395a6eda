package com.velrotor.yqcall;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

    public synchronized List<JSONObject> all(String type) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject answer : received) {
            if (type.equals(answer.get("type"))) {
                found.add(answer);
            }
        }
        return found;
    }

    /**
     * Runs the main looper, as the app's main thread does, until an answer of that type comes.
     */
    public JSONObject await(String type) {
        return await(type, 1);
    }

    /**
     * Runs the main looper until the count-th answer of that type comes, and returns it.
     */
    public JSONObject await(String type, int count) {
        if (!until(() -> all(type).size() >= count)) {
            fail("no answer " + type + " #" + count + " in " + received);
        }
        return all(type).get(count - 1);
    }

    /**
     * Runs the main looper until the condition holds; false if it doesn't within 15 s.
     */
    public static boolean until(BooleanSupplier condition) {
        return loop(condition, 15000);
    }

    /**
     * Runs the main looper for that long, for answers that must not come.
     */
    public static void idleFor(long millis) {
        loop(() -> false, millis);
    }

    private static boolean loop(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
