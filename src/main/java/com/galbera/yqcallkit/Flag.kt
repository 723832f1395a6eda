/*
 * Restricts an Int to 0 or 1, marking whether speech is allowed.
 */
package com.galbera.yqcallkit

import androidx.annotation.IntDef

/**
 * 允许视频通话标识
 */
@Retention(AnnotationRetention.RUNTIME)
@IntDef(
    Flag.NOT_ALLOW_SPEECH,
    Flag.ALLOW_SPEECH
)
annotation class Flag {
    companion object {
        const val NOT_ALLOW_SPEECH = 0

        const val ALLOW_SPEECH = 1

    }
}
