package com.galbera.yqcallkit.jaltatia;

import com.jaltatia.clientservices.call.CallEndReason;
import com.jaltatia.clientservices.call.CallException;

/**
 * Per-call events, keyed by the same int callId that JaltatiaClient uses. Only failure and end carry
 * extra SDK detail: the exception or the end reason.
 */
public interface OnCallListener {
    void onCallStarted(int callId);
    void onCallServiceUnavailable(int callId);
    void onCallServiceAvailable(int callId);
    void onCallRemoteAlerting(int callId, boolean forked);
    void onCallQueued(int callId);
    void onCallJoined(int callId);
    void onCallIgnored(int callId);
    void onCallHeld(int callId);
    void onCallHeldRemotely(int callId);
    void onCallFailed(int callId, CallException exception);
    void onCallDenied(int callId);
    void onCallEstablished(int callId);
    void onCallEnded(int callId, CallEndReason callEndReason);
    void onCallCreated(int callId);
    void onCallCapabilitiesChanged(int callId);
    void onCallUnheldRemotely(int callId);
    void onCallUnheld(int callId);
    void onCallRemoved(int callId);

}
