/*
 * Forwards callback-call requests from the view layer to a CallBackModelImpl it creates itself,
 * passing every argument and observer through unchanged, so results and errors reach the caller
 * only through the supplied RxJava Observer.
 */
package com.galbera.yqcallkit.mvp.presenter

import com.galbera.yqcallkit.base.YQBaseResponse
import com.galbera.yqcallkit.entity.CallBackEventData
import com.galbera.yqcallkit.entity.YQCallout
import com.galbera.yqcallkit.mvp.model.CallBackModelImpl
import io.reactivex.Observer

class CallBackPresenterImpl {
    private val model: CallBackModelImpl = CallBackModelImpl()

    fun getCallBack(
        caller: String,
        called: String,
        callerId: String,
        showNumberType: String,
        observer: Observer<YQCallout>
    ) {
        // No check happens here; any string, empty or not, reaches the model as given.
        model.getCallBack(caller, called, callerId, showNumberType, observer)
    }

    fun getCallBackEvent(callId: String, observer: Observer<YQBaseResponse<CallBackEventData>>) {
        model.getCallBackEvent(callId, observer)
    }

    fun hangUpCallback(callId: String, observer: Observer<YQBaseResponse<Any>>) {
        model.hangUpCallback(callId,observer)
    }
}
