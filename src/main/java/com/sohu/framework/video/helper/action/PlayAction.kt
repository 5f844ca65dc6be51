/*
 * Declares the control surface of a video player: choose a resource, then play, pause, seek, stop
 * or release it, and adjust speed, definition, volume and mute. setResource and setMutePlay return
 * the action so calls can be chained before play().
 */
package com.sohu.framework.video.helper.action

import com.sohu.framework.video.helper.resource.AbsMedia

interface PlayAction {

    /**
     * 更新是否复用
     */
    var isReuse: Boolean

    /**
     * 快退
     */
    fun fastBackward(sec: Int)

    /**
     * 快进
     */
    fun fastForward(sec: Int)

    /**
     * 当前实际播放的倍速
     */
    fun getPlaySpeed(): Float

    /**
     * 获取当前播放的清晰度
     */
    fun getCurDefinition(): Int

    /**
     * 获取当前播放的资源
     */
    fun getResource(): AbsMedia?

    /**
     * 获取音量
     */
    fun getVolume(): Float

    /**
     * 设置清晰度
     */
    fun setDefinition(mode: Int)

    /**
     * 设置是否静音播放
     */
    fun setMutePlay(mute: Boolean): PlayAction

    /**
     * 设置播放倍速
     */
    fun setPlaySpeed(speed: Float)

    /**
     * 设置要播放的资源
     */
    fun setResource(resource: AbsMedia): PlayAction

    /**
     * 设置音量
     */
    fun setVolume(volume: Float)

    /**
     * 暂停
     */
    fun pause()

    /**
     * 播放
     */
    fun play()

    /**
     * 完全释放资源
     */
    fun release()

    /**
     * 跳到某个时间点
     */
    fun seekTo(position: Int)

    /**
     * 停止播放
     */
    fun stop(resumable: Boolean)

    /**
     * 是否在播放
     */
    val isPlaying: Boolean

    /**
     * Read-only; setMutePlay is the only member here that changes it.
     */
    val isMutePlay: Boolean
}
