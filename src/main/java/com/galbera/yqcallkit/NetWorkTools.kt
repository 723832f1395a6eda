/*
 * Samples network quality every three seconds and reports a level from 1 to 5 to one global
 * listener. startCheck starts two single-thread schedulers. One pings an address and stores the
 * average round trip in delayMs. The other measures received bytes per second, then maps that
 * speed and the latest delayMs to a level on the main thread. rxTotal carries the byte counter
 * between speed samples, and stopCheck shuts both schedulers down so a later startCheck builds
 * fresh ones.
 */
package com.galbera.yqcallkit

import android.content.pm.PackageManager
import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.IntDef

import com.galbera.yqcallkit.global.YQGlobal

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object NetWorkTools {
    private const val TAG = "NetWorkTools"
    private var pingService: ScheduledExecutorService? = null
    private var trafficService: ScheduledExecutorService? = null
    /**
     * Holds the latest average ping in whole milliseconds. It stays 0 until the first ping
     * finishes, which signalGet counts as excellent, and becomes Int.MAX_VALUE when ping exits
     * non-zero.
     */
    private var delayMs = 0
    /**
     * Holds the received-byte counter from the previous sample. It is 0 after start or stopCheck,
     * so the first sample counts the whole counter as new traffic.
     */
    private var rxTotal: Long = 0
    var signalLevelListener: SignalLevelListener? = null

    @Retention(AnnotationRetention.RUNTIME)
    @IntDef()
    annotation class Level {
        companion object {
            //信号不好 网络状态不稳定
            const val YQCallNetworkStateVbad = 1

            //信号差 网络状态不稳定
            const val YQCallNetworkStateBad = 2

            //信号可使用，网络状态较好
            const val YQCallNetworkStatePoor = 3

            //8成信号 网络状态良好
            const val YQCallNetworkStateGood = 4

            //信号满格 网络状态外完美
            const val YQCallNetworkStateExcellent = 5
        }

    }

    interface SignalLevelListener{
        fun callNetworkStateChange(@Level level:Int)
    }

    /**
     * Double-checked creation makes repeat calls do nothing while a scheduler exists, so a new
     * pingAddress takes effect only after stopCheck. Both tasks first run after one second and
     * then every three; a ping that runs past three seconds delays the next run rather than
     * overlapping it.
     */
    fun startCheck(pingAddress: String) {
        if (pingService == null) {
            synchronized(this) {
                if (pingService == null) {
                    pingService = Executors.newSingleThreadScheduledExecutor()
                    pingService?.scheduleAtFixedRate( {
                        getDelayMs( pingAddress)
                    }, 1, 3, TimeUnit.SECONDS)
                }
            }
        }
        if (trafficService == null){
            synchronized(this) {
                if (trafficService == null) {
                    Log.i(TAG, "startCheck")
                    trafficService = Executors.newSingleThreadScheduledExecutor()
                    trafficService?.scheduleAtFixedRate({
                        signalGet(
                            getNetWorkSpeed()
                        )
                    },1, 3, TimeUnit.SECONDS)
                }
            }
        }
    }
    /**
     * ping 地址，解析丢包率与平均延迟
     */
    private fun getDelayMs(address: String){
        var process: Process? = null
        var reader: BufferedReader? = null
        try {
            // -c 4 sends four probes a second apart and -w 4 caps the run at four seconds, time
            // enough for the fourth reply.
            process = Runtime.getRuntime().exec("ping -c 4 -w 4 $address")
            reader = BufferedReader(InputStreamReader(process.inputStream))
            var line: String?
            val status = process.waitFor()
            Log.i(TAG, "status = $status"+" address = $address")
            if (status == 0) {
                while (reader.readLine().also { line = it } != null) {
                    if (line!!.contains("packet loss")) {
                        val index = line!!.indexOf("received")
                        val percentIndex = line!!.indexOf("%")
                        // For a summary like "4 packets transmitted, 4 received, 0% packet loss",
                        // skipping ten characters past "received" leaves "0%"; this value is only
                        // logged.
                        val loss = line!!.substring(index + 10, percentIndex + 1)
                        Log.i(TAG, "丢包率 $loss")
                    }
                    if (line!!.contains("avg")) {
                        // For "rtt min/avg/max/mdev = 12.345/23.456/..." the first slash at or
                        // after position 20 follows the min value, so the text up to the next dot
                        // is "23", the integer part of the average.
                        val index = line!!.indexOf("/", 20)
                        val dotIndex = line!!.indexOf(".", index)
                        val s = line!!.substring(index + 1, dotIndex)
                        delayMs = s.toInt()
                        if (delayMs<0){
                            break
                        }
                    }
                }
            } else {
                delayMs = Int.MAX_VALUE
            }
            reader.close()
            process?.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }finally {
            reader?.close()
            process?.destroy()
        }
    }


    private fun getNetWorkSpeed():Float{
        val rxData:Long =
            if (TrafficStats.getUidRxBytes(getUid()) == TrafficStats.UNSUPPORTED.toLong()){
                TrafficStats.getTotalRxBytes()
            }else{
                TrafficStats.getUidRxBytes(getUid())
            }
        // Bytes received since the last sample are divided by the three-second period, so a
        // 30720-byte delta gives 10240 bytes per second.
        val speed = ((rxData - rxTotal) * 1000.0f / 3000)
        rxTotal = rxData
        return speed

    }
    /**
     * 根据速率反馈信号
     */
    private fun signalGet(rxSpeed:Float){
        Handler(Looper.getMainLooper()).post {
            val rxKb = (rxSpeed / 1024.0) * 8
            Log.i(TAG,"rxSpeed=$rxSpeed rxKb=$rxKb delayMs=$delayMs")
            // Branches are tried in order, and either throughput or delay can satisfy one, so the
            // better of the two wins. For example, 10240 bytes per second is 80 kbit, which
            // reaches Good even with a 400 ms delay.
            when{
                rxKb >= 100 || delayMs in 0..50 ->{
                    signalLevelListener?.callNetworkStateChange(Level.YQCallNetworkStateExcellent)
                }
                rxKb >= 70 || delayMs in 51..100 ->{
                    signalLevelListener?.callNetworkStateChange(Level.YQCallNetworkStateGood)
                }
                rxKb >= 50 || delayMs in 101..300 ->{
                    signalLevelListener?.callNetworkStateChange(Level.YQCallNetworkStatePoor)
                }
                rxKb >= 30 || delayMs in 301..600 ->{
                    signalLevelListener?.callNetworkStateChange(Level.YQCallNetworkStateBad)
                }
                // This branch is reached only below 30 kbit with a failed or negative delay. The
                // delay is replaced by 1000 and the check is posted again, which then falls
                // through to very bad.
                delayMs == Int.MAX_VALUE || delayMs<0 ->{
                    delayMs = 1000
                    signalGet(rxSpeed)
                }
                else ->{
                    signalLevelListener?.callNetworkStateChange(Level.YQCallNetworkStateVbad)
                }
            }
        }
    }

    /**
     * 获取当前应用的UID
     */
    @Suppress("DEPRECATION")
    private fun getUid(): Int {
        // Requires YQGlobal's application to be set, since the !! throws otherwise.
        val application = YQGlobal.getGlobal().application!!
        val info = application.packageManager.getApplicationInfo(
            application.packageName,
            PackageManager.GET_META_DATA
        )
        return info.uid
    }

    /**
     * Clears the scheduler fields so startCheck recreates them, while delayMs and the listener are
     * left as they are.
     */
    fun stopCheck() {
        trafficService?.shutdownNow()
        trafficService = null
        pingService?.shutdownNow()
        pingService = null
        rxTotal = 0
    }
}
