/*
 * Exposes audio playback to the uni-app JavaScript side, with each annotated method forwarding
 * straight to the audio service's shared instance. setYQAudioListener instead hands the callback
 * to YQAudioManager, whose first access also registers that manager with the service.
 */
package com.velrotor.yqcall.audio;

import com.galbera.yqcallkit.service.YQAudioService;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class YQAudioModule extends UniModule {

    @UniJSMethod
    public void setYQAudioListener(UniJSCallback callback) {
        YQAudioManager.getInstance().setAudioCallback(callback);
    }

    @UniJSMethod
    public void playRecordPath(String path) {
        YQAudioService.getInstance().playRecordPath(path);
    }

    @UniJSMethod
    public void play() {
        YQAudioService.getInstance().play();
    }

    @UniJSMethod
    public void pause() {
        YQAudioService.getInstance().pause();
    }

    @UniJSMethod
    public void stop() {
        YQAudioService.getInstance().stop();
    }

    /**
     * Declared with uiThread = false, unlike the other methods, so it can return its boolean
     * directly instead of replying through a callback.
     */
    @UniJSMethod(uiThread = false)
    public boolean isPlaying() {
        return YQAudioService.getInstance().isPlaying();
    }

    @UniJSMethod
    public void setProgress(int progress) {
        YQAudioService.getInstance().setProgress(progress);
    }
}
