/*
 * An HttpObserver with empty callbacks for subclasses to override; its only built-in behavior is
 * in onError.
 */
package com.galbera.yqcallkit.mvp.retrofit

import com.galbera.yqcallkit.YQCallKit
import com.galbera.yqcallkit.cycle
import com.galbera.yqcallkit.http.HttpResultError
import com.galbera.yqcallkit.util.`fun`.HttpObserver
import io.reactivex.disposables.Disposable
import java.net.SocketTimeoutException

open class YQObserverWrapper<T> : HttpObserver<T> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: T) {

    }

    override fun onError(e: Throwable) {
        //会话错误
        if (e is HttpResultError && e.getErrorCodeStr() == "006"){
            onSessionTimeOut()
            cycle(YQCallKit.instance.sipStateChangeListenerList) {
                it.sessionTimeOut()
            }
        }

    }

    override fun onComplete() {

    }

    /**
     * @function 会话超时
     */
    open fun onSessionTimeOut() {

    }

    override fun onNoNetWork() {
    }

    override fun onSocketTimeOut(e: SocketTimeoutException) {

    }
}
