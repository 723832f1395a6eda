/*
 * Empty implementation of every YQConverseListener and OnCallListener member. Because the class is
 * concrete and open, a subclass overrides only the events it cares about. Any event it does not
 * override is dropped silently.
 */
package com.galbera.yqcallkit.mvp.view

import com.jaltatia.clientservices.call.CallEndReason
import com.jaltatia.clientservices.call.CallException
import com.galbera.yqcallkit.entity.CallBackEventData

open class YQDefaultConverseListener : YQConverseListener {
    override fun onCallbackCreated(callId: String?) {
    }

    override fun onIncomingCallReceived(callId: Int, remoteAddress: String?, remoteNumber: String?) {
    }

    /**
     * An override cannot restate a default argument, so event still defaults to null through the
     * interface declaration.
     */
    override fun onCallbackEvents(success: Boolean, event:CallBackEventData?) {

    }

    override fun onCallbackHangup(success: Boolean) {

    }

    /**
     * Events with Int ids come from OnCallListener; each ignores its call id unless overridden.
     */
    override fun onCallCreated(callId: Int) {
    }

    override fun onCallServiceAvailable(callId: Int) {
    }

    override fun onCallServiceUnavailable(callId: Int) {
    }

    override fun onCallFailed(callId: Int, callException: CallException) {
    }

    override fun onCallStarted(callId: Int) {
    }

    override fun onCallEstablished(callId: Int) {
    }

    override fun onCallRemoteAlerting(callId: Int, forked: Boolean) {
    }

    /**
     * Dropping this event also discards callEndReason, so a subclass must override it to learn why
     * a call ended.
     */
    override fun onCallEnded(callId: Int, callEndReason: CallEndReason) {
    }

    override fun onCallRemoved(callId: Int) {
    }

    override fun onCallHeld(callId: Int) {
    }

    override fun onCallUnheld(callId: Int) {
    }

    override fun onCallHeldRemotely(callId: Int) {
    }

    override fun onCallUnheldRemotely(callId: Int) {
    }

    override fun onCallJoined(callId: Int) {
    }

    override fun onCallCapabilitiesChanged(callId: Int) {
    }

    override fun onCallDenied(callId: Int) {
    }

    override fun onCallIgnored(callId: Int) {
    }

    override fun onCallQueued(callId: Int) {
    }

}
