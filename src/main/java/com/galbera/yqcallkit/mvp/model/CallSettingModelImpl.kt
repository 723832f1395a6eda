/*
 * Fetches the getCorphbTransinfo data and changes a user's callback, hook message, message, record
 * and video statuses. Each method fills a params object with a fixed command and subscribes the
 * caller's observer to CallSettingApi through setupDefaultScheduler.
 */
package com.galbera.yqcallkit.mvp.model

import com.galbera.yqcallkit.api.CallSettingApi
import com.galbera.yqcallkit.base.YQBaseResponse
import com.galbera.yqcallkit.entity.GetCorphbTransInfo
import com.galbera.yqcallkit.mvp.retrofit.ObserverWrapper
import com.galbera.yqcallkit.mvp.retrofit.createDefaultRetrofit
import com.galbera.yqcallkit.mvp.retrofit.setupDefaultScheduler
import com.galbera.yqcallkit.requestParams.RequestCallSettingParams
import com.galbera.yqcallkit.requestParams.RequestChangeStatusParams

import io.reactivex.Observer

internal class CallSettingModelImpl {
    /**
     * Every read builds a new CallSettingApi proxy via createDefaultRetrofit.
     */
    private val callSettingApi: CallSettingApi
        get() = createDefaultRetrofit().create(CallSettingApi::class.java)

    fun getCorphbTransinfo(observer: Observer<GetCorphbTransInfo>) {
        val config = RequestCallSettingParams()
        config.setCommand("getCorphbTransinfo")
        // Only this request wraps the observer in ObserverWrapper, while changeUserStatus
        // subscribes it directly.
        setupDefaultScheduler(callSettingApi.getCorphbTransinfo(config)).subscribe(ObserverWrapper(null, null, observer))
    }

    /**
     * All five statuses arrive as strings and are parsed here, and only callbackStatus must be
     * numeric.
     */
    fun changeUserStatus(
        callbackStatus: String,
        hookMessageStatus: String,
        messageStatus: String,
        recordStatus: String,
        videoStatus: String,
        observer: Observer<YQBaseResponse<Any>>
    ) {
        val config = RequestChangeStatusParams()
        // toInt() throws NumberFormatException for a non-numeric callbackStatus, before any
        // request is built or sent. An empty other status is left unchanged.
        config.setCallbackStatus(callbackStatus.toInt())
        // For example, "1" sets 1, while "" or "on" set null.
        config.setHookMessageStatus(hookMessageStatus.toIntOrNull())
        config.setMessageStatus(messageStatus.toIntOrNull())
        config.setRecordStatus(recordStatus.toIntOrNull())
        config.setVideoStatus(videoStatus.toIntOrNull())
        config.setCommand("changeUserStatus")
        setupDefaultScheduler(callSettingApi.changeUserStatus(config)).subscribe(observer)
    }
}
