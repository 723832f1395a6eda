/*
 * Adds two checks to BaseObserverWrapper. Before subscribing, it cancels the request when no
 * network is available. On each result, it treats a YQBaseResponse whose respCode is not "000" as
 * an error. Successful results kill the task, mark it successful, then reach base.
 */
package com.galbera.yqcallkit.mvp.retrofit

import android.os.Handler
import android.util.Log
import com.galbera.yqcallkit.YQCallKit
import com.galbera.yqcallkit.base.YQBaseResponse
import com.galbera.yqcallkit.http.HttpResultError
import com.galbera.yqcallkit.util.`fun`.HttpObserver
import com.galbera.yqcallkit.util.net.NetworkMonitor
import com.galbera.yqcallkit.util.task.Task
import com.galbera.yqcallkit.util.task.TaskQueueGetter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.SocketTimeoutException

open class ObserverWrapper<T>(
    private val taskQueueGetter: TaskQueueGetter?,
    private val init: ((Task) -> Task)?,
    private val base: Observer<T>
) : BaseObserverWrapper<T>(taskQueueGetter, init, base) {

    override fun onComplete() {
        base.onComplete()
    }

    override fun onSubscribe(d: Disposable) {
        (base as? HttpObserver<*>)?.also {
            val flag =
                NetworkMonitor.create(YQCallKit.instance.global.getApplication()).currentNetwork.availableNetworkType
            // 0: no network available
            if (flag == 0) {
                // The request is disposed, but super.onSubscribe still runs, so the task is queued
                // and base is subscribed; onNoNetWork follows 500 ms later.
                d.dispose()
                Handler().postDelayed({ it.onNoNetWork() }, 500L)
            }
        }

        super.onSubscribe(d)
    }

    override fun onNext(t: T) {

       if(t is YQBaseResponse<*>){
           //返回非000导致的错误以http的错误处理
           if(t.respCode != "000" ){
               // If Task.handleErrorCode takes the code, the result is dropped with no error, kill
               // or success report.
               if (Task.handleErrorCode(t.respCode)) return
               // Other codes become an HttpResultError, using "none" when respDesc is null.
               onError(HttpResultError(t.respCode, t.respDesc?:"none"))
               return
           }
       }

        this.killTask()

        mTask.id?.let { tId ->
            taskQueueGetter?.taskQueue?.taskSuccess(tId)
        }

        base.onNext(t)
    }

    override fun onError(e: Throwable) {
        killTask()
        mTask.id?.let { tId ->
            taskQueueGetter?.taskQueue?.taskFail(tId)
        }
        (base as? HttpObserver<*>)
            ?.takeIf { e is SocketTimeoutException }
            ?.also { it.onSocketTimeOut(e as SocketTimeoutException) }
            ?: base.onError(e)
        Log.i("RETROFIT_ERROR", e.toString())
    }



}
