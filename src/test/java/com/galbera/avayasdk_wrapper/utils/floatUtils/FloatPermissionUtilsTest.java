/*
 * Checks FloatPermissionUtils.checkFloatPermission under Robolectric. One case sets the overlay
 * settings flag, and the other sets the SYSTEM_ALERT_WINDOW app op for this app's uid and package.
 */
package com.galbera.avayasdk_wrapper.utils.floatUtils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FloatPermissionUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the overlay app op for this process's uid and this package.
     */
    private void setOverlayAppOp(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void grantedWhenTheAppMayDrawOverlays() {
        // MODE_DEFAULT leaves the app op undecided, so only the settings flag can make the result
        // true.
        setOverlayAppOp(AppOpsManager.MODE_DEFAULT);
        ShadowSettings.setCanDrawOverlays(true);

        assertTrue(FloatPermissionUtils.Companion.checkFloatPermission(app));
    }

    @Test
    public void otherwiseTheAppOpDecides() {
        // With the settings flag false, the result follows the app op: ERRORED gives false and
        // ALLOWED gives true.
        ShadowSettings.setCanDrawOverlays(false);
        setOverlayAppOp(AppOpsManager.MODE_ERRORED);
        assertFalse(FloatPermissionUtils.Companion.checkFloatPermission(app));

        setOverlayAppOp(AppOpsManager.MODE_ALLOWED);
        assertTrue(FloatPermissionUtils.Companion.checkFloatPermission(app));
    }
}
