/*
 * Adds callback creation, event, hangup and incoming-call notifications to OnCallListener;
 * incoming-call ids are Int, callback ids String.
 */
package com.galbera.yqcallkit.mvp.view

import com.galbera.yqcallkit.jaltatia.OnCallListener
import com.galbera.yqcallkit.entity.CallBackEventData

interface YQConverseListener : OnCallListener {
    fun onCallbackCreated(callId: String?)

    fun onCallbackEvents(success: Boolean, event:CallBackEventData?=null)

    fun onCallbackHangup(success: Boolean )

    fun onIncomingCallReceived(callId: Int, remoteAddress: String?, remoteNumber: String?)

}
