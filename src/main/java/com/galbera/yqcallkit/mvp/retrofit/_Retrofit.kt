/*
 * Builds Retrofit clients that use RxJava2 call adapters and Gson converters, and adds Rx helpers
 * that move work onto the IO scheduler and deliver results on the Android main thread. The two
 * cached builders look up a Retrofit by base URL and only build and store one on a miss. The
 * inline builder skips the cache and lets the caller set the base URL. subscribeAndPushQueue hands
 * the observer, with an optional queue getter and task initializer, to ObserverWrapper before
 * subscribing.
 */
package com.galbera.yqcallkit.mvp.retrofit

import android.util.LruCache
import com.galbera.yqcallkit.http.HttpUtils
import com.galbera.yqcallkit.http.UrlParameterUtil
import com.galbera.yqcallkit.util.GsonUtils
import com.galbera.yqcallkit.util.task.Task
import com.galbera.yqcallkit.util.task.TaskQueueGetter
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds at most four clients keyed by base URL; adding a fifth distinct URL evicts the least
 * recently used one, which is rebuilt on its next request.
 */
private val sRetrofitCache = LruCache<String, Retrofit>(4)

/**
 * The get-then-put is not synchronized, so concurrent first calls for one URL may each build a
 * client, and the later put wins.
 */
fun createDefaultRetrofit(url: String): Retrofit {
    var retrofit = sRetrofitCache.get(url)
    if (retrofit == null) {
        retrofit = Retrofit.Builder().apply {
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            addConverterFactory(GsonConverterFactory.create())
            HttpUtils.addInterceptors(baseUrl(url))
        }.build()
        sRetrofitCache.put(url, retrofit)
    }
    return retrofit
}

/**
 * Same as the URL overload, but keyed by the fixed UrlParameterUtil.API_ADDRESS_HOUZHUI address.
 */
fun createDefaultRetrofit(): Retrofit {
    val url = UrlParameterUtil.API_ADDRESS_HOUZHUI
    var retrofit = sRetrofitCache.get(url)
    if (retrofit == null) {
        retrofit = Retrofit.Builder().apply {
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            addConverterFactory(GsonConverterFactory.create())
            HttpUtils.addInterceptors(baseUrl(url))
        }.build()
        sRetrofitCache.put(url, retrofit)
    }
    return retrofit
}


/**
 * Not cached, and uses GsonUtils' default Gson rather than a plain one; init must call baseUrl or
 * build() throws.
 */
inline fun createDefaultRetrofit(init: Retrofit.Builder.() -> Unit): Retrofit = Retrofit.Builder().apply {
    addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    addConverterFactory(GsonConverterFactory.create(GsonUtils.getDefaultGson()))
    init()
}.build()

fun <T> Observable<T>.setupDefaultScheduler(): Observable<T> = subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

/**
 * The extension above compiles to the same static JVM signature, so this overload needs a distinct
 * JVM name to avoid a clash.
 */
@JvmName("setupDefaultSchedulerOf")
fun <T> setupDefaultScheduler(observable: Observable<T>): Observable<T> = observable.setupDefaultScheduler()

fun <T> Observable<T>.getSetupDefaultScheduler(): Observable<T> = subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

/**
 * The result is subscribe's Unit, so callers get no Disposable back here.
 */
fun <T> Observable<T>.subscribeAndPushQueue(observer: Observer<T>,
                                            getter: TaskQueueGetter? = null,
                                            init: ((Task) -> Task)? = null) = subscribe(ObserverWrapper(getter, init, observer))
