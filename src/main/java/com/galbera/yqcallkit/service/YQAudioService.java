/*
 * Streams a recording from the server through one shared MediaPlayer and reports its duration and
 * completion to one listener. playRecordPath builds the URL from the base address, a path suffix,
 * the given record path and the stored user's session id, then prepares asynchronously. When
 * preparation finishes, onPrepared passes the duration to the listener. play, pause, stop and
 * setProgress then act on that player, and isPlaying refreshes a cached flag before returning it.
 * setYQAudioListener must be called before playRecordPath, because onPrepared and onCompletion
 * call the listener directly.
 */
package com.galbera.yqcallkit.service;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.galbera.yqcallkit.entity.LoginUser;
import com.galbera.yqcallkit.global.Env;
import com.galbera.yqcallkit.global.YQGlobal;
import com.galbera.yqcallkit.http.UrlParameterUtil;
import com.galbera.yqcallkit.mvp.view.YQAudioListener;

import java.io.IOException;

public class YQAudioService implements MediaPlayer.OnCompletionListener,  MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {

    private MediaPlayer mediaPlayer;

    private boolean isPlaying;//是否正在播放
    private String recordFilePath;//录音文件路径
    private YQAudioListener mListener;//回调监听

    //获取用户
    private final LoginUser loginUser = YQGlobal.getGlobal().getGlobalData(Env.YQLOGIN_USER);


    /**
     * Created on the first getInstance call, and the double check skips locking once the instance
     * exists.
     */
    private static YQAudioService instance = null;

    public static YQAudioService getInstance() {

        if (instance == null) {
            synchronized (YQAudioService.class) {
                if (instance == null) {
                    instance = new YQAudioService();
                }
            }
        }
        return instance;
    }
    /**
     * Returns the singleton, which is this same object, so calls can be chained.
     */
    public YQAudioService setYQAudioListener(YQAudioListener listener) {
        this.mListener = listener;
        return YQAudioService.getInstance();
    }

    private YQAudioService() {

    }


    /**
     * Refreshes the flag from the player first, so the result is the player's current state rather
     * than a stale value; with no player it is false.
     */
    public boolean isPlaying() {
        this.voiceIsPlaying();
        return isPlaying;
    }


    //录音文件地址
    public void playRecordPath(String recordPath) {
        // The path is stored first because prepareMedia reads it when building the URL. Playback
        // does not start by itself, since onPrepared only reports the duration, so the caller
        // starts it with play.
        this.recordFilePath = recordPath;
        this.prepareMedia();
    }


    public void play() {
        Log.i("YQAudioService", "调用了play方法");
        // Starts only when a player exists and is not already playing, which also resumes after
        // pause.
        voiceIsPlaying();
        if (!isPlaying && this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }
    }


    public void pause() {
        Log.i("YQAudioService", "调用了pause方法");

        // The flag can only be true when mediaPlayer is non-null, so this branch never calls pause
        // on a null player.
        this.voiceIsPlaying();
        if (isPlaying) {
            this.mediaPlayer.pause();
        }
    }


    public void stop() {
        Log.i("YQAudioService", "调用了stop方法");
        if (this.mediaPlayer != null) {
            // After release the field is set to null, so later play, pause and setProgress calls
            // do nothing until playRecordPath creates a new player.
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    // 设置当前音频进度
    public void setProgress(int progress) {
        // progress is a position in milliseconds, as MediaPlayer.seekTo takes it; without a player
        // the call is ignored.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(progress);
        }
    }


    private void prepareMedia() {
        // A player left from an earlier recording stops playing and frees its resources.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Each recording gets a fresh player, created after the old one is released.
        mediaPlayer = new MediaPlayer();

        // Returning false makes MediaPlayer go on to call the completion listener after an error,
        // so the listener also receives onCompletion in that case.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.i("prepareMediaResult", "音频准备失败");
            return false;
        });

        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        // Listeners are registered before setDataSource and prepareAsync, so the prepared event
        // cannot fire before a listener exists.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        try {
            // The URL is the base address, then the suffix, then the raw record path, then
            // "&sessionId=" and the stored user's session id; the debug log below leaves out the
            // session part.
            mediaPlayer.setDataSource(UrlParameterUtil.API_BASIC_URL + UrlParameterUtil.HOUZHUI2 + recordFilePath +
                    "&sessionId=" + loginUser.getSessionId());
            Log.d("record", UrlParameterUtil.API_BASIC_URL + UrlParameterUtil.HOUZHUI2 + recordFilePath);
            // Preparation finishes later, on onPrepared. Setup exceptions are only printed, which
            // leaves a player that never reports a duration.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }



    private void voiceIsPlaying() {
        try {
            // If the player throws IllegalStateException, the flag keeps its previous value.
            this.isPlaying = this.mediaPlayer != null && this.mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is the share of the stream buffered so far, from 0 to 100, and is only logged.
        Log.i("yjj", "onBufferingUpdate:"+percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i("yjj", "onCompletion");
        // Runs when playback reaches the end, and also after an error, because the error listener
        // returns false.
        this.mListener.onCompletion();

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The duration is in milliseconds, the same unit setProgress takes.
        int duration = mp.getDuration();
        Log.i("yjj", "onPrepared:"+duration);
        this.mListener.onAudioDuration(duration);

    }
}
