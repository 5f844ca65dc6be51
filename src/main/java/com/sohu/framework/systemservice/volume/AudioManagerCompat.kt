/*
 * Wraps the platform AudioManager for the music stream, so callers can read and set media volume
 * as raw steps, as a 0 to 1 fraction, or as a scaled level, and can reach headset listeners,
 * volume listeners and audio focus. Each volume call fetches the manager through getAudioManager
 * and falls back to a fixed default (0 for the current volume, 1 for the maximum) when the context
 * is null or the lookup fails. The level methods pass raw steps through handleVolumeFactor, so
 * devices with more than 100 steps are read and set on a scale ten times smaller. Listener and
 * focus calls go to VolumeChangeEngine, OutputChannelEngine and AudioFocusEngine, and each add
 * first initialises its engine with Framework.getContext().
 */
package com.sohu.framework.systemservice.volume

import android.content.Context
import android.media.AudioManager
import com.sohu.framework.Framework
import com.sohu.framework.loggroupuploader.Log
import com.sohu.framework.systemservice.volume.audiofocus.AudioFocusEngine
import com.sohu.framework.systemservice.volume.outputchannel.OutputChannelEngine
import com.sohu.framework.systemservice.volume.outputchannel.OutputChannelUtils
import com.sohu.framework.systemservice.volume.volumechange.VolumeChangeEngine
import com.sohu.framework.utils.SohuLogUtils
import androidx.lifecycle.LifecycleOwner

object AudioManagerCompat {

    /**
     * Also used as the log tag by HeadsetPlugReceiver, OutputChannelEngine and OutputChannelUtils,
     * so all headset logs share this tag.
     */
    const val TAG = "VolumeUtils"

    /*
    * 最大系统音量 > 100 时，音量因子为0.1f，其余情况默认为1f
    * */
    private fun handleVolumeFactor(context: Context?): Float {
        if (context == null) {
            return 1f
        }
        val sysMaxVolume = getMaxSystemVolume(context)
        // Example: a maximum of 150 steps gives 0.1, so step 120 reads as level 12. A maximum of
        // 15 steps, or a failed lookup that falls back to 1, keeps the factor at 1.
        val volumeFactor = if (sysMaxVolume > 100) 0.1f else 1f
        return volumeFactor
    }

    fun getAudioManager(context: Context?): AudioManager? {
        if (context == null) {
            return null
        }
        try {
            // A null service makes the cast to the non-null AudioManager throw, and the catch
            // below turns that, like any other failure, into a null return.
            return context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        } catch (e: Exception) {
            com.sohu.framework.loggroupuploader.Log.e(TAG, Log.getStackTraceString(e))
        }
        return null
    }

    /**
     * 设置系统媒体当前音量
     *
     * @param context 上下文
     * @param level   矫正后的百分比当量
     */
    fun setStreamVolumeLevel(context: Context?, level: Int?) {
        if (context == null || level == null) {
            return
        }
        val volumeFactor = handleVolumeFactor(context)
        // Dividing undoes the scaling in getCurSystemVolumeLevel: with factor 0.1, level 5 becomes
        // step 50, and with factor 1 the level is used as the step. The conversion to Int
        // truncates.
        val sysLevel = (level.div(volumeFactor)).toInt()// 还原后的系统音量
        setStreamVolume(context, sysLevel)
    }

    /**
     * 当前媒体音量百分比
     *
     * @param context 上下文
     * @return 失败返回0，正常返回0~1.f
     */
    fun getStreamVolumePercent(context: Context?): Float {
        if (context == null) {
            return 0f
        }
        val sysMaxVolume = getMaxSystemVolume(context).toFloat()// 系统最大音量
        val curSysVolume = getCurSystemVolume(context).toFloat()// 当前系统音量
        // Example: step 7 of 15 gives about 0.467. A failed current lookup yields 0, and a failed
        // maximum lookup divides by its fallback of 1.
        return curSysVolume.div(sysMaxVolume)
    }

    /**
     * 设置系统媒体当前音量 百分比
     *
     * @param context 上下文
     * @param percent 0~1.f
     */
    fun setStreamVolumePercent(context: Context?, percent: Float?) {
        if (context == null || percent == null) {
            return
        }
        val sysMaxVolume = getMaxSystemVolume(context).toFloat()// 系统最大音量
        // The caller must keep percent between 0 and 1, since nothing here clamps it. toInt
        // truncates: with 15 steps, 0.5 gives 7.5 and sets step 7.
        val sysLevel = (sysMaxVolume * percent).toInt()// 还原后的系统音量
        setStreamVolume(context, sysLevel)
    }

    /**
     * 抬高音量
     */
    fun raiseVolume(context: Context?) {
        if (context == null) {
            return
        }
        try {
            val audioManager = getAudioManager(context)
            // Moves the music stream up one step, with the same flag used by every other volume
            // change in this object. A null manager turns the call into a no-op.
            audioManager?.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
            )
        } catch (e: Exception) {
            SohuLogUtils.e(TAG, e.stackTrace.toString())
        }
    }

    /**
     * 降低音量
     */
    fun lowerVolume(context: Context?) {
        if (context == null) {
            return
        }
        try {
            val audioManager = getAudioManager(context)
            // Moves the music stream down one step. A null manager or an exception leaves the
            // volume unchanged.
            audioManager?.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
            )
        } catch (e: Exception) {
            SohuLogUtils.e(TAG, e.stackTrace.toString())
        }
    }

    /**
     * 媒体当前系统音量
     *
     * @param context 上下文
     * @return 失败返回0
     */
    fun getCurSystemVolume(context: Context?): Int {
        var curSystemVolume = 0
        if (context == null) {
            return curSystemVolume
        }
        try {
            val audioManager = getAudioManager(context)
            audioManager?.let {
                // Stays 0 if the manager is null or the call throws, so getStreamVolumePercent and
                // getCurSystemVolumeLevel then report 0 as well.
                curSystemVolume = it.getStreamVolume(AudioManager.STREAM_MUSIC)
            }
        } catch (e: Exception) {
            SohuLogUtils.e(TAG, e.stackTrace.toString())
        }
        return curSystemVolume
    }

    /**
     * 媒体当前音量
     *
     * @param context 上下文
     * @return 失败返回0，大于100，则被缩放到0~100了
     */
    fun getCurSystemVolumeLevel(context: Context?): Int {
        var curStreamVolume = 0
        if (context == null) {
            return curStreamVolume
        }
        val volumeFactor = handleVolumeFactor(context)
        val sysCurVolume = getCurSystemVolume(context)
        // Example: step 125 on a 150-step device gives 125 × 0.1 = 12.5, truncated to 12. On a
        // 15-step device the step is returned unchanged.
        curStreamVolume = ((sysCurVolume * volumeFactor)).toInt()
        return curStreamVolume
    }

    /**
     * 设置媒体音量
     *
     * @param streamVolume 系统当前音量
     */
    fun setStreamVolume(context: Context?, streamVolume: Int?) {
        if (context == null || streamVolume == null) {
            return
        }
        try {
            val audioManager = getAudioManager(context)
            // The value goes to the platform as a raw step. setStreamVolumeLevel and
            // setStreamVolumePercent have already converted their inputs to steps.
            audioManager?.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                streamVolume,
                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
            )
        } catch (e: Exception) {
            SohuLogUtils.e(TAG, e.stackTrace.toString())
        }
    }

    /**
     * 媒体系统最大音量
     *
     * @param context 上下文
     * @return 失败返回1
     */
    fun getMaxSystemVolume(context: Context?): Int {
        // The fallback of 1 keeps the division in getStreamVolumePercent finite when the lookup
        // fails.
        var streamMaxVolume = 1
        if (context == null) {
            return streamMaxVolume
        }
        try {
            val audioManager = getAudioManager(context)
            audioManager?.let {
                streamMaxVolume = it.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            }
        } catch (e: Exception) {
            SohuLogUtils.e(TAG, e.stackTrace.toString())
        }
        return streamMaxVolume
    }

    /**
     * 媒体最大音量
     *
     * @param context 上下文
     * @return 失败返回1，大于100，则被缩放到0~100了
     */
    fun getMaxSystemVolumeLevel(context: Context?): Int {
        var streamMaxVolume = 1
        if (context == null) {
            return streamMaxVolume
        }
        val volumeFactor = handleVolumeFactor(context)
        val sysCurVolume = getMaxSystemVolume(context)
        // Example: 150 steps scale to 15, and 15 steps stay 15. A null context returns the
        // fallback 1 without scaling.
        streamMaxVolume = ((sysCurVolume * volumeFactor)).toInt()
        return streamMaxVolume
    }

    /**
     * 监听音量变化
     */
    fun addVolumeChangeListener(listener: VolumeChangeEngine.OnVolumeChangeListener?) {
        if (listener == null) {
            return
        }
        // The engine is initialised from Framework.getContext(), not from a caller's context, and
        // this happens before the listener is added.
        VolumeChangeEngine.init(Framework.getContext())
        VolumeChangeEngine.addListener(listener)
    }

    fun removeVolumeChangeListener(listener: VolumeChangeEngine.OnVolumeChangeListener?) {
        if (listener == null) {
            return
        }
        VolumeChangeEngine.removeListener(listener)
    }

    /**
     * 音量变化回调
     * @param lifecycleOwner     跟随页面生命周期移除监听
     * @param listener  音量变化回调
     */
    fun addVolumeChangeListener(lifecycleOwner: LifecycleOwner?, listener: VolumeChangeEngine.OnVolumeChangeListener?) {
        if(lifecycleOwner == null || listener == null){
            return
        }
        VolumeChangeEngine.init(Framework.getContext())
        VolumeChangeEngine.addListener(lifecycleOwner,listener)
    }

    fun addOutputChannelListener(listener: OutputChannelEngine.OnOutputChannelListener?) {
        if (listener == null) {
            return
        }
        // OutputChannelEngine.init creates and registers its receiver only on the first call, so
        // later adds only join the listener list.
        OutputChannelEngine.init(Framework.getContext())
        OutputChannelEngine.addListener(listener)
    }

    fun removeOutputChannelListener(listener: OutputChannelEngine.OnOutputChannelListener?) {
        if (listener == null) {
            return
        }
        // Only the list shrinks. The broadcast receiver stays registered even after the last
        // listener is removed.
        OutputChannelEngine.removeListener(listener)
    }

    /**
     * 耳机插拔回调
     * @param lifecycleOwner     跟随页面生命周期移除监听
     * @param listener  插拔变化回调
     */
    fun addOutputChannelListener(lifecycleOwner: LifecycleOwner?, listener: OutputChannelEngine.OnOutputChannelListener?) {
        if(lifecycleOwner == null || listener == null){
            return
        }
        OutputChannelEngine.init(Framework.getContext())
        // This variant also removes the listener when the owner reaches ON_DESTROY, but only if
        // the listener was not already in the list.
        OutputChannelEngine.addListener(lifecycleOwner, listener)
    }

    fun isHeadSetConnected(context: Context?): Boolean {
        if (context == null) return false
        // Gives true when the Bluetooth A2DP profile, the Bluetooth headset profile or a wired
        // headset reports a connection.
        return OutputChannelUtils.isHeadSetConnected(context)
    }

    /**
     * 声音焦点
     *
     * @param context  Context
     * @param listener OnAudioFocusChangeListener
     * @return 是否有焦点
     */
    fun requestAudioFocus(context: Context?, listener: AudioManager.OnAudioFocusChangeListener?): Boolean {
        var isGrantedFocus = false
        if (context == null || listener == null) {
            return isGrantedFocus
        }
        try {
            // An exception thrown by the engine is logged and reported as no focus granted.
            isGrantedFocus = AudioFocusEngine.requestAudioFocus(context, listener)
        } catch (e: Exception) {
            SohuLogUtils.e(TAG, e.stackTrace.toString())
        }
        return isGrantedFocus
    }

    /**
     * 声音焦点
     *
     * @param context  Context
     * @param listener OnAudioFocusChangeListener
     * @return 是否放回焦点
     */
    fun abandonAudioFocus(context: Context?, listener: AudioManager.OnAudioFocusChangeListener?): Boolean {
        var isGrantedFocus = false
        if (context == null || listener == null) {
            return isGrantedFocus
        }
        try {
            // Gives true only when the engine reports AUDIOFOCUS_REQUEST_GRANTED. Null input or an
            // exception gives false.
            isGrantedFocus = AudioFocusEngine.abandonAudioFocus(context, listener)
        } catch (e: Exception) {
            SohuLogUtils.e(TAG, e.stackTrace.toString())
        }
        return isGrantedFocus
    }
}
