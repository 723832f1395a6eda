/*
 * Runs the login-code flow: request a code for a phone, log in with that code and its token, and
 * log out. Each method fills a params object with a fixed command and subscribes the observer to
 * LoginApi via setupDefaultScheduler. No token is kept here, so the caller must pass the getCode
 * result into login.
 */
package com.galbera.yqcallkit.mvp.model

import com.galbera.yqcallkit.api.LoginApi
import com.galbera.yqcallkit.base.YQBaseResponse
import com.galbera.yqcallkit.entity.LoginUser
import com.galbera.yqcallkit.entity.YQCode
import com.galbera.yqcallkit.mvp.retrofit.ObserverWrapper
import com.galbera.yqcallkit.mvp.retrofit.createDefaultRetrofit
import com.galbera.yqcallkit.mvp.retrofit.setupDefaultScheduler
import com.galbera.yqcallkit.requestParams.RequestGetCodeParams
import com.galbera.yqcallkit.requestParams.RequestLoginOutParams
import com.galbera.yqcallkit.requestParams.RequestLoginParams
import com.galbera.yqcallkit.util.MD5Util

import io.reactivex.Observer

class LoginModelImpl {
    private val loginApi: LoginApi
        /**
         * Every read creates a new LoginApi proxy via createDefaultRetrofit.
         */
        private get() = createDefaultRetrofit().create(LoginApi::class.java)

    fun getCode(phone: String, lang: String?, observer: Observer<YQCode>) {
        val config = RequestGetCodeParams()
        config.setMobilePhone(phone)
        config.setLang(lang)
        config.setCommand("sendLoginCode")
        setupDefaultScheduler(loginApi.getCode(config)).subscribe(ObserverWrapper(null, null, observer))
    }

    fun login(phone: String, msgCode: String, msgToken: String, entId: String?, observer: Observer<LoginUser>) {
        val config = RequestLoginParams()
        config.setBindingPhone(phone)
        config.setMsgCode(msgCode)
        config.setMsgToken(msgToken)
        // The password field gets the same value on every call, because it is computed from a
        // constant rather than from any argument.
        config.setPassword(MD5Util.GetMD5Code(MD5Util.GetMD5Code("")))
        config.setEntId(entId)
        config.setCommand("login")
        setupDefaultScheduler(loginApi.login(config)).subscribe(ObserverWrapper(null, null, observer))
    }

    fun loginout(observer: Observer<YQBaseResponse<Any>>) {
        val loginOutRequest = RequestLoginOutParams()
        loginOutRequest.setCommand("logout")
        // The observer is subscribed directly here, while getCode and login wrap it in
        // ObserverWrapper.
        setupDefaultScheduler(loginApi.loginOut(loginOutRequest)).subscribe(observer)
    }
}
