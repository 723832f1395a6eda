/*
 * Tests YQCallModule against a Robolectric activity: permission requests and their results,
 * forwarding of SIP state events until the listener is removed, and local dialling. Setup runs the
 * app proxy to initialise the kit. It then gives the module a UniSDKInstance wrapping the
 * activity, which the shadow activity is checked through.
 */
package com.velrotor.yqcall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class YQCallModuleTest {

    private Activity activity;
    private YQCallModule module;

    @Before
    public void startPlugin() {
        new YQCallAppProxy().onCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new YQCallModule();
        module.mWXSDKInstance = new UniSDKInstance(activity);
    }

    @Test
    public void checkPermissionsAsksForTheMissingOnesAndNamesADenial() {
        // Audio recording is granted beforehand, so only the two storage permissions must be asked
        // for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Answers answers = new Answers();
        module.checkPermissions(answers);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] missing = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(missing, request.requestedPermissions);
        // A result with read access denied answers result false and the read-permission message. A
        // second result with both granted answers true.
        module.onRequestPermissionsResult(request.requestCode, missing,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        JSONObject denied = answers.received.get(0);
        assertEquals(false, denied.get("result"));
        assertEquals("存储卡读权限被禁止啦！", denied.get("msg"));

        module.onRequestPermissionsResult(request.requestCode, missing,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(true, answers.received.get(1).get("result"));
    }

    @Test
    public void sipStateEventsReachJsUntilTheListenerIsRemoved() {
        Answers answers = new Answers();
        module.addSipStateChangeListener(answers);
        // No code or token is given here, so registration fails and the listener gets exactly one
        // userDidRegisteFail.
        module.loginWithAccount("13800000001", null, null, null);
        assertEquals(1, answers.received.size());
        assertEquals("userDidRegisteFail", answers.received.get(0).get("type"));

        module.removeSipStateChangeLister();
        // Once the listener is removed, the repeated failure reaches nothing and the count stays
        // at 1.
        module.loginWithAccount("13800000001", null, null, null);
        assertEquals(1, answers.received.size());
    }

    @Test
    public void localCallStartsTheDialer() {
        module.localCall("10086");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:10086", intent.getDataString());
        // An ACTION_CALL intent with a tel: URI is started, and no second activity follows.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
