/*
 * Logs phone broadcasts: the dialed number for an outgoing call, otherwise the phone state's
 * incoming number, plus a line when the phone is ringing. It only writes log output and never
 * changes the broadcast result or the call.
 */
package com.galbera.yqcallkit.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.util.Log

class PhoneStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        val action = intent.action
        //输出动作，去电或来电
        Log.d(TAG, "PhoneStateReceiver getResultData: $action ${resultData}")

        if (action == Intent.ACTION_NEW_OUTGOING_CALL) {
            // 获取去电电话
            Log.d(
                TAG,
                "PhoneStateReceiver EXTRA_PHONE_NUMBER: " + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)
            )
        } else {
            // May be null; Kotlin's nullable String.equals then returns false, so the ringing
            // branch is skipped.
            val stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE)

            Log.d(
                TAG,
                "PhoneStateReceiver onReceive extraIncomingNumber: " + intent.getStringExtra(
                    TelephonyManager.EXTRA_INCOMING_NUMBER
                )
            )

            // Only logs; nothing here rejects or ends the call.
            if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING, ignoreCase = true)) {
                Log.d(
                    TAG,
                    "这里忽略电话"
                )
            }
        }
    }

    companion object {
        const val TAG = "PhoneStateReceiver"//输出日志
    }
}
