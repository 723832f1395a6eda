/*
 * Holds a model's Context only weakly, so the model does not keep it alive.
 */
package com.galbera.yqcallkit.mvp.retrofit

import android.content.Context
import java.lang.ref.WeakReference

abstract class BaseModel(context: Context) {

    private val mContextWeakRef = WeakReference(context)

    val context: Context
        get() = mContextWeakRef.get()!!

}
