// Stand-in for the SIP client SDK: a user's call service. Creates outgoing calls and,
// through ringIncomingCall, plays the far end of an incoming one.
package com.jaltatia.clientservices.call;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class CallService {

    private static final AtomicInteger nextCallId = new AtomicInteger(1);

    // Iterating a copy-on-write list walks a snapshot, so a listener may remove itself while told.
    private final List<CallServiceListener> listeners = new CopyOnWriteArrayList<CallServiceListener>();

    public CallService() {
    }

    public void addListener(CallServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CallServiceListener listener) {
        listeners.remove(listener);
    }

    /**
     * Creates an outgoing call with a new id and reports onCallCreated.
     */
    public Call createCall() {
        Call call = new Call(this, nextCallId.getAndIncrement(), false, null, null);
        for (CallServiceListener listener : listeners) {
            listener.onCallCreated(this, call);
        }
        return call;
    }

    /**
     * Plays the far end: a new incoming call from the given address rings and is reported
     * through onIncomingCallReceived. Answer it with accept(), refuse it with deny() or ignore().
     */
    public Call ringIncomingCall(String remoteAddress, String remoteNumber) {
        Call call = new Call(this, nextCallId.getAndIncrement(), true, remoteAddress, remoteNumber);
        for (CallServiceListener listener : listeners) {
            listener.onIncomingCallReceived(this, call);
        }
        return call;
    }

    void callRemoved(Call call) {
        for (CallServiceListener listener : listeners) {
            listener.onCallRemoved(this, call);
        }
    }
}
