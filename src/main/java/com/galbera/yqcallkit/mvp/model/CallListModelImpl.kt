/*
 * Requests one page of call history for a bound phone, optionally filtered by result, direction
 * and a time range, and delivers the CallList to the caller's observer through
 * setupDefaultScheduler.
 */
package com.galbera.yqcallkit.mvp.model

import com.galbera.yqcallkit.api.CallListApi
import com.galbera.yqcallkit.entity.CallList
import com.galbera.yqcallkit.mvp.retrofit.ObserverWrapper
import com.galbera.yqcallkit.mvp.retrofit.createDefaultRetrofit
import com.galbera.yqcallkit.mvp.retrofit.setupDefaultScheduler
import com.galbera.yqcallkit.requestParams.RequestCallListParams

import io.reactivex.Observer

class CallListModelImpl {
    private val callListApi: CallListApi
        /**
         * Every read calls createDefaultRetrofit and creates a new CallListApi proxy.
         */
        private get() = createDefaultRetrofit().create(CallListApi::class.java)

    fun getCallHistoryList(
        bindPhone: String?,
        pageNum: Int,
        pageSize: Int,
        callResult: String?,
        callTimeEnd: String?,
        callTimeBegin: String?,
        callDirection: String?,
        observer: Observer<CallList>
    ) {
        val callLogListRequest = RequestCallListParams()
        // Nullable filters are set as given: null is not replaced by a default, and nothing checks
        // that the begin time precedes the end time.
        callLogListRequest.setBindingPhone(bindPhone)
        callLogListRequest.setCallDirection(callDirection)
        callLogListRequest.setCallResult(callResult)
        callLogListRequest.setCallTimeBegin(callTimeBegin)
        callLogListRequest.setCallTimeEnd(callTimeEnd)
        callLogListRequest.setPageNum(pageNum)
        callLogListRequest.setPageSize(pageSize)
        callLogListRequest.setCommand("searchCallList")
        // The caller's observer is subscribed inside an ObserverWrapper whose first two arguments
        // are null.
        setupDefaultScheduler(callListApi.getCallList(callLogListRequest)).subscribe(ObserverWrapper(null, null, observer))
    }
}
