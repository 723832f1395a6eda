/*
 * Restricts a String to "ext" for extension dialing or "pbx" for switchboard dialing, and any
 * other string fails the annotation's lint check.
 */
package com.galbera.yqcallkit

import androidx.annotation.StringDef

/**
 * 号码拨打类型
 * showNumberType =  ext 为分机拨打
 * showNumberType =  pbx 为交换机号拨法
 */
@Retention(AnnotationRetention.RUNTIME)
@StringDef(
    ShowNumberType.EXTENSION_CALL,
    ShowNumberType.SWITCHBOARD_CALL
)
annotation class ShowNumberType {
    companion object {
        const val EXTENSION_CALL = "ext"
        const val SWITCHBOARD_CALL = "pbx"
    }
}
