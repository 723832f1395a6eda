/*
 * Checks that WXEntryActivity can be built and brought up, and that the package manager lists it
 * as exported in package uni.UNI4F3BA9B.
 */
package uni.UNI4F3BA9B.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void startsAsAnExportedActivityOfTheApp() throws Exception {
        Activity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        ActivityInfo info = activity.getPackageManager()
                .getActivityInfo(new ComponentName(activity, WXEntryActivity.class), 0);
        assertEquals("uni.UNI4F3BA9B", info.packageName);
        assertTrue(info.exported);
    }
}
