/*
 * Runs the plugin's JS surface from start to finish against a PlatformServer on port 18080. The
 * server's base URL goes into the "yqcallkit.api" property, then the app proxy starts and the
 * module is bound to a Robolectric activity. After that come permissions, listeners, SMS code and
 * login, call type, a call that is set up and hung up, call history and logout, in that order.
 * Each step waits for a named answer on a Printed callback before the next one starts. The server
 * is stopped in finally even when a step throws.
 */
package com.velrotor.yqcall.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galbera.yqcallkit.server.PlatformServer;
import com.velrotor.yqcall.Answers;
import com.velrotor.yqcall.YQCallAppProxy;
import com.velrotor.yqcall.YQCallModule;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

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

    /**
     * The login phone; the server's lastCode is looked up for this same number.
     */
    private static final String PHONE = "13800000001";

    /**
     * A JS callback that prints each answer and keeps it.
     */
    static class Printed extends Answers {
        /**
         * Printed before each answer so that answers from different callbacks can be told apart in
         * the output.
         */
        private final String method;

        Printed(String method) {
            this.method = method;
        }

        @Override
        public void invoke(Object data) {
            System.out.println(method + " <- " + data);
            super.invoke(data);
        }

        /**
         * Listener callbacks answer through the keep-alive form, which leaves the uni-app callback
         * usable for further answers, so both forms print and keep.
         */
        @Override
        public void invokeAndKeepAlive(Object data) {
            System.out.println(method + " <- " + data);
            super.invokeAndKeepAlive(data);
        }
    }

    @Test
    public void run() throws Exception {
        PlatformServer server = PlatformServer.start(18080);
        // UrlParameterUtil reads this property only once, when its class loads, so it has to be
        // set before any kit class touches that class. Set later, requests would go to the default
        // address.
        System.setProperty("yqcallkit.api", server.baseUrl());
        try {
            new YQCallAppProxy().onCreate(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            YQCallModule module = new YQCallModule();
            // The module reaches the activity through this instance when it requests permissions.
            module.mWXSDKInstance = new UniSDKInstance(activity);

            Printed permissions = new Printed("checkPermissions");
            module.checkPermissions(permissions);
            // Robolectric records the permission request instead of showing a dialog, and the test
            // answers it here.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
            // requested permission comes back granted; for example, 3 permissions give {0, 0, 0}.
            module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            // Polls until the callback has stored at least one answer; a false result means the
            // wait ran out.
            if (!Answers.until(() -> !permissions.received.isEmpty())) {
                throw new AssertionError("checkPermissions: no answer");
            }

            // Both listeners are added before login so that the registration and call events they
            // report are not missed.
            Printed sipState = new Printed("sipState");
            module.addSipStateChangeListener(sipState);
            Printed converse = new Printed("converse");
            module.addConverseListener(converse);

            Printed code = new Printed("getCode");
            module.getCode(PHONE, code);
            // The msgCode answer's data is the token that login needs together with the code.
            String msgToken = code.await("msgCode").getString("data");
            // The code the server recorded for PHONE is used, and no callback is passed; login
            // success shows up as a SIP state event instead.
            module.loginWithAccount(PHONE, server.lastCode(PHONE), msgToken, null);
            sipState.await("userDidRegisteSuccess");

            Printed callType = new Printed("requestCallType");
            module.requestCallType(callType);
            callType.await("success");

            module.call("13700000000", 0);
            // The established event carries the callId, which hangup needs to name the call.
            int callId = converse.await("onCallEstablished").getIntValue("data");
            module.hangup(callId);
            converse.await("onCallEnded");

            Printed history = new Printed("requestCallHistoryWithCallTimeBegin");
            // Page 1 with 10 rows per page, and the four filters left null.
            module.requestCallHistoryWithCallTimeBegin(1, 10, null, null, null, null, history);
            history.await("setCallList");

            module.logout();
            sipState.await("userLoginOutSuccess");
        } finally {
            server.stop();
        }
    }
}
