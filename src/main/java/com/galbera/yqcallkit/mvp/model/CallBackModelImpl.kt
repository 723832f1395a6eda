/*
 * Sends the callback-call requests: start a call-out between a caller and a called number, fetch
 * event data for a call ID, and hang that call up. Each method fills a params object, sets a fixed
 * command and subscribes the caller's observer to the CallBackApi call through
 * setupDefaultScheduler. The class keeps no state, so the caller must supply the call ID for the
 * last two methods.
 */
package com.galbera.yqcallkit.mvp.model

import com.galbera.yqcallkit.ShowNumberType
import com.galbera.yqcallkit.api.CallBackApi
import com.galbera.yqcallkit.base.YQBaseResponse
import com.galbera.yqcallkit.entity.CallBackEventData
import com.galbera.yqcallkit.entity.YQCallout
import com.galbera.yqcallkit.mvp.retrofit.createDefaultRetrofit
import com.galbera.yqcallkit.mvp.retrofit.setupDefaultScheduler
import com.galbera.yqcallkit.requestParams.RequestCallBackEvtParams
import com.galbera.yqcallkit.requestParams.RequestCallBackParams

import io.reactivex.Observer

internal class CallBackModelImpl {
    /**
     * Every read calls createDefaultRetrofit and creates a new CallBackApi proxy, so nothing is
     * cached between requests.
     */
    private val callBackApi: CallBackApi
        get() = createDefaultRetrofit().create(CallBackApi::class.java)

    fun getCallBack(
        caller: String,
        called: String,
        callerId: String,
        showNumberType: String,
        observer: Observer<YQCallout>
    ) {
        // Prefixes the called number by type, and only when its first character is not already
        // that prefix. For example, 12345 becomes *12345 for a switchboard call and 912345 for any
        // other type, while *12345 or 912345 stay unchanged for their own type.
        val newCallTo = if (showNumberType == ShowNumberType.SWITCHBOARD_CALL) if (called.startsWith("*")) called else "*$called" else if (called.startsWith(
                "9"
            )
        ) called else "9$called"
        val callBackRequest = RequestCallBackParams()
        callBackRequest.setCaller(caller)
        callBackRequest.setCalled(newCallTo)
        callBackRequest.setCallerId(callerId)
        callBackRequest.setShowNumberType(showNumberType)
        callBackRequest.setCommand("callout")
        // Subscribing starts the request, and the observer is passed directly rather than wrapped.
        setupDefaultScheduler(callBackApi.getCallBack(callBackRequest)).subscribe(observer)
    }

    fun getCallBackEvent(callId: String,observer: Observer<YQBaseResponse<CallBackEventData>>){
        val callBackRequest = RequestCallBackEvtParams()
        callBackRequest.setCallId(callId)
        callBackRequest.setCommand("callbackEvent")
        setupDefaultScheduler(callBackApi.getCallBackEvent(callBackRequest)).subscribe(observer)
    }

    fun hangUpCallback(callId: String,observer: Observer<YQBaseResponse<Any>>) {
        val callBackRequest = RequestCallBackEvtParams()
        callBackRequest.setCallId(callId)
        callBackRequest.setCommand("hangUpCallback")
        setupDefaultScheduler(callBackApi.hangUpCallback(callBackRequest)).subscribe(observer)
    }
}
