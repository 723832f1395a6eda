package com.galbera.yqcallkit.mvp.retrofit

import android.content.Context
import java.lang.ref.WeakReference

abstract class BaseModel(context: Context) {

    private val mContextWeakRef = WeakReference(context)

    val context: Context
        get() {
            val context: Context? = mContextWeakRef.get()
            // Throws NullPointerException once the weakly held context has been collected.
            return context!!
        }

}
