/*
 * Shows the system overlay permission screen for this package and reports the result to a single
 * waiting listener. request() stores the listener in a static field and starts this activity in a
 * new task. onCreate opens the settings screen for a result, and onActivityResult checks the
 * permission itself, calls onSuccess or onFail, then finishes.
 */
package com.galbera.yqcallkit.floatUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.galbera.avayasdk_wrapper.utils.floatUtils.FloatPermissionUtils;

/**
 * Opens the system's overlay permission screen and, on return, tells the waiting listener whether
 * the permission was granted.
 */
public class FloatActivity extends Activity {

    private static final int REQUEST_OVERLAY = 756;

    /**
     * Carries the listener from request() to the result. It holds only the latest one, so a second
     * request before the first returns replaces it.
     */
    private static PermissionListener sListener;

    static void request(Context context, PermissionListener listener) {
        sListener = listener;
        Intent intent = new Intent(context, FloatActivity.class);
        // Needed because the given context may be an Application rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PermissionListener listener = sListener;
        // Cleared before the listener runs, so a repeated result cannot report twice.
        sListener = null;
        if (listener != null) {
            // The outcome is taken from the real permission state, not from resultCode.
            if (FloatPermissionUtils.Companion.checkFloatPermission(this)) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
        finish();
    }
}
