/*
 * Relays playback events from the audio service to a single JavaScript callback. Creating the
 * shared instance registers it as the service's listener. Each event is then forwarded as a
 * kept-alive callback carrying a type string and optional data.
 */
package com.velrotor.yqcall.audio;

import com.galbera.yqcallkit.mvp.view.YQAudioListener;
import com.galbera.yqcallkit.service.YQAudioService;
import com.velrotor.yqcall.util.CallbackUtil;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class YQAudioManager implements YQAudioListener {

    private static YQAudioManager instance;

    /**
     * Stays null until setAudioCallback runs, so any events before then are dropped by
     * CallbackUtil's null check.
     */
    private UniJSCallback mAudioCallback = null;

    private YQAudioManager() {
        YQAudioService.getInstance().setYQAudioListener(this);
    }

    public static YQAudioManager getInstance() {
        if(instance == null) {
            synchronized (YQAudioManager.class) {
                if(instance == null) {
                    instance = new YQAudioManager();
                }
            }
        }
        return instance;
    }

    public void setAudioCallback(UniJSCallback callback) {
        mAudioCallback = callback;
    }

    @Override
    public void onAudioDuration(int duration) {
        CallbackUtil.onKeepAliveCallback("onAudioDuration", duration, mAudioCallback);
    }

    @Override
    public void onCompletion() {
        CallbackUtil.onKeepAliveCallback("onCompletion", null, mAudioCallback);
    }
}
