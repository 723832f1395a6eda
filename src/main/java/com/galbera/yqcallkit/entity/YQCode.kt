/*
 * Base response extended with the message token that getCode returns.
 */
package com.galbera.yqcallkit.entity

import com.galbera.yqcallkit.base.YQBaseResponse

class YQCode : YQBaseResponse<Any>() {
    var msgToken: String? = null
}
