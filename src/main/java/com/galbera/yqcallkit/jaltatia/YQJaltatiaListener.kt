/*
 * Relays the call SDK's registration, client, credential, call-service and per-call callbacks to
 * the app's own listener lists held by YQCallKit. Registration results go to the SIP state
 * listeners. Call lifecycle events go to the converse listeners, which receive only the call's id,
 * or -1 when the call or its id is null. When a call is established or its capabilities change, a
 * network check starts against a host taken from the logged-in user's encrypted SIP URL; ending a
 * call stops that check. Callbacks with empty bodies are accepted and dropped.
 */
package com.galbera.yqcallkit.jaltatia

import android.text.TextUtils
import com.jaltatia.clientservices.call.AllowedVideoDirection
import com.jaltatia.clientservices.call.Call
import com.jaltatia.clientservices.call.CallEndReason
import com.jaltatia.clientservices.call.CallException
import com.jaltatia.clientservices.call.CallListener
import com.jaltatia.clientservices.call.CallPrecedenceLevel
import com.jaltatia.clientservices.call.CallPreemptionReason
import com.jaltatia.clientservices.call.CallService
import com.jaltatia.clientservices.call.CallServiceListener
import com.jaltatia.clientservices.call.VideoChannel
import com.jaltatia.clientservices.call.VideoMode
import com.jaltatia.clientservices.client.Client
import com.jaltatia.clientservices.client.ClientListener
import com.jaltatia.clientservices.common.MessageBodyPart
import com.jaltatia.clientservices.common.SignalingServer
import com.jaltatia.clientservices.credentials.Challenge
import com.jaltatia.clientservices.credentials.CredentialCompletionHandler
import com.jaltatia.clientservices.credentials.CredentialProvider
import com.jaltatia.clientservices.user.User
import com.jaltatia.clientservices.user.UserRegistrationListener
import com.galbera.yqcallkit.NetWorkTools
import com.galbera.yqcallkit.YQCallKit
import com.galbera.yqcallkit.cycle
import com.galbera.yqcallkit.entity.LoginUser
import com.galbera.yqcallkit.global.Env
import com.galbera.yqcallkit.global.YQGlobal
import com.galbera.yqcallkit.http.ThreeDESHelper
import com.galbera.yqcallkit.mvp.view.YQConverseListener
import kotlin.LazyThreadSafetyMode

/**
 * The private constructor means the only object is the one behind instance, and that one object
 * implements all five SDK listener interfaces.
 */
class YQJaltatiaListener private constructor():
    UserRegistrationListener, ClientListener, CredentialProvider, CallServiceListener,CallListener {


    companion object {
        /**
         * SYNCHRONIZED lazy creation builds exactly one object on first access, even when several
         * threads race for it, and every later access returns that same object.
         */
        val instance: YQJaltatiaListener by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            YQJaltatiaListener()
        }
    }

    /**
     * The getter re-reads YQCallKit's list on every access, so listeners added or removed later
     * are seen by the next event. The cast is unchecked, so an element that is not a
     * YQConverseListener fails only when a lambda below calls it.
     */
    @Suppress("UNCHECKED_CAST")
    private val converseListeners: List<YQConverseListener>
        get() = YQCallKit.instance.yqConverseListenerList as List<YQConverseListener>

    override fun onAcceptCallRequestReceived(
        callService: CallService?,
        call: Call?,
        videoMode: VideoMode?
    ) {

    }

    override fun onAuthenticationChallenge(
        challenge: Challenge?,
        handler: CredentialCompletionHandler?
    ) {
    }

    override fun onActiveCallChanged(callService: CallService?, call: Call?) {
    }


    override fun onAuthenticationChallengeCancelled(challenge: Challenge?) {
    }

    override fun supportsPreEmptiveChallenge(): Boolean {
        return false
    }

    override fun onCredentialAccepted(challenge: Challenge?) {
    }

    override fun onUserRegistrationSuccessful(user: User?, server: SignalingServer?) {
        // Runs for each successful server registration rather than once for all of them, because
        // onUserAllRegistrationsSuccessful is left empty. It forwards a fixed message text to the
        // SIP state listeners.
        cycle(YQCallKit.instance.sipStateChangeListenerList){
            it.userDidRegisteSuccess("话机注册成功")
        }
    }

    override fun onStartCallRequestReceived(
        callService: CallService?,
        call: Call?,
        videoMode: VideoMode?
    ) {
    }

    override fun onUserAllRegistrationsFailed(user: User?, reRegisterInProgress: Boolean) {
    }

    override fun onClientUserCreated(client: Client?, user: User?) {
    }

    override fun onUserAllRegistrationsSuccessful(user: User?) {
    }

    override fun onUserUnregistrationSuccessful(user: User?, server: SignalingServer?) {
    }

    override fun onUserUnregistrationFailed(
        user: User?,
        server: SignalingServer?,
        exception: Exception?
    ) {
    }

    override fun onUserUnregistrationInProgress(user: User?, server: SignalingServer?) {
    }

    override fun onUserRegistrationInProgress(user: User?, server: SignalingServer?) {
    }

    override fun onUserUnregistrationComplete(user: User?) {
    }

    override fun onUserRegistrationFailed(
        user: User?,
        server: SignalingServer?,
        exception: Exception?
    ) {
        // The text passed on is the exception's localized message. It is null when the exception
        // is null or carries no message.
        cycle(YQCallKit.instance.sipStateChangeListenerList){
            it.userDidRegisteFail(exception?.localizedMessage)
        }
    }

    override fun onCallCreated(callService: CallService?, call: Call?) {
        cycle(converseListeners){
            // The -1 fallback keeps the listener signature non-null. For example, a null call, or
            // a call whose callId is null, reaches listeners as -1, so several such events cannot
            // be told apart by id.
            it.onCallCreated(call?.callId?:-1)
        }
    }

    override fun onIncomingCallUndelivered(callService: CallService?, call: Call?) {
    }

    override fun onCallRemoved(callService: CallService?, call: Call?) {
        cycle(converseListeners){
            it.onCallRemoved(call?.callId?:-1)
        }
    }

    override fun onIncomingCallReceived(callService: CallService?, call: Call?) {
        cycle(converseListeners){
            // Only here do listeners also get the remote address and number. Either may be null,
            // either when the call is null or when the SDK leaves them unset.
            it.onIncomingCallReceived(call?.callId?:-1,call?.remoteAddress,call?.remoteNumber)
        }
    }

    override fun onCallStarted(call: Call?) {

        cycle(converseListeners){
            it.onCallStarted(call?.callId?:-1)
        }
    }

    override fun onCallRemoteAlerting(call: Call?, ringing: Boolean) {
        cycle(converseListeners){
            it.onCallRemoteAlerting(call?.callId?:-1,ringing)
        }
    }

    override fun onCallQueued(call: Call?) {
        cycle(converseListeners){
            it.onCallQueued(call?.callId?:-1)
        }
    }

    override fun onCallEstablished(call: Call?) {
        // Starts the network check before any listener is notified. sipAddress is computed fresh
        // here, so a missing or undecodable URL passes an empty host straight to startCheck.
        NetWorkTools.startCheck(sipAddress);
        cycle(converseListeners){
            it.onCallEstablished(call?.callId?:-1)
        }
    }

    override fun onCallPreempted(call: Call?, reason: CallPreemptionReason?, warning: Boolean) {
    }

    override fun onCallHeld(call: Call?) {
        cycle(converseListeners){
            it.onCallHeld(call?.callId?:-1)
        }
    }

    override fun onCallUnheld(call: Call?) {
        cycle(converseListeners){
            it.onCallUnheld(call?.callId?:-1)
        }
    }

    override fun onCallHeldRemotely(call: Call?) {
        cycle(converseListeners){
            it.onCallHeldRemotely(call?.callId?:-1)
        }
    }

    override fun onCallUnheldRemotely(call: Call?) {
        cycle(converseListeners){
            it.onCallUnheldRemotely(call?.callId?:-1)
        }
    }

    override fun onCallJoined(call: Call?) {
        cycle(converseListeners){
            it.onCallJoined(call?.callId?:-1)
        }
    }

    override fun onCallEnded(call: Call?, reason: CallEndReason?) {
        // Stops the check before the listeners hear that the call ended, so nothing they do in
        // response runs while the check is still active.
        NetWorkTools.stopCheck();
        cycle(converseListeners){
            it.onCallEnded(call?.callId?:-1,reason)
        }
    }

    override fun onCallFailed(call: Call?, exception: CallException?) {

        cycle(converseListeners){
            it.onCallFailed(call?.callId?:-1,exception)
        }
    }

    override fun onCallDenied(call: Call?) {
        cycle(converseListeners){
            it.onCallDenied(call?.callId?:-1)
        }
    }

    override fun onCallIgnored(call: Call?) {
        cycle(converseListeners){
            it.onCallIgnored(call?.callId?:-1)
        }
    }

    override fun onCallAudioMuteStatusChanged(call: Call?, muted: Boolean) {
    }

    override fun onCallSpeakerSilenceStatusChanged(call: Call?, silenced: Boolean) {
    }

    override fun onCallVideoChannelsUpdated(call: Call?, channels: List<VideoChannel>?) {
    }

    override fun onCallIncomingVideoAddRequestReceived(call: Call?) {
    }

    override fun onCallIncomingVideoAddRequestAccepted(call: Call?, newVideoChannel: VideoChannel?) {
    }

    override fun onCallIncomingVideoAddRequestDenied(call: Call?) {
    }

    override fun onCallIncomingVideoAddRequestTimedOut(call: Call?) {
    }

    override fun onCallAllowedVideoDirectionChanged(
        call: Call?,
        allowedVideoDirection: AllowedVideoDirection?
    ) {
    }


    override fun onCallLongHoldTimeExpired(call: Call?) {
    }

    override fun onCallDigitCollectionPlayDialTone(call: Call?) {
    }

    override fun onCallDigitCollectionCompleted(call: Call?) {
    }

    override fun onCallCapabilitiesChanged(call: Call?) {
        // A capability change during a call calls startCheck again with a freshly computed host,
        // in addition to the call made when the call was established.
        NetWorkTools.startCheck(sipAddress);
        cycle(converseListeners){
            it.onCallCapabilitiesChanged(call?.callId?:-1)
        }
    }

    override fun onCallConferenceStatusChanged(call: Call?, isAConference: Boolean) {
    }

    override fun onCallExtraPropertiesChanged(call: Call?, properties: MutableMap<String, String>?) {
    }

    override fun onCallRedirected(call: Call?) {
    }

    override fun onCallPrecedenceLevelChanged(
        call: Call?,
        callPrecedenceLevel: CallPrecedenceLevel?
    ) {
    }

    override fun onCallRecordingStateChanged(call: Call?, isRecording: Boolean) {
    }

    override fun onCallParticipantMatchedContactsChanged(call: Call?) {
    }

    override fun onCallServiceAvailable(call: Call?) {
        cycle(converseListeners){
            it.onCallServiceAvailable(call?.callId?:-1)
        }
    }

    override fun onCallServiceUnavailable(call: Call?) {
        cycle(converseListeners){
            it.onCallServiceUnavailable(call?.callId?:-1)
        }
    }

    override fun onCallServiceCapabilityChanged(callService: CallService?) {
    }

    override fun onRegistrationResponsePayloadReceived(
        user: User?,
        body: MutableList<MessageBodyPart>?,
        server: SignalingServer?
    ) {

    }


    override fun onCallRemoteAddressChanged(
        call: Call?,
        newRemoteAddress: String?,
        newRemoteNumber: String?
    ) {
    }

    override fun onIdentityCertificateEnrollmentFailed(
        client: Client?,
        cause: Int,
        causeName: String?,
        serverMessage: String?
    ) {

    }

    override fun onClientUserRemoved(client: Client?, user: User?) {
    }

    override fun onClientShutdown(client: Client?) {
    }

    private val loginUser: LoginUser
        get() {
            // Requires a LoginUser to be stored under Env.YQLOGIN_USER before any call event reads
            // it. Otherwise the cast throws, and because sipAddress reads this outside its try
            // block, the exception escapes from onCallEstablished or onCallCapabilitiesChanged.
            return YQGlobal.getGlobal().getGlobalData(Env.YQLOGIN_USER) as LoginUser
        }

    // The decoded SIP URL is '&'-separated; the host is the part before ':' in the fourth field.
    private val sipAddress:String get(){
        val sipUrl = loginUser.getCorphbInfo().getSipUrl()
        // A null or empty URL skips decoding and yields an empty host.
        if (!TextUtils.isEmpty(sipUrl)){
            try {
                val decodeString =
                    ThreeDESHelper.decodeStr(sipUrl, "PLACEHOLDER_3DES_KEY_000")
                // A decoded string with no '&' falls through to the empty return below.
                if (decodeString.contains("&")){
                    val fields = decodeString.split("&").toTypedArray()
                    // Worked example: the decoded string "a&b&c&host:5060" gives fields[3] =
                    // "host:5060", which splits into "host" and "5060", so the result is "host". A
                    // field with no ':' is returned whole. A string with fewer than four fields
                    // throws an index exception, which the catch turns into "".
                    val hostAndPort = fields[3].split(":").toTypedArray()
                    return hostAndPort[0]
                }
            }catch (e:Exception){
                // Only the stack trace is printed. The caller still gets an empty host, never an
                // exception from this block.
                e.printStackTrace()
            }
            return ""
        }else{
            return ""
        }
    }

}
