/*
 * Adapts an RxJava Disposable to the Task.Disposable interface by forwarding both the disposed
 * check and dispose.
 */
package com.galbera.yqcallkit.mvp.retrofit

import com.galbera.yqcallkit.util.task.Task
import io.reactivex.disposables.Disposable

class RetrofitDisposable(disposable: Disposable) : Task.Disposable {


    private val mDisposable = disposable

    override fun isDispose(): Boolean {
        return mDisposable.isDisposed
    }

    override fun dispose() {
        mDisposable.dispose()
    }
}
