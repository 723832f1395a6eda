/*
 * Restricts an Int to three call-mode values: -1 follows the platform setting, 0 dials directly
 * and 1 uses call-back.
 */
package com.galbera.yqcallkit

import androidx.annotation.IntDef

/**
 * 是否回拨模式
 */
@Retention(AnnotationRetention.RUNTIME)
@IntDef(
    CallTypeCallback.NONE,
    CallTypeCallback.DIRECT_CALL,
    CallTypeCallback.CALL_BACK
)
annotation class CallTypeCallback {
    companion object {
        /*
         * 跟随平台设置
         */
        const val NONE = -1

        /*
         * 直拔
         */
        const val DIRECT_CALL = 0

        /*
         * 回拨
         */
        const val CALL_BACK = 1
    }
}
