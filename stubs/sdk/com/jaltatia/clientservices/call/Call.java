// Stand-in for the SIP client SDK: one call. No media; each operation reports its events to the
// call's listeners at once, on the calling thread.
package com.jaltatia.clientservices.call;

import com.jaltatia.clientservices.common.Capability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Call {

    public enum State {
        IDLE,
        ALERTING,
        ESTABLISHED,
        ENDED
    }

    public enum IncomingVideoStatus {
        SUPPORTED,
        NOT_SUPPORTED
    }

    private final CallService callService;
    private final int callId;
    private final boolean incoming;
    // Iterating a copy-on-write list walks a snapshot, so a listener may remove itself while told.
    private final List<CallListener> listeners = new CopyOnWriteArrayList<CallListener>();
    private final List<DTMFType> sentDTMFTones = new CopyOnWriteArrayList<DTMFType>();
    private volatile String remoteAddress;
    private final String remoteNumber;
    private volatile State state;
    private volatile boolean audioMuted;

    Call(CallService callService, int callId, boolean incoming, String remoteAddress, String remoteNumber) {
        this.callService = callService;
        this.callId = callId;
        this.incoming = incoming;
        this.remoteAddress = remoteAddress;
        this.remoteNumber = remoteNumber;
        this.state = incoming ? State.ALERTING : State.IDLE;
    }

    public int getCallId() {
        return callId;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public void setRemoteAddress(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    /**
     * The number given by the far end; for an outgoing call, the remote address.
     */
    public String getRemoteNumber() {
        return remoteNumber != null ? remoteNumber : remoteAddress;
    }

    public String getRemoteDisplayName() {
        return getRemoteNumber();
    }

    public State getState() {
        return state;
    }

    public void addListener(CallListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CallListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts an outgoing call: reports onCallStarted, onCallRemoteAlerting(call, false) and
     * onCallEstablished. Does nothing for an incoming call or a call already started.
     */
    public void start() {
        if (incoming || state != State.IDLE) {
            return;
        }
        for (CallListener listener : listeners) {
            listener.onCallStarted(this);
        }
        state = State.ALERTING;
        for (CallListener listener : listeners) {
            listener.onCallRemoteAlerting(this, false);
        }
        establish();
    }

    /**
     * Answers a ringing incoming call: reports onCallEstablished.
     */
    public void accept() {
        if (!incoming || state != State.ALERTING) {
            return;
        }
        establish();
    }

    /**
     * Ends the call: reports onCallEnded(call, CALL_ENDED_LOCALLY), then the service's onCallRemoved.
     */
    public void end() {
        if (state == State.ENDED) {
            return;
        }
        state = State.ENDED;
        for (CallListener listener : listeners) {
            listener.onCallEnded(this, CallEndReason.CALL_ENDED_LOCALLY);
        }
        callService.callRemoved(this);
    }

    /**
     * Refuses a ringing incoming call: reports onCallDenied, then the service's onCallRemoved.
     */
    public void deny(String reason) {
        if (!incoming || state != State.ALERTING) {
            return;
        }
        state = State.ENDED;
        for (CallListener listener : listeners) {
            listener.onCallDenied(this);
        }
        callService.callRemoved(this);
    }

    /**
     * Ignores a ringing incoming call: reports onCallIgnored, then the service's onCallRemoved.
     */
    public void ignore() {
        if (!incoming || state != State.ALERTING) {
            return;
        }
        state = State.ENDED;
        for (CallListener listener : listeners) {
            listener.onCallIgnored(this);
        }
        callService.callRemoved(this);
    }

    public void muteAudio(boolean mute, CallCompletionHandler completionHandler) {
        audioMuted = mute;
        if (completionHandler != null) {
            completionHandler.onSuccess();
        }
    }

    /**
     * Read-back: the mute state last set with muteAudio.
     */
    public boolean isAudioMuted() {
        return audioMuted;
    }

    /**
     * Records the tone; a null tone is ignored.
     */
    public void sendDTMF(DTMFType tone) {
        if (tone != null) {
            sentDTMFTones.add(tone);
        }
    }

    /**
     * Read-back: the tones sent on this call, oldest first.
     */
    public List<DTMFType> getSentDTMFTones() {
        return Collections.unmodifiableList(new ArrayList<DTMFType>(sentDTMFTones));
    }

    public List<VideoChannel> getVideoChannels() {
        return new ArrayList<VideoChannel>();
    }

    public Capability getUpdateVideoModeCapability() {
        return new Capability(false);
    }

    public IncomingVideoStatus getIncomingVideoStatus() {
        return IncomingVideoStatus.NOT_SUPPORTED;
    }

    /**
     * Video is not supported: the handler gets onError with CallError.NOT_SUPPORTED.
     */
    public void setVideoMode(VideoMode videoMode, CallCompletionHandler completionHandler) {
        if (completionHandler != null) {
            completionHandler.onError(new CallException(CallError.NOT_SUPPORTED, 0, "video is not supported"));
        }
    }

    private void establish() {
        state = State.ESTABLISHED;
        for (CallListener listener : listeners) {
            listener.onCallEstablished(this);
        }
    }
}
