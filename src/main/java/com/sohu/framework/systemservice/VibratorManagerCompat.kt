/*
 * Drives the device vibrator through wrappers around Vibrator that tolerate null arguments. The
 * one-shot and waveform helpers build a VibrationEffect from their arguments and pass it to
 * vibrate(context, effect), which looks up the service and plays the effect. The deprecated
 * overloads pass durations or patterns straight to the legacy Vibrator methods. Any null argument,
 * or a failed service lookup, turns a call into a silent no-op.
 */
package com.sohu.framework.systemservice

import android.content.Context
import android.media.AudioAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import com.sohu.framework.loggroupuploader.Log

object VibratorManagerCompat {
    private const val TAG = "VibratorManagerCompat"

    /**
     * Returns the Vibrator service, or null when the context is null or the lookup throws, after
     * logging the stack trace.
     */
    private fun getVibratorManager(context: Context?): Vibrator? {
        return if (context == null) {
            null
        } else try {
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        } catch (e: Exception) {
            Log.e(TAG, Log.getStackTraceString(e))
            null
        }
    }

    fun hasVibrator(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val vibratorManager = getVibratorManager(context)
        if (vibratorManager != null) {
            return vibratorManager.hasVibrator()
        }
        return false
    }

    fun hasAmplitudeControl(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val vibratorManager = getVibratorManager(context)
        if (vibratorManager != null) {
            return vibratorManager.hasAmplitudeControl()
        }
        return false
    }

    fun vibratorOneShot(context: Context?) {
        // Defaults to a 50 ms pulse; the next overload then supplies the default amplitude.
        vibratorOneShot(context, 50)
    }

    fun vibratorOneShot(context: Context?, milliseconds: Long?) {
        vibratorOneShot(context, milliseconds, VibrationEffect.DEFAULT_AMPLITUDE)
    }

    fun vibratorOneShot(context: Context?, milliseconds: Long?, amplitude: Int?) {
        if (context == null || milliseconds == null || amplitude == null) {
            return
        }
        // createOneShot throws IllegalArgumentException for a non-positive duration, or for an
        // amplitude outside 1 to 255 other than DEFAULT_AMPLITUDE, and nothing here catches it.
        val vibe = VibrationEffect.createOneShot(milliseconds, amplitude)
        vibrate(context, vibe)
    }

    fun vibratorWave(
        context: Context?,
        timings: LongArray?,
        amplitude: IntArray?,
        repeat: Int?
    ) {
        if (context == null || timings == null || amplitude == null || repeat == null) {
            return
        }
        // timings and amplitude must have the same length. repeat is -1 to play once, or an index
        // into timings where looping restarts; e.g. timings [0, 100, 200] with repeat 1 replays
        // the 100 and 200 ms segments until cancel.
        val vibe = VibrationEffect.createWaveform(timings, amplitude, repeat)
        vibrate(context, vibe)
    }

    fun vibratorWave(
        context: Context?,
        timings: LongArray?,
        repeat: Int?
    ) {
        if (context == null || timings == null || repeat == null) {
            return
        }
        // Without amplitudes the timings alternate off and on, starting with an off period.
        val vibe = VibrationEffect.createWaveform(timings, repeat)
        vibrate(context, vibe)
    }


    fun vibrate(context: Context?, vibe: VibrationEffect?) {
        if (context == null || vibe == null) {
            return
        }
        val vibratorManager = getVibratorManager(context)
        vibratorManager?.vibrate(vibe)
    }

    /**
     * 此方法在API级别26（Android8.0）中已弃用。
     */
    @Deprecated("此方法在API级别26（Android8.0）中已弃用。")
    fun vibrate(context: Context?, milliseconds: Long?) {
        if (context == null || milliseconds == null) {
            return
        }
        val vibratorManager = getVibratorManager(context)
        vibratorManager?.vibrate(milliseconds)
    }

    fun vibrate(context: Context?, vibe: VibrationEffect?, attributes: AudioAttributes?) {
        if (context == null || vibe == null || attributes == null) {
            return
        }
        val vibratorManager = getVibratorManager(context)
        vibratorManager?.vibrate(vibe, attributes)
    }

    /**
     * 此方法在API级别26（Android8.0）中已弃用。
     */
    @Deprecated("此方法在API级别26（Android8.0）中已弃用。")
    fun vibrate(context: Context?, milliseconds: Long?, attributes: AudioAttributes?) {
        if (context == null || milliseconds == null || attributes == null) {
            return
        }
        val vibratorManager = getVibratorManager(context)
        vibratorManager?.vibrate(milliseconds, attributes)
    }

    /**
     * 此方法在API级别26（Android8.0）中已弃用。
     */
    @Deprecated("此方法在API级别26（Android8.0）中已弃用。")
    fun vibrate(context: Context?, pattern: LongArray?, repeat: Int?) {
        if (context == null || pattern == null || repeat == null) {
            return
        }
        val vibratorManager = getVibratorManager(context)
        // The pattern uses the same off/on alternation and repeat index as the effect-based
        // waveform.
        vibratorManager?.vibrate(pattern, repeat)
    }

    /**
     * 此方法在API级别26（Android8.0）中已弃用。
     */
    @Deprecated("此方法在API级别26（Android8.0）中已弃用。")
    fun vibrate(context: Context?, pattern: LongArray?, repeat: Int?, attributes: AudioAttributes?) {
        if (context == null || pattern == null || repeat == null || attributes == null) {
            return
        }
        val vibratorManager = getVibratorManager(context)
        vibratorManager?.vibrate(pattern, repeat, attributes)
    }

    fun cancel(context: Context?) {
        if (context == null) {
            return
        }
        val vibratorManager = getVibratorManager(context)
        // Stops vibration started through this service, including a repeating waveform.
        vibratorManager?.cancel()
    }
}
