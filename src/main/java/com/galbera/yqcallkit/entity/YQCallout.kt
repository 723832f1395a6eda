/*
 * Base response extended with the call ID that the call-out request returns.
 */
package com.galbera.yqcallkit.entity

import com.galbera.yqcallkit.base.YQBaseResponse

class YQCallout : YQBaseResponse<Any>() {
    var callId: String? = null
}
