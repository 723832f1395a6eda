/*
 * RxJava Observer with extra hooks for socket timeouts and missing network.
 */
package com.galbera.yqcallkit.util.`fun`

import io.reactivex.Observer
import java.net.SocketTimeoutException

interface HttpObserver<T> : Observer<T>{

    fun onSocketTimeOut(e: SocketTimeoutException)

    fun onNoNetWork()
}
