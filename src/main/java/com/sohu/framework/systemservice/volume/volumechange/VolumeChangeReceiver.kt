/*
 * Listens for the platform volume-changed broadcast and reports the current system volume, read
 * through AudioManagerCompat, to a single listener. Callers register it with a Context and then
 * set the listener; broadcasts with other actions, a null intent or a null context are ignored.
 */
package com.sohu.framework.systemservice.volume.volumechange

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.sohu.framework.systemservice.volume.AudioManagerCompat

/**
 * 媒体音量广播接受功能类
 */
class VolumeChangeReceiver : BroadcastReceiver() {
    companion object {
        private const val ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION"
    }


    private var mOnVolumeReceiverListener: OnVolumeReceiverListener? = null


    /**
     * The broadcast's extras are not read; the reported value is whatever getCurSystemVolume
     * returns when the broadcast is handled.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return

        val action = intent.action
        if (action != null && action == ACTION_VOLUME_CHANGED) {
            context?.let {
                val curSystemVolume = AudioManagerCompat.getCurSystemVolume(it)
                // With no listener set, the broadcast is still received but its value is dropped.
                if (mOnVolumeReceiverListener != null) {
                    mOnVolumeReceiverListener!!.onVolumeChange(curSystemVolume)
                }
            }
        }
    }


    fun registerReceiver(context: Context) {
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION")
        context.registerReceiver(this, intentFilter)
    }

    fun setListener(onVolumeReceiverListener: OnVolumeReceiverListener) {
        mOnVolumeReceiverListener = onVolumeReceiverListener
    }

    /**
     * On Android, unregistering a receiver that is not registered on this Context throws
     * IllegalArgumentException.
     */
    fun unRegisterReceiver(context: Context) {
        context.unregisterReceiver(this)
    }

    interface OnVolumeReceiverListener {
        fun onVolumeChange(volume: Int)
    }
}
