// Stand-in for the SIP client SDK: events of a user's call service.
package com.jaltatia.clientservices.call;

public interface CallServiceListener {

    void onIncomingCallReceived(CallService callService, Call call);

    void onCallCreated(CallService callService, Call call);

    void onIncomingCallUndelivered(CallService callService, Call call);

    void onCallRemoved(CallService callService, Call call);

    void onCallServiceCapabilityChanged(CallService callService);

    void onAcceptCallRequestReceived(CallService callService, Call call, VideoMode allowedMode);

    void onActiveCallChanged(CallService callService, Call call);

    void onStartCallRequestReceived(CallService callService, Call call, VideoMode allowedMode);
}
