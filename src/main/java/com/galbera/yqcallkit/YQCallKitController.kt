/*
 * Holds the call kit's listener registries and default call settings. It forwards hands-free, mute
 * and signal-listener calls to SDKManager and NetWorkTools. Listeners are stored under their
 * toString() value, and the list properties copy the current values on each read.
 */
package com.galbera.yqcallkit

import com.jaltatia.clientservices.call.CallCompletionHandler
import com.jaltatia.clientservices.call.CallException
import com.galbera.yqcallkit.jaltatia.SDKManager
import com.galbera.yqcallkit.entity.YQConfig
import com.galbera.yqcallkit.mvp.view.YQAudioMeetingListener
import com.galbera.yqcallkit.mvp.view.YQCallKitSipStateChangeListener
import com.galbera.yqcallkit.mvp.view.YQDefaultConverseListener

import java.util.HashMap
import java.util.Hashtable

open class YQCallKitController {
    /**
     * Entries are keyed by toString(), so adding a listener again replaces its entry, and two
     * listeners with equal strings share one slot.
     */
    private val sipStateChangeListenerMap = Hashtable<String,YQCallKitSipStateChangeListener>() //键值对集合
    private val yqConverseListenerMap = Hashtable<String,YQDefaultConverseListener>()
    private val yqAudioMeetingListenerMap = HashMap<String,YQAudioMeetingListener>()
    val yqConfig = YQConfig()

    /**
     * Each read builds a new list, so callers may iterate it while listeners are added or removed.
     */
    val sipStateChangeListenerList get() = sipStateChangeListenerMap.map { it.value }
    val yqConverseListenerList get() = yqConverseListenerMap.map { it.value }
    val yqAudioMeetingListener get() = yqAudioMeetingListenerMap.map { it.value }

    /**
     * 添加状态监听
     */
    fun addSipStateChangeListener(listener: YQCallKitSipStateChangeListener){
        val key = listener.toString()
        sipStateChangeListenerMap[key] = listener
    }
    fun removeSipStateChangeLister(listener: YQCallKitSipStateChangeListener){
        val key = listener.toString()
        if (sipStateChangeListenerMap.containsKey(key)){
            sipStateChangeListenerMap.remove(key)
        }
    }

    /**
     * 添加通话监听
     */

    fun addConverseListener(listener: YQDefaultConverseListener){
        val key = listener.toString()
        yqConverseListenerMap[key] = listener
    }
    /**
     * 移除通话监听
     */
    fun removeConverseListener(listener: YQDefaultConverseListener){
        val key = listener.toString()
        if (yqConverseListenerMap.containsKey(key)){
            yqConverseListenerMap.remove(key)
        }
    }


    fun addAudioMeetingListener(listener: YQAudioMeetingListener){
        val key = listener.toString()
        yqAudioMeetingListenerMap[key] = listener
    }
    /**
     * 移除会议消息监听
     */
    fun removeAudioMeetingListener(listener: YQAudioMeetingListener){
        val key = listener.toString()
        if (yqAudioMeetingListenerMap.containsKey(key)){
            yqAudioMeetingListenerMap.remove(key)
        }
    }
    /**
     * 设置是否默认开启免提
     */
    fun buildHandsFree(handsfree:Boolean):YQCallKit{
        // Only records the default in yqConfig, then returns YQCallKit.instance rather than this
        // controller.
        yqConfig.handsFree = handsfree
        return YQCallKit.instance
    }
    /**
     * 设置是否默认关闭音频
     */
    fun buildMuteAudio(mute:Boolean):YQCallKit{
        yqConfig.muteAudio = mute
        return YQCallKit.instance
    }

    /**
     * Toggles hands-free through SDKManager without updating yqConfig.handsFree.
     */
    fun switchHandsFree(){
        SDKManager.getInstance().switchHandsfree()
    }

    fun muteAudio(callId:Int,mute:Boolean,callback:YQControllCallback){
        //设置当前通话的静音状态
        SDKManager.getInstance().muteAudio(callId,mute, object : CallCompletionHandler {
            override fun onSuccess() {
                // yqConfig.muteAudio changes only after the SDK reports success, and on error it
                // keeps the old value.
                yqConfig.muteAudio = mute
                callback.onSuccess()
            }
            override fun onError(t: CallException) { callback.onError(t) }
        })
    }
    fun setSignalLevelListener(listener:NetWorkTools.SignalLevelListener){
        // NetWorkTools holds a single global listener, so this replaces any earlier one.
        NetWorkTools.signalLevelListener = listener
    }
    /**
     * Both methods default to doing nothing, so callers override only the outcome they need.
     */
    open class YQControllCallback{
        open fun onSuccess(){}
        open fun onError(t:Throwable){}
    }
}
