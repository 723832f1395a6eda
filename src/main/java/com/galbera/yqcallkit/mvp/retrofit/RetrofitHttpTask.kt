/*
 * A Task for Retrofit calls; the no-argument constructor leaves the disposable unset so
 * setDisposable can fill it later.
 */
package com.galbera.yqcallkit.mvp.retrofit

import com.galbera.yqcallkit.util.task.Task
import io.reactivex.disposables.Disposable

class RetrofitHttpTask : Task {
    constructor() : super() {

    }

    constructor(disposable: io.reactivex.disposables.Disposable) : super() {
        this.disposable = RetrofitDisposable(disposable)
    }
}
