package com.galbera.yqcallkit.jaltatia;

import com.jaltatia.clientservices.call.Call;

/**
 * An SDK call with what the kit keeps beside it: whether it is a video call, and whether local
 * and remote video are active.
 */
public class CallWrapper {

    private final Call call;
    private boolean videoCall;
    private boolean localVideoActive;
    private boolean remoteVideoActive;

    public CallWrapper(Call call) {
        this(call, false);
    }

    public CallWrapper(Call call, boolean videoCall) {
        this.call = call;
        this.videoCall = videoCall;
    }

    public Call getCall() {
        return call;
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    public void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }

    public void setLocalVideoActive(boolean localVideoActive) {
        this.localVideoActive = localVideoActive;
    }

    public void setRemoteVideoActive(boolean remoteVideoActive) {
        this.remoteVideoActive = remoteVideoActive;
    }
}
