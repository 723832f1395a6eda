/*
 * Mutable call audio settings, which default to unmuted with speakerphone on.
 */
package com.galbera.yqcallkit.entity

class YQConfig {
    /**
     * 麦克风监听
     */
    var muteAudio: Boolean = false

    /**
     *  外放模式
     */
    var handsFree = true
}
