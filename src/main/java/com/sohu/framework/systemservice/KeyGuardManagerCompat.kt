/*
 * Reads lock-screen state from the KeyguardManager and asks the system to dismiss the keyguard.
 * Every query returns false when the context is null or the service lookup fails. A false result
 * can therefore mean "not locked or secured" or simply "unknown".
 */
package com.sohu.framework.systemservice

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import com.sohu.framework.loggroupuploader.Log

/**
 * 锁屏权限管理类
 */
object KeyGuardManagerCompat {

    private const val TAG = "KeyGuardManagerCompat"

    private fun getKeyguardManager(context: Context?):KeyguardManager?{
        if (context==null) return null
        return try {
            context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        }catch (e:Exception){
            Log.e(TAG, Log.getStackTraceString(e))
            null
        }
    }
    //锁屏是否启用PIN,图案或密码中的任何一个安全功能。
    fun isDeviceSecure(context: Context?):Boolean{
        // A missing manager is reported as an insecure device, not as an error.
        return getKeyguardManager(context)?.isDeviceSecure?:false
    }

    //如果键盘锁定打开然后是正确的。它可能是正确的但是当键盘Guard被关闭时!isKeyguardSecure()可能会为假。
    fun isKeyguardLocked(context: Context?):Boolean {
        return getKeyguardManager(context)?.isKeyguardLocked?:false
    }

    //如果用户解锁需要选择键盘的PIN或密码返回true。这通常用于区分是否对有安全性的键盘进行提示。
    //锁屏是否启用PIN,图案或密码中的任何一个安全功能。
    fun isKeyguardSecure(context: Context?):Boolean {
        return getKeyguardManager(context)?.isKeyguardSecure?:false
    }

    //请求忽略用户键盘，除非它被一个认证所忽略
    fun requestDismissKeyguard( activity: Activity?,callback: KeyguardManager.KeyguardDismissCallback?) {
        if (activity==null||callback==null) return
        // The manager comes from the application context, while the dismissal targets the passed
        // activity; the callback reports the outcome, and nothing happens if either argument is
        // null.
        getKeyguardManager(activity.applicationContext)?.apply {
            requestDismissKeyguard(activity, callback)
        }
    }
}
