/*
 * Wraps a LoginModelImpl whose request methods each forward their arguments to one model call.
 * Results go only to the given RxJava observer, and this class keeps no state of its own.
 */
package com.galbera.yqcallkit.mvp.presenter

import com.galbera.yqcallkit.base.YQBaseResponse
import com.galbera.yqcallkit.entity.LoginUser
import com.galbera.yqcallkit.entity.YQCode
import com.galbera.yqcallkit.mvp.model.LoginModelImpl
import io.reactivex.Observer

class LoginPresenterImpl {
    private val loginModelImpl: LoginModelImpl = LoginModelImpl()

    fun requestLogin(
        phone: String,
        msgCode: String,
        msgToken: String,
        entId: String?,
        observer: Observer<LoginUser>
    ) {
        loginModelImpl.login(phone, msgCode, msgToken, entId, observer)
    }

    fun requestGetCode(phone: String, observer: Observer<YQCode>) {
        // The model's second parameter is always null here, so only the phone number comes from
        // the caller.
        loginModelImpl.getCode(phone, null, observer)
    }

    fun requestLoginOut(observer: Observer<YQBaseResponse<Any>>) {
        loginModelImpl.loginout(observer)
    }
}
