/*
 * YQAudioService reports the prepared duration in milliseconds and the end of playback here.
 */
package com.galbera.yqcallkit.mvp.view;

public interface YQAudioListener {
    void onCompletion();

    void onAudioDuration(int duration);
}
