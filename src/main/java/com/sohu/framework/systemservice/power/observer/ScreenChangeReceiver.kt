/*
 * Turns screen-on, screen-off and user-present broadcasts into one of three state strings and
 * hands that string to a single listener. registerReceiver subscribes this instance to exactly
 * those three actions on the given context. setListener stores the callback that onReceive calls,
 * replacing any earlier one. Broadcasts that arrive before a listener is set are dropped.
 */
package com.sohu.framework.systemservice.power.observer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * @Title:ScreenChangeReceiver
 * @Description: 屏幕开关及解锁广播接收器
 */
class ScreenChangeReceiver : BroadcastReceiver() {

    /**
     * 屏幕监听类型。
     */
    interface OnScreenReceiverListener {
        /**
         * 屏幕状态发生变化。
         *
         * @param screenState 当前屏幕状态
         *
         * 可以是: [STATE_SCREEN_OFF],
         * [STATE_SCREEN_ON],
         * [STATE_USER_PRESENT].
         */
        fun onScreenChange(screenState: String)
    }


    /**
     * Maps an action to a state: for example, ACTION_USER_PRESENT yields STATE_USER_PRESENT. A
     * null intent or any other action returns before the listener is reached.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        val screenState = when(intent.action) {
            Intent.ACTION_SCREEN_ON -> STATE_SCREEN_ON
            Intent.ACTION_SCREEN_OFF -> STATE_SCREEN_OFF
            Intent.ACTION_USER_PRESENT -> STATE_USER_PRESENT
            else -> return
        }
        // With no listener set, the event is discarded rather than queued.
        mOnScreenReceiverListener ?: return
        mOnScreenReceiverListener?.onScreenChange(screenState)
    }


    /**
     * 注册屏幕开关锁广播。
     */
    fun registerReceiver(context: Context) {
        val mIntentFilter = IntentFilter()
        mIntentFilter.apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        }
        // From here on, onReceive runs for each matching broadcast until unRegisterReceiver is
        // called.
        context.registerReceiver(this, mIntentFilter)
    }


    /**
     * 注册监听。
     */
    private var mOnScreenReceiverListener: OnScreenReceiverListener? = null
    /**
     * Only one listener is kept, and each call overwrites the previous one.
     */
    fun setListener(onScreenReceiverListener: OnScreenReceiverListener) {
        this.mOnScreenReceiverListener = onScreenReceiverListener
    }


    /**
     * 解注册屏幕开关锁广播。
     */
    fun unRegisterReceiver(context: Context) {
        // The context passed here should be the one used in registerReceiver, since the platform
        // matches the registration by receiver and context.
        context.unregisterReceiver(this)
    }


    /**
     * These values are the only strings onReceive ever passes to the listener.
     */
    companion object {
        /**
         * 当前屏幕状态：开屏。
         */
        private const val STATE_SCREEN_ON = "stateScreenOn"
        /**
         * 当前屏幕状态：关屏。
         */
        private const val STATE_SCREEN_OFF = "stateScreenOff"
        /**
         * 当前屏幕状态：解锁。
         */
        private const val STATE_USER_PRESENT = "stateScreenUserPresent"
    }

}
