/*
 * Reports whether the app may draw overlay windows, choosing the check by Android version. Below M
 * it runs a reflective app-op query, and from M up to O it asks Settings.canDrawOverlays. On O and
 * later it accepts either canDrawOverlays or the SYSTEM_ALERT_WINDOW app op being allowed. The
 * reflective path turns any failure into false.
 */
package com.galbera.avayasdk_wrapper.utils.floatUtils

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build
import android.os.Process
import android.provider.Settings

class FloatPermissionUtils {
    companion object {
        /**
         * 检查悬浮窗权限
         */
        fun checkFloatPermission(context: Context): Boolean {
            // Below M the service name, checkOp and MODE_ALLOWED are all reached by reflection,
            // and any missing member or failed call lands in the catch and yields false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                try {
                    val clazz = Class.forName("android.content.Context")
                    val field = clazz.getDeclaredField("APP_OPS_SERVICE")
                    field.isAccessible = true
                    // APP_OPS_SERVICE is a static field, so the argument to get is ignored; a
                    // value that is not a String returns false.
                    val value = field.get(clazz) as? String ?: return false
                    
                    val obj = clazz.getMethod("getSystemService", String::class.java)
                        .invoke(context, value)
                    val localClazz = Class.forName("android.app.AppOpsManager")
                    val fieldModeAllowed = localClazz.getDeclaredField("MODE_ALLOWED")
                    fieldModeAllowed.isAccessible = true
                    val method = localClazz.getMethod(
                        "checkOp",
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java
                    )
                    
                    val result = method
                        .invoke(obj, 24, Binder.getCallingUid(), context.packageName) as Int
                    // The op counts as granted only when its mode equals MODE_ALLOWED, which is
                    // read from the class at run time.
                    return result == fieldModeAllowed.getInt(localClazz)
                } catch (e: Exception) {
                    return false
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return Settings.canDrawOverlays(context)
                } else {
                    val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                    val mode = appOps.checkOpNoThrow(
                        AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                        Process.myUid(), context.packageName
                    )
                    // Either signal is enough here, so an allowed app op counts even if
                    // canDrawOverlays returns false.
                    return (Settings.canDrawOverlays(context)
                            || mode == AppOpsManager.MODE_ALLOWED)
                }
            }
        }
    }
}
