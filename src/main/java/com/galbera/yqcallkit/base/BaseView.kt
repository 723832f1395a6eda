/*
 * Callbacks a view implements so callers can report per-tag load states, request re-login, and
 * schedule or cancel delayed actions.
 */
package com.galbera.yqcallkit.base

interface BaseView : ContextGetter {
    fun reLogin()

    fun empty(tag: Any)

    fun loaded(tag: Any)

    fun loading(tag: Any)

    fun error(tag: Any)

    fun message(tag: Any)

    fun onShowLoadView(tag: Any)

    fun onCancelLoadView(tag: Any)

    fun postDelayed(action: Runnable, delayMillis: Long)

    fun cancelPost(action: Runnable)
}
