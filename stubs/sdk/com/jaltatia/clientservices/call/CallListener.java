// Stand-in for the SIP client SDK: events of a single call.
package com.jaltatia.clientservices.call;

import java.util.List;
import java.util.Map;

public interface CallListener {

    void onCallStarted(Call call);

    void onCallRemoteAlerting(Call call, boolean isEarlyMedia);

    void onCallEstablished(Call call);

    void onCallFailed(Call call, CallException exception);

    void onCallCapabilitiesChanged(Call call);

    void onCallRemoteAddressChanged(Call call, String newRemoteAddress, String newRemoteNumber);

    void onCallRedirected(Call call);

    void onCallQueued(Call call);

    void onCallHeld(Call call);

    void onCallUnheld(Call call);

    void onCallHeldRemotely(Call call);

    void onCallUnheldRemotely(Call call);

    void onCallLongHoldTimeExpired(Call call);

    void onCallJoined(Call call);

    void onCallEnded(Call call, CallEndReason reason);

    void onCallDenied(Call call);

    void onCallIgnored(Call call);

    void onCallAudioMuteStatusChanged(Call call, boolean muted);

    void onCallSpeakerSilenceStatusChanged(Call call, boolean silenced);

    void onCallVideoChannelsUpdated(Call call, List<VideoChannel> channels);

    void onCallIncomingVideoAddRequestReceived(Call call);

    void onCallIncomingVideoAddRequestAccepted(Call call, VideoChannel videoChannel);

    void onCallIncomingVideoAddRequestDenied(Call call);

    void onCallIncomingVideoAddRequestTimedOut(Call call);

    void onCallConferenceStatusChanged(Call call, boolean isConference);

    void onCallServiceAvailable(Call call);

    void onCallServiceUnavailable(Call call);

    void onCallParticipantMatchedContactsChanged(Call call);

    void onCallDigitCollectionPlayDialTone(Call call);

    void onCallDigitCollectionCompleted(Call call);

    void onCallPrecedenceLevelChanged(Call call, CallPrecedenceLevel level);

    void onCallPreempted(Call call, CallPreemptionReason reason, boolean isPreemptionCompletionRequired);

    void onCallAllowedVideoDirectionChanged(Call call, AllowedVideoDirection direction);

    void onCallExtraPropertiesChanged(Call call, Map<String, String> properties);

    void onCallRecordingStateChanged(Call call, boolean isRecording);
}
