/*
 * Gives implementers, including BaseView, one read-only Android Context.
 */
package com.galbera.yqcallkit.base

import android.content.Context

interface ContextGetter{
    val context: Context
}
