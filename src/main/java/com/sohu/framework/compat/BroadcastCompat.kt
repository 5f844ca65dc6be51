package com.sohu.framework.compat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler

/**
 * Receivers registered with no export flag stay reachable by other apps below API 33. On API 33+,
 * apps targeting API 34 must pass RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED unless the filter
 * holds only protected system broadcasts.
 */
object BroadcastCompat {

    /**
     * 注册 系统受保护广播
     * @param context Context
     * @param receiver BroadcastReceiver?
     * @param filter IntentFilter?
     * @return Intent?
     */
    @JvmStatic
    fun registerReceiver4System(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? {
        // Never passes an export flag, so only filters made of protected system broadcasts should
        // come through here.
        return context.let {
            it.registerReceiver(receiver, filter)
        }
    }

    /**
     * 注册 导出广播
     * @param context Context
     * @param receiver BroadcastReceiver?
     * @param filter IntentFilter?
     * @return Intent?
     */
    @JvmStatic
    fun registerReceiverExport(
        context: Context,
        receiver: BroadcastReceiver?,
        filter: IntentFilter?
    ): Intent? {
        return context.let {
            // The flag overload exists only from TIRAMISU. Older versions take the plain call,
            // where the receiver is exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            } else
                it.registerReceiver(receiver, filter)
        }
    }

    /**
     * 注册 不导出广播
     * @param context Context
     * @param receiver BroadcastReceiver?
     * @param filter IntentFilter?
     * @return Intent?
     */
    @JvmStatic
    fun registerReceiverNotExport(
        context: Context,
        receiver: BroadcastReceiver?,
        filter: IntentFilter?
    ): Intent? {
        return context.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Below TIRAMISU no flag can be given, so the receiver there stays reachable by
                // other apps despite the name.
                it.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else
                it.registerReceiver(receiver, filter)
        }
    }

    /**
     * 注册 系统受保护广播
     * @param context Context
     * @param receiver BroadcastReceiver?
     * @param filter IntentFilter?
     * @return Intent?
     */
    @JvmStatic
    fun registerReceiver4System(context: Context,receiver: BroadcastReceiver?,filter: IntentFilter?,broadcastPermission: String?,scheduler: Handler?): Intent? {
        return context.let {
            // Only senders holding broadcastPermission can reach the receiver; null puts no limit.
            // A null scheduler runs onReceive on the main thread.
            it.registerReceiver(receiver, filter, broadcastPermission, scheduler)
        }
    }

    /**
     * 注册 导出广播
     * @param context Context
     * @param receiver BroadcastReceiver?
     * @param filter IntentFilter?
     * @return Intent?
     */
    @JvmStatic
    fun registerReceiverExport(context: Context,receiver: BroadcastReceiver?,filter: IntentFilter?,broadcastPermission: String?,scheduler: Handler?): Intent? {
        return context.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_EXPORTED)
            } else
                it.registerReceiver(receiver, filter, broadcastPermission, scheduler)
        }
    }

    /**
     * 注册 不导出广播
     * @param context Context
     * @param receiver BroadcastReceiver?
     * @param filter IntentFilter?
     * @return Intent?
     */
    @JvmStatic
    fun registerReceiverNotExport(context: Context,receiver: BroadcastReceiver?,filter: IntentFilter?,broadcastPermission: String?,scheduler: Handler?): Intent? {
        return context.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_NOT_EXPORTED)
            } else
                it.registerReceiver(receiver, filter, broadcastPermission, scheduler)
        }
    }
}
