/*
 * Implements PlayAction on the SDK's ValsaRoPlayer. setResource only records the VideoResource;
 * play() does the binding through initPlayer. initPlayer attaches the resource's view, turns the
 * resource into an item builder via convert, sets it as the data source, installs a fresh
 * PlayListenerBoundSohu and then starts playback. The monitor posts state codes into playState,
 * and isPlaying reads them. Other getters query the player directly.
 */
package com.sohu.framework.video.helper.player

import androidx.lifecycle.MutableLiveData

import com.sohu.framework.Framework
import com.sohu.framework.loggroupuploader.Log
import com.sohu.framework.video.helper.AppVideoConfig
import com.sohu.framework.video.helper.action.PlayAction
import com.sohu.framework.video.helper.listener.PlayListenerBoundSohu
import com.sohu.framework.video.helper.resource.AbsMedia
import com.sohu.framework.video.helper.resource.VideoResource
import com.valsaro.api.SohuCacheIndicator
import com.valsaro.api.SohuPlayerItemBuilder
import com.valsaro.api.SohuPlayerSDK
import com.valsaro.api.ValsaRoPlayer
import com.valsaro.player.base.AppContext

class ValsaRoPlayerImp : PlayAction {

    /**
     * Created on the first call that touches the player, and initialises the SDK just before
     * construction.
     */
    private val actualPlayer: ValsaRoPlayer by lazy {
        initSdk()
        ValsaRoPlayer()
    }

    private var playMedia: VideoResource? = null
    /**
     * The previous resource. initPlayer compares its view with the current one to decide whether
     * to move the video surface.
     */
    private var oldPlayMedia: VideoResource? = null
    /**
     * Starts at 3, a code that no callback in PlayListenerBoundSohu posts, so isPlaying is false
     * until onPlay.
     */
    private val playState = MutableLiveData<Int>(3)

    override var isReuse = false

    /**
     * 用于缓存标识的清晰度
     */
    private var definition: Int = 2

    /**
     * Vid playback needs both vid and site to be positive; otherwise the url is used. Example:
     * vid=100 with site=0 and a null url yields null, and initPlayer then sets no data source.
     */
    private fun convert(playMedia: VideoResource): SohuPlayerItemBuilder? {
        var builder: SohuPlayerItemBuilder? = null
        Log.d("VideoPlay_Sohu_Player", "convert()")
        if (playMedia.vid > 0 && playMedia.site > 0) {
            builder = SohuPlayerItemBuilder("", 0, playMedia.vid, playMedia.site)
        } else playMedia.url?.let {
            builder = SohuPlayerItemBuilder("", it)
        }
        // Only vid-based items get a cache indicator. It is keyed by vid, site and the last
        // definition passed to setDefinition.
        if (playMedia.isVidPlay && builder != null) {
            builder?.sohuCacheIndicator = SohuCacheIndicator(
                playMedia.vid,
                playMedia.site,
                definition
            )
        }
        builder?.isUnplayAudio = playMedia.silentPlay
        builder?.setLoop(playMedia.isLoop)
        builder?.isLive = playMedia.isLive

        builder?.jumpAD= AppVideoConfig.instance.jumpAd
        return builder
    }

    /**
     * With isReuse set, the first child of the old resource's container is moved into the new
     * container. Inside the inner run, videoView refers to oldPlayMedia's view. moveView is only
     * logged.
     */
    private fun initPlayer() {
        playMedia?.run {
            var moveView = false
            if (isReuse) {
                oldPlayMedia?.run {
                    if (this.videoView == playMedia?.videoView) {
                        moveView = true
                    } else {
                        // 移动vv
                        val childAt = videoView?.getChildAt(0)
                        if (childAt != null) {
                            videoView?.removeView(childAt)
                            playMedia?.videoView?.addView(childAt)
                            moveView = true
                        }
                    }
                }
            }
            Log.d(
                "VideoPlay_Sohu_Player",
                "initPlayer() --> " + mediaId + "  isReuse=" + isReuse + "  moveView=" + moveView
            )
            actualPlayer.setSohuScreenView(this.videoView)
            convert(this)?.run {
                actualPlayer.setDataSource(this)
            }
            // A new monitor is installed on each call, so a listener changed on the resource takes
            // effect at the next play().
            actualPlayer.setSohuPlayerMonitor(PlayListenerBoundSohu(this.playListener, playState))
            // After play(), old and current point to the same resource until the next setResource.
            oldPlayMedia = playMedia
        }
    }

    private fun initSdk() {
        // runCatching swallows any exception thrown by SDK initialisation.
        runCatching {
            // AppContext 为空表示 SDK 未初始化
            if (AppContext.getInstance() == null) {
                SohuPlayerSDK.init(Framework.getContext())
            }
        }
    }

    override fun fastBackward(sec: Int) {
        Log.d("VideoPlay_Sohu_Player", "fastBackward()  $sec")
        actualPlayer.fastBackward(sec)
    }


    override fun fastForward(sec: Int) {
        Log.d("VideoPlay_Sohu_Player", "fastForward()  $sec")
        actualPlayer.fastForward(sec)
    }


    override fun getPlaySpeed(): Float {
        return actualPlayer.currentPlaySpeed
    }


    override fun getCurDefinition(): Int {
        return actualPlayer.currentDefinition
    }


    override fun getResource(): AbsMedia? {
        return playMedia
    }


    override fun getVolume(): Float {
        Log.d(
            "VideoPlay_Sohu_Player",
            "getVolume() "
        )
        return 0f
    }


    override fun setDefinition(mode: Int) {
        // Stored so that items built later by convert use this definition in their cache
        // indicator.
        definition = mode
        actualPlayer.changeDefinition(mode)
    }


    override fun setMutePlay(mute: Boolean): PlayAction {
        return this
    }


    override fun setPlaySpeed(speed: Float) {
        actualPlayer.setPlaySpeed(speed)
    }


    /**
     * Resources that are not a VideoResource are ignored, yet this is still returned.
     */
    override fun setResource(resource: AbsMedia): ValsaRoPlayerImp {
        if (resource is VideoResource) {
            oldPlayMedia = playMedia
            playMedia = resource
        }
        return this
    }


    override fun setVolume(volume: Float) {
        Log.d(
            "VideoPlay_Sohu_Player",
            "setVolume()  $volume"
        )
        actualPlayer.volume = volume
    }


    override fun pause() {
        Log.d("VideoPlay_Sohu_Player", "pause()")
        actualPlayer.pause()
    }


    override fun play() {
        Log.e("VideoPlay_Sohu_Player", "imp play() player = " + actualPlayer.hashCode())
        // Runs on every call, including a resume after pause(). It rebinds the view, data source
        // and monitor before playing.
        initPlayer()
        actualPlayer.play()
    }


    override fun release() {
        Log.d("VideoPlay_Sohu_Player", "release()")
        actualPlayer.release()
    }


    override fun seekTo(position: Int) {
        Log.d("VideoPlay_Sohu_Player", "seekTo() $position")
        actualPlayer.seekTo(position)
    }


    override fun stop(resumable: Boolean) {
        Log.d("VideoPlay_Sohu_Player", "stop()")
        actualPlayer.stop(resumable)
    }


    /**
     * True only after the onPlay post has been delivered; pause, stop, complete or error replaces
     * the code.
     */
    override val isPlaying: Boolean
        get() = playState.value == 4


    override val isMutePlay: Boolean
        get() = false
}
