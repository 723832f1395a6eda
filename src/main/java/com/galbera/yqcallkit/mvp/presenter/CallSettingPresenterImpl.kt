/*
 * Reads and changes the callback mode through one CallSettingModelImpl, with each method a thin
 * pass-through that sends its results to the observer.
 */
package com.galbera.yqcallkit.mvp.presenter

import com.galbera.yqcallkit.base.YQBaseResponse
import com.galbera.yqcallkit.entity.GetCorphbTransInfo
import com.galbera.yqcallkit.mvp.model.CallSettingModelImpl
import io.reactivex.Observer

class CallSettingPresenterImpl{
    private val callSettingModelImpl = CallSettingModelImpl()

    /**
     * 获取回拨方式
     */
    fun getCallType(observer: Observer<GetCorphbTransInfo>) {
        callSettingModelImpl.getCorphbTransinfo(observer)
    }

    /**
     * 设置回拨方式
     */
    fun changeUserStatus(callbackStatus: String, observer: Observer<YQBaseResponse<Any>>) {
        // Only callbackStatus is set by the caller; the other four model arguments are always sent
        // as empty strings.
        callSettingModelImpl.changeUserStatus(callbackStatus, "", "", "", "", observer)
    }
}
