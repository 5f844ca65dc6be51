/*
 * Implements PlayAction by forwarding calls to a player taken from PlayerPool. A global helper
 * uses the pool's global player, and others use a pooled player matched by media id. Until
 * setResource runs, expectPlayer is null, so forwarded calls do nothing and getters return -1,
 * false or 0. play() requests or abandons audio focus according to the mute flag. The focus
 * listener pauses playback on loss unless muted.
 */
package com.sohu.framework.video.helper

import android.media.AudioManager
import com.sohu.framework.Framework
import com.sohu.framework.loggroupuploader.Log
import com.sohu.framework.systemservice.volume.AudioManagerCompat
import com.sohu.framework.video.helper.action.PlayAction
import com.sohu.framework.video.helper.resource.AbsMedia
import com.sohu.framework.video.helper.resource.VideoResource

/**
 * 统一的视频播放对接类，接口完全同[PlayAction]
 * 目的是将播放器的具体实现完全隐藏掉。
 */
class VideoPlayerHelper(isGlobal: Boolean = false) : PlayAction {
    /**
     * Read by play() and the focus listener; changed only through setMutePlay.
     */
    private var isMute = false //是否是静音

    companion object {
        fun log(log: String) {
            Log.d("VideoPlay_Helper", log)
        }
    }

    /**
     * Set only by source(); calling setResource directly leaves this null, so getResource returns
     * null.
     */
    private var videoResource: VideoResource? = null

    private var expectPlayer: PlayAction? = null

    var isGlobal: Boolean = isGlobal

    override fun getResource(): AbsMedia? {
        return videoResource
    }

    //设置视频资源，需要在设置剩余属性前调用
    fun source(resources: VideoResource): VideoPlayerHelper {
        videoResource = resources
        return setResource(resources)
    }

    private fun checkPlayer() {
    }

    //音频焦点变化监听，非静音播放时失去焦点暂停播放
    private val audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        Log.d("VideoPlay_audio", "onAudioFocusChange() $focusChange")
        when (focusChange) {
            // Transient loss also pauses. Regaining focus does nothing, so playback does not
            // resume by itself.
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (!isMutePlay()) {
                    Log.d("VideoPlay_audio", "onAudioFocusChange() $focusChange call pause")
                    pause()
                }
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
            }
        }
    }

    override fun pause() {
        log("pause()=======")
        expectPlayer?.pause()
    }

    override fun play() {
        log("play()======= " + " isMute=$isMute")
        val app = Framework.getContext()
        // Muted playback gives up focus so other audio keeps playing. Unmuted playback requests it
        // with the listener attached.
        if (isMute) {
            AudioManagerCompat.abandonAudioFocus(app, audioFocusChangeListener)
        } else {
            AudioManagerCompat.requestAudioFocus(app, audioFocusChangeListener)
        }
        expectPlayer?.play()
        log("play()=======end")
    }

    override fun stop(resumable: Boolean) {
        log("stop()=======")
        // The resumable argument is not passed on; the player is stopped with true.
        expectPlayer?.stop(true)
    }

    override fun release() {

    }

    override fun setResource(resource: AbsMedia): VideoPlayerHelper {
        log("setResource()=======")
        // Each call asks the pool again. For a global helper this stops every pooled player first.
        // For others the pool may hand back a recycled slot another helper was using.
        expectPlayer = if (isGlobal) {
            PlayerPool.instance.getGlobal()
        } else {
            PlayerPool.instance.getPlayer(resource)
        }
        // A recycled player already got this resource from the pool; it is set again here for new
        // or matched players.
        expectPlayer?.setResource(resource)
        return this
    }

    override fun setReuse(reuse: Boolean) {

    }

    override fun isReuse(): Boolean {
        return false
    }

    override fun seekTo(position: Int) {
        log("seekTo()======= $position")
        expectPlayer?.seekTo(position)
    }

    override fun fastForward(sec: Int) {
        expectPlayer?.fastForward(sec)
    }

    override fun fastBackward(sec: Int) {
        expectPlayer?.fastBackward(sec)
    }

    override fun setVolume(volume: Float) {
        log("setVolume()======= $volume")
        expectPlayer?.setVolume(volume)
    }

    override fun getVolume(): Float {
        return 0f
    }

    override fun setMutePlay(mute: Boolean): VideoPlayerHelper {
        this.isMute = mute
        // Volume is 0 for mute and 1 otherwise. Before setResource only the flag is stored, and
        // setResource does not apply it afterwards.
        expectPlayer?.setVolume(if (mute) 0f else 1f)
        return this
    }

    override fun isMutePlay(): Boolean {
        return isMute
    }

    override fun setDefinition(mode: Int) {
        expectPlayer?.setDefinition(mode)
    }

    override fun getCurDefinition(): Int {
        return expectPlayer?.getCurDefinition() ?: -1
    }

    override fun isPlaying(): Boolean {
        return expectPlayer?.isPlaying() ?: false
    }

    override fun setPlaySpeed(speed: Float) {
        expectPlayer?.setPlaySpeed(speed)
    }

    override fun getPlaySpeed(): Float {
        // Falls back to 0 when no player has been chosen yet.
        expectPlayer?.getPlaySpeed()?.let {
            return it
        }
        return 0f
    }
}
