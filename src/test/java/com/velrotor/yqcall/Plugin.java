package com.velrotor.yqcall;

import android.app.Activity;

import com.galbera.yqcallkit.server.PlatformServer;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The uni-app runtime's part in the tests: the stand-in platform server (one per test JVM, before
 * the kit reads its setting), the plugin's start, and the JS module on an Activity.
 */
public class Plugin {

    public static PlatformServer server;

    public final Activity activity;
    public final YQCallModule module = new YQCallModule();
    public final Answers sipState = new Answers();
    public final Answers converse = new Answers();

    public Plugin() {
        if (server == null) {
            try {
                server = PlatformServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("yqcallkit.api", server.baseUrl());
        }
        new YQCallAppProxy().onCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module.mWXSDKInstance = new UniSDKInstance(activity);
        module.addSipStateChangeListener(sipState);
        module.addConverseListener(converse);
    }

    /**
     * Logs in with the SMS code, as JS does, until the SIP registration succeeds.
     */
    public void login(String phone, String entId) {
        Answers code = new Answers();
        module.getCode(phone, code);
        String token = code.await("msgCode").getString("data");
        module.loginWithAccount(phone, server.lastCode(phone), token, entId);
        sipState.await("userDidRegisteSuccess");
    }
}
