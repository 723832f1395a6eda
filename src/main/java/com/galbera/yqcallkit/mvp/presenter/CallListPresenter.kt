/*
 * Turns paging and filter arguments into a call-history request on a private CallListModelImpl and
 * delivers the CallList to the given observer.
 */
package com.galbera.yqcallkit.mvp.presenter

import com.galbera.yqcallkit.entity.CallList
import com.galbera.yqcallkit.mvp.model.CallListModelImpl
import io.reactivex.Observer

class CallListPresenter{
    private val model = CallListModelImpl()

    fun requestCallList(
        pageNum: Int,
        pageSize: Int,
        callResult: String?,
        callTimeEnd: String?,
        callTimeBegin: String?,
        callDirection: String?,
        observer: Observer<CallList>
    ){
        // The model's first argument is fixed to an empty string, and null filters are passed on
        // unchanged.
        model.getCallHistoryList("",pageNum,pageSize,callResult,callTimeEnd,callTimeBegin,callDirection,observer)
    }
}
