/*
 * Hooks the uni-app engine's application startup to register the audio module under the name
 * "YQ-Audio", then configure and start the call kit; sub-process creation does nothing.
 */
package com.velrotor.yqcall;

import android.app.Application;

import com.galbera.yqcallkit.YQCallKit;
import com.velrotor.yqcall.audio.YQAudioModule;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;

public class YQCallAppProxy implements UniAppHookProxy {
    @Override
    public void onCreate(Application application) {
        // A failed module registration is only logged, so the call kit below is still initialized.
        try {
            UniSDKEngine.registerUniModule("YQ-Audio", YQAudioModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both builder settings are applied before init receives the Application.
        YQCallKit.Companion.getInstance()
                .buildHandsFree(false)   //扬声器配置
                .buildMuteAudio(true) //  本地声音静音配置
                .init(application);
    }

    @Override
    public void onSubProcessCreate(Application application) {

    }
}
