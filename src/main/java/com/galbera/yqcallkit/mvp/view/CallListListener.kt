/*
 * Receives either the loaded call list or an error message.
 */
package com.galbera.yqcallkit.mvp.view

import com.galbera.yqcallkit.entity.CallInfo

interface CallListListener {
    fun setCallList(callList: List<@JvmSuppressWildcards CallInfo>)
    fun error(errorMsg: String)
}
