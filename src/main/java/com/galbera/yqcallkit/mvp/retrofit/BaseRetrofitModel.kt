/*
 * Builds Retrofit API objects for the subclass's apiClass, one for each base URL, and caches them
 * in a map. It also keeps an optional TaskQueueGetter through a weak reference.
 */
package com.galbera.yqcallkit.mvp.retrofit

import android.content.Context
import com.galbera.yqcallkit.util.task.TaskQueueGetter
import java.lang.ref.WeakReference
import retrofit2.Retrofit

abstract class BaseRetrofitModel<API> : BaseModel {

    constructor(context: Context, taskQueueGetter: TaskQueueGetter?) : super(context) {
        taskQueueGetter?.also {
            mTaskQueueGetterWeakRef = WeakReference(it)
        }

    }

    constructor(context: Context) : super(context) {
    }

    private val mApis = HashMap<String, API>()

    /**
     * Property initializers run before a secondary constructor's body, so this null does not
     * overwrite the reference set above.
     */
    private var mTaskQueueGetterWeakRef: WeakReference<TaskQueueGetter>? = null

    protected val taskQueueGetter: TaskQueueGetter?
        get() = mTaskQueueGetterWeakRef?.get()


    abstract val apiClass: Class<API>

    protected val defaultApi: API
        get() = getApi(null)

    protected abstract fun onCreateDefaultRetrofit(): Retrofit

    protected fun getApi(url: String?): API {
        // A null url is mapped to a fixed key, so for example calling getApi(null) twice creates
        // the default API only once.
        val key = url ?: ""
        mApis[key]?.also {
            return it
        } ?: apply {
            val api = onCreateDefaultRetrofit(url).create(apiClassInner)
            mApis[key] = api
            return api
        }
    }

    private fun onCreateDefaultRetrofit(url: String?): Retrofit {
        // A non-null url overrides only the base URL on a builder copied from the default
        // Retrofit.
        return url?.let { onCreateDefaultRetrofit().newBuilder().baseUrl(url).build() }
            ?: onCreateDefaultRetrofit()
    }

    protected val hasTaskQueueGetter: Boolean
        get() = mTaskQueueGetterWeakRef?.get() != null

    private val apiClassInner: Class<API>
        get() {
            return apiClass
        }
}
