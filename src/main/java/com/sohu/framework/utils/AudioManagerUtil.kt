/*
 * Sets the music stream volume to a fraction of its maximum and shows the system volume UI.
 */
package com.sohu.framework.utils

import android.content.Context
import android.media.AudioManager

/**
 * Note: 设置多媒体音量的大小
 */
class AudioManagerUtil {
    companion object {
        fun setMediaVolume(context: Context, turnStrength: Float) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            // Example: with a maximum of 15, a turnStrength of 0.5 gives 7.5, which truncates to
            // 7; a turnStrength of 1.2 gives 18, which is above the maximum, so the current volume
            // is set again unchanged.
            val theoryNewVolume = maxVolume * turnStrength
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                if (theoryNewVolume >= 0 && theoryNewVolume <= maxVolume)
                    theoryNewVolume.toInt() else currentVolume, AudioManager.FLAG_SHOW_UI)
        }
    }
}
