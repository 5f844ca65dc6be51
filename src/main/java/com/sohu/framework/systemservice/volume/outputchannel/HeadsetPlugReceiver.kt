/*
 * Listens for wired-headset plug broadcasts and Bluetooth headset and A2DP connection broadcasts,
 * then reports to one listener whether any headset is connected. onReceive uses the action only to
 * tell that a headset-related change happened. The actual state is read later on the main thread
 * through OutputChannelUtils.isHeadSetConnected. Broadcasts arrive only after registerReceiver has
 * been called, and setListener keeps a single listener that each call replaces.
 */
package com.sohu.framework.systemservice.volume.outputchannel

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.sohu.framework.systemservice.volume.AudioManagerCompat.TAG
import com.sohu.framework.utils.SohuLogUtils

class HeadsetPlugReceiver : BroadcastReceiver() {

    /**
     * Read when the delayed task runs, not when the broadcast arrives, so a listener set in
     * between still receives that result.
     */
    private var mHeadsetPlugReceiverListener: OnHeadsetPlugReceiverListener? = null


    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        val action = intent.action
        if (action == null) return

        val isHeadsetChange = OutputChannelUtils.isHeadsetChange(action)
        SohuLogUtils.i(TAG, "onHeadsetPlug: onReceive(); isHeadsetChange $isHeadsetChange")

        // 延迟 500ms 后再读取耳机连接状态
        if (isHeadsetChange) {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.postDelayed(
                {
                    // A null context skips the notification entirely.
                    if (context != null) {
                        val isHeadSetConnected = OutputChannelUtils.isHeadSetConnected(context)
                        SohuLogUtils.i(TAG, "onHeadsetPlug: onReceive(); isHeadSetConnected $isHeadSetConnected")
                        mHeadsetPlugReceiverListener?.onHeadsetPlug(isHeadSetConnected)
                    }
                },
                500)
        }
    }

    /**
     * 注册广播
     */
    fun registerReceiver(context: Context) {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_HEADSET_PLUG) // 插拔有线耳机
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        // These three actions are the same ones accepted by OutputChannelUtils.isHeadsetChange.
        context.registerReceiver(this, filter)
    }


    /**
     * 卸载广播
     */
    fun unRegisterReceiver(context: Context) {
        context.unregisterReceiver(this)
    }

    interface OnHeadsetPlugReceiverListener {
        /**
         * 耳机插拔监听
         * @param hasHeadset    true:有耳机 false:没有耳机
         */
        fun onHeadsetPlug(hasHeadset: Boolean)
    }

    fun setListener(listener: OnHeadsetPlugReceiverListener) {
        this.mHeadsetPlugReceiverListener = listener
    }

}
