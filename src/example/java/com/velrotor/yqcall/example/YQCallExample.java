package com.velrotor.yqcall.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.galbera.yqcallkit.server.PlatformServer;
import com.velrotor.yqcall.YQCallAppProxy;
import com.velrotor.yqcall.YQCallModule;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the uni-app runtime's part: starts the plugin against the stand-in platform server, then
 * makes the JS calls of a login, a call and a logout, printing every answer. Fails when an expected
 * answer doesn't come.
 */
@RunWith(RobolectricTestRunner.class)
public class YQCallExample {

    private static final String PHONE = "13800000001";

    /**
     * A JS callback that prints each answer and keeps it.
     */
    static class Printed implements UniJSCallback {
        private final String method;
        private final List<JSONObject> answers = new ArrayList<>();

        Printed(String method) {
            this.method = method;
        }

        @Override
        public void invoke(Object data) {
            invokeAndKeepAlive(data);
        }

        @Override
        public synchronized void invokeAndKeepAlive(Object data) {
            System.out.println(method + " <- " + data);
            answers.add((JSONObject) data);
        }

        /**
         * Runs the app's main looper until an answer of that type comes.
         */
        JSONObject await(String type) throws InterruptedException {
            for (int waited = 0; waited < 15000; waited += 20) {
                shadowOf(Looper.getMainLooper()).idle();
                synchronized (this) {
                    for (JSONObject answer : answers) {
                        if (type == null || type.equals(answer.get("type"))) {
                            answers.remove(answer);
                            return answer;
                        }
                    }
                }
                Thread.sleep(20);
            }
            throw new AssertionError(method + ": no answer " + type);
        }
    }

    @Test
    public void run() throws Exception {
        PlatformServer server = PlatformServer.start(18080);
        System.setProperty("yqcallkit.api", server.baseUrl());
        try {
            new YQCallAppProxy().onCreate(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            YQCallModule module = new YQCallModule();
            module.mWXSDKInstance = new UniSDKInstance(activity);

            Printed permissions = new Printed("checkPermissions");
            module.checkPermissions(permissions);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            permissions.await(null);

            Printed sipState = new Printed("sipState");
            module.addSipStateChangeListener(sipState);
            Printed converse = new Printed("converse");
            module.addConverseListener(converse);

            Printed code = new Printed("getCode");
            module.getCode(PHONE, code);
            String msgToken = code.await("msgCode").getString("data");
            module.loginWithAccount(PHONE, server.lastCode(PHONE), msgToken, null);
            sipState.await("userDidRegisteSuccess");

            Printed callType = new Printed("requestCallType");
            module.requestCallType(callType);
            callType.await("success");

            module.call("13700000000", 0);
            int callId = converse.await("onCallEstablished").getIntValue("data");
            module.hangup(callId);
            converse.await("onCallEnded");

            Printed history = new Printed("requestCallHistoryWithCallTimeBegin");
            module.requestCallHistoryWithCallTimeBegin(1, 10, null, null, null, null, history);
            history.await("setCallList");

            module.logout();
            sipState.await("userLoginOutSuccess");
        } finally {
            server.stop();
        }
    }
}
