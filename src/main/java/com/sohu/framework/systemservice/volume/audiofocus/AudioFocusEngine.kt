/*
 * Requests and abandons full audio focus (AUDIOFOCUS_GAIN) for media playback, choosing the
 * platform API by SDK level. Below Android O it uses the listener-based calls on STREAM_MUSIC.
 * From O on, each request or abandon call builds a new AudioFocusRequest that carries media/music
 * attributes and the listener. Every path gets the manager through
 * AudioManagerCompat.getAudioManager, returns false when the manager is null, and returns true
 * only for AUDIOFOCUS_REQUEST_GRANTED. Exceptions are not caught here, and AudioManagerCompat
 * catches them instead.
 */
package com.sohu.framework.systemservice.volume.audiofocus

import android.annotation.TargetApi
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.sohu.framework.systemservice.volume.AudioManagerCompat

object AudioFocusEngine {

    private const val TAG = "AudioFocusEngine"

    @Deprecated("")
    private fun requestAudioFocusForDeprecated(context: Context, listener: AudioManager.OnAudioFocusChangeListener): Boolean {
        var result = false
        val audioManager = AudioManagerCompat.getAudioManager(context)
        if (audioManager != null) {
            // AUDIOFOCUS_GAIN on STREAM_MUSIC asks for focus of unknown duration on the music
            // stream.
            result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
        return result
    }

    @Deprecated("")
    private fun abandonAudioFocusForDeprecated(context: Context, listener: AudioManager.OnAudioFocusChangeListener): Boolean {
        var result = false
        val audioManager = AudioManagerCompat.getAudioManager(context)
        if (audioManager != null) {
            result = (audioManager.abandonAudioFocus(listener)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        }
        return result
    }

    /**
     * The listener is attached to the request, so focus changes reach it just as they do on the
     * pre-O path.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createAudioFocusRequest(listener: AudioManager.OnAudioFocusChangeListener): AudioFocusRequest {
        val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        return AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(attributes)
                .setOnAudioFocusChangeListener(listener)
                .build()
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun requestAudioFocusForO(context: Context, audioFocusRequest: AudioFocusRequest): Boolean {
        var result = false
        val audioManager = AudioManagerCompat.getAudioManager(context)
        if (audioManager != null) {
            result = audioManager.requestAudioFocus(audioFocusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }
        return result
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun abandonAudioFocusForO(context: Context, audioFocusRequest: AudioFocusRequest): Boolean {
        var result = false
        val audioManager = AudioManagerCompat.getAudioManager(context)
        if (audioManager != null) {
            result = (audioManager.abandonAudioFocusRequest(audioFocusRequest)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        }
        return result
    }

    fun requestAudioFocus(context: Context, listener: AudioManager.OnAudioFocusChangeListener): Boolean {
        // The early return keeps the O-only helpers, marked with TargetApi, from running on older
        // releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return requestAudioFocusForDeprecated(context, listener)
        val audioFocusRequest = createAudioFocusRequest(listener)
        return requestAudioFocusForO(context, audioFocusRequest)
    }

    fun abandonAudioFocus(context: Context, listener: AudioManager.OnAudioFocusChangeListener): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return abandonAudioFocusForDeprecated(context, listener)
        // The request built here is a new object made from the same listener, not the one built in
        // an earlier requestAudioFocus call.
        val audioFocusRequest = createAudioFocusRequest(listener)
        return abandonAudioFocusForO(context, audioFocusRequest)
    }

}
