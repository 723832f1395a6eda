/*
 * Checks what YQCallAppProxy.onCreate sets up: YQAudioModule registered with the uni-app engine as
 * "YQ-Audio", the kit's starting hands-free and mute flags, a saved global.dat, and a
 * PhoneStateReceiver for phone-state broadcasts.
 */
package com.velrotor.yqcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.galbera.yqcallkit.YQCallKit;
import com.galbera.yqcallkit.entity.YQConfig;
import com.galbera.yqcallkit.global.YQGlobal;
import com.galbera.yqcallkit.service.PhoneStateReceiver;
import com.velrotor.yqcall.audio.YQAudioModule;

import io.dcloud.feature.uniapp.UniSDKEngine;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class YQCallAppProxyTest {

    @Test
    public void startRegistersTheAudioModuleAndInitialisesTheKit() {
        Application app = RuntimeEnvironment.getApplication();
        new YQCallAppProxy().onCreate(app);

        assertEquals(YQAudioModule.class, UniSDKEngine.getUniModule("YQ-Audio"));
        YQConfig config = YQCallKit.Companion.getInstance().getYqConfig();
        assertFalse(config.getHandsFree());
        assertTrue(config.getMuteAudio());
        Application kitApp = YQGlobal.getGlobal().getApplication();
        // The file is looked for under the application that YQGlobal holds, which is where the kit
        // writes its state.
        assertTrue(new File(kitApp.getApplicationInfo().dataDir, "private/global.dat").isFile());
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(kitApp).getRegisteredReceivers()) {
            // A registration counts only if its receiver is a PhoneStateReceiver and its filter
            // has the PHONE_STATE action. One such registration among all receivers is enough.
            registered |= wrapper.getBroadcastReceiver() instanceof PhoneStateReceiver
                    && wrapper.getIntentFilter().hasAction("android.intent.action.PHONE_STATE");
        }
        assertTrue(registered);
    }
}
