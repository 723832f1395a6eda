/*
 * Wraps an RxJava Observer so each subscription becomes a Task, optionally queued, and failures
 * are reported to the queue before reaching the wrapped observer.
 */
package com.galbera.yqcallkit.mvp.retrofit

import android.util.Log
import com.galbera.yqcallkit.util.`fun`.HttpObserver
import com.galbera.yqcallkit.util.task.Task
import com.galbera.yqcallkit.util.task.TaskQueueGetter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.SocketTimeoutException

abstract class BaseObserverWrapper<T>(
    private val taskQueueGetter: TaskQueueGetter?,
    private val init: ((Task) -> Task)?,
    private val base: Observer<T>
) : Observer<T> {
    /**
     * Set in onSubscribe and read by onError and killTask, so onSubscribe must run first.
     */
    lateinit var mTask: Task

    override fun onComplete() {
        base.onComplete()
    }

    override fun onSubscribe(d: Disposable) {
        var task: Task = RetrofitHttpTask().also {
            it.setDisposable(RetrofitDisposable(d))
        }
        init?.also {
            task = it.invoke(task)
        }
        mTask = task
        val id = task.id
        if (null != taskQueueGetter) {
            // A task marked single that has an id first calls disposeTask with that id, and only
            // then is the new task pushed.
            if (null != id && task.single) {
                taskQueueGetter.taskQueue.disposeTask(id)
            }

            taskQueueGetter.taskQueue.pushTaskQueue(task)
        }

        base.onSubscribe(d)
    }

    override fun onError(e: Throwable) {
        // The task is killed and marked failed before the error is routed: a
        // SocketTimeoutException goes to onSocketTimeOut when base is an HttpObserver, and
        // anything else goes to base.onError.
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

    open fun killTask() {
        mTask._kill_id?.let {
            taskQueueGetter?.taskQueue?.killTask(it)
        }

    }
}
