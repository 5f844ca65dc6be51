/*
 * Holds one app-wide, lazily created ValsaRoPlayer together with the source, position, loop,
 * buffer, volume and screen-view state used to drive it. The usual path is init once, the setters,
 * setScreenView, then prepare or prepareWithCache to build the player item, then playFeed or play.
 * pause2, resume, stopPlayback and release follow. Status is written both here and by the
 * HyVideoPlayerMonitor installed on each new player, which also forwards events to the optional
 * playerMonitor listener. playFeed, play, pause2, resume and stopPlayback return early while
 * AppLifecycleCallbacks reports the app in background.
 */
package hy.sohu.com.app

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.valsaro.api.SohuCacheIndicator
import com.valsaro.api.SohuPlayerItemBuilder
import com.valsaro.api.SohuPlayerLibManager
import com.valsaro.api.SohuPlayerMonitor
import com.valsaro.api.SohuPlayerSDK
import com.valsaro.api.SohuScreenView
import com.valsaro.api.ValsaRoPlayer
import com.valsaro.player.base.DeviceConstants
import unnamed.AppLifecycleCallbacks
import unnamed.AudioFocusHelper
import unnamed.IdCache
import unnamed.Logger2
import unnamed.PlayerMonitorBase
import unnamed.UserManager2
import unnamed.DeviceInfo3
import unnamed.VideoLog

/**
 * Process-wide wrapper around one ValsaRoPlayer. Setters only store values that prepareWithCache
 * copies into the item, so call them before prepare for them to take effect.
 */
object HyVideoPlayer {
    /**
     * Null until init or orCreatePlayer creates it, and null again after release.
     */
    private var VideoPlay : ValsaRoPlayer ?= null

    var screenView: SohuScreenView? = null
        private set
    /**
     * Starts as COMPLETE, the same value release restores; player events from HyVideoPlayerMonitor
     * overwrite it as well as the calls here.
     */
    private var status: Int = PlayStatus.COMPLETE
    private var bufferDuration: Int = 0 // 缓存时长
    private var channel: Int = 0
    /**
     * Only stored and read back through isRestartOnResume; nothing in this object acts on it.
     */
    private var restartOnResume: Boolean = false
    private var startPosition: Int = 0
    private var loop: Boolean = false
    /**
     * Only stored and exposed through isAutoStart; play is not gated on it here.
     */
    private var autoStart = true
    /**
     * Last stored volume; HyVideoPlayerMonitor reapplies it on preparing, play and completion.
     */
    private var volume = 0f
    /**
     * Created on the first applyVolume and reused afterwards.
     */
    private var focusManager: AudioFocusHelper? = null
    private var switchDelayMs: Long = 200

    @Retention(AnnotationRetention.RUNTIME)
    annotation class PlayStatus {
        companion object {
            const val PREPARING = 0
            const val PREPARED = 1
            const val PLAYING = 2
            const val PAUSED = 4
            const val COMPLETE = 5
            const val FAILED = 6
            const val ERROR = 7
            const val BUFFERING = 8
            const val STOP = 3
        }
    }

    val player: ValsaRoPlayer?
        get() = VideoPlay

    var playerMonitor: SohuPlayerMonitor? = null
        private set

    var uri: String = ""
        private set

    var videoId: Long = 0
        private set

    var signature = ""
        private set

    /**
     * Nothing in this object adds to the list; containsContext only checks membership.
     */
    val contexts: ArrayList<Context> = ArrayList()

    /**
     * 设置播放源
     *
     * @return 播放器单例
     */
    fun setSource(uri: String, videoId: Long): HyVideoPlayer {
        Logger2.log("cx_videoplay", "uri=$uri, vid=$videoId")
        this.uri = uri
        this.videoId = videoId
        return this
    }

    fun setStartPosition(startPosition: Int): HyVideoPlayer {
        Logger2.log("cx_videoplay", "pos=$startPosition")
        this.startPosition = startPosition
        return this
    }

    fun setChannel(channel: Int): HyVideoPlayer {
        this.channel = channel
        return this
    }

    fun setLoop(loop: Boolean): HyVideoPlayer {
        this.loop = loop
        return this
    }

    fun setAutoStart(b: Boolean) {
        autoStart = b
    }

    fun containsContext(context: Context): Boolean {
        return contexts.contains(context)
    }

    val isAutoStart: Boolean
        get() = autoStart

    val playStatus: Int
        get() = status

    /**
     * Creates the player and installs the monitor on demand, so every caller gets a non-null
     * player, including after release.
     */
    val orCreatePlayer: ValsaRoPlayer
        get() {
            if (VideoPlay == null) {
                VideoPlay = ValsaRoPlayer()
                setupMonitor()
            }
            return VideoPlay!!
        }

    val isRestartOnResume: Boolean
        get() {
            return restartOnResume
        }

    val screnView: SohuScreenView?
        get() {
            return screenView
        }

    /**
     * 初始化播放器SDK
     */
    fun init(application: Context) {
        // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch. If SDK
        // init fails, VideoPlay keeps its previous value and orCreatePlayer can still create it
        // later.
        try {
            SohuPlayerSDK.init(application)
            if (!"flavorsOnline_arm64".startsWith("flavorsOnline")) {
                SohuPlayerSDK.useTestUrl()
            }
            Logger2.log("cx_videoplayer", "support=" + SohuPlayerLibManager.isSupportSohuPlayer())
            // Each init call creates a fresh player and monitor in place of the current one.
            VideoPlay = ValsaRoPlayer()
            setupMonitor()
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
        }
    }

    fun setupMonitor() {
        // The new HyVideoPlayerMonitor routes this player's events back into the shared status and
        // listener.
        orCreatePlayer.setSohuPlayerMonitor(HyVideoPlayerMonitor())
    }

    fun prepare(): HyVideoPlayer {
        return prepareWithCache(false)
    }

    fun prepareWithCache(cache: Boolean): HyVideoPlayer {
        // With no video id the item plays the raw uri. A non-zero videoId replaces it with an
        // id-based item on the current channel, so videoId 42 ignores uri.
        var item = SohuPlayerItemBuilder("0", uri)
        if (videoId != 0L) {
            item = SohuPlayerItemBuilder("0", 0L, videoId, channel)
        }
        // Both the flag and a video id are needed; uri-only sources never get a cache indicator.
        if (cache && videoId != 0L) {
            val indicator = SohuCacheIndicator(videoId, channel)
            val cacheEntry = IdCache.INSTANCE.getEntry(videoId)
            // An entry, such as one recorded by HyVideoPlayerMonitor.onPlay, feeds its expireTime
            // and text into the indicator; without one the indicator carries only id and channel.
            if (cacheEntry != null) {
                indicator.setLastTranEndTime(cacheEntry.expireTime) // 设预缓存参数
                indicator.setUrl(cacheEntry.text)
            }
            Logger2.log("video_cache_file", "cache.cacheFileName=" + indicator.cacheFileName)
            item.mSohuCacheIndicator = indicator // 设置预缓存VID
        }
        item.setIsHuYou(true) // 设置呼游授权
        item.setDurationForBuffer(bufferDuration) // 缓存时长
        item.setChanneled("1300030007") // 设置渠道号
        item.setPassport(UserManager2.getInstance().userId) // 用户登录信息
        item.setUid(UserManager2.getInstance().getUserIdOrAlternative()) // uid
        item.setGid(DeviceConstants.getInstance().getmUID()) // gid
        item.startPosition = startPosition
        item.setCv(DeviceInfo3.getVersionName(HyApp.getContext()))
        item.isLoop = loop
        orCreatePlayer.setDataSource(item) // 设置播放源
        return this
    }

    fun playFeed(feedId: String) {
        Logger2.print("kami---", "HyVideoPlayer play")
        VideoLog.trace("video", Exception("play feedId=$feedId"))
        // Returning here leaves the previous signature in place.
        if (AppLifecycleCallbacks.inBackground) return
        // No separator is added: feedId "f1", video id 42 and uri "u" give "f142u". The signature
        // is only logged, here in play and in onPlay.
        signature = concatSignature(feedId, videoId.toString()+"", uri)
        play()
    }

    /**
     * Unlike playFeed, this keeps the signature from the last playFeed.
     */
    fun play() {
        VideoLog.trace("video", Exception("play"))
        VideoLog.trace("video_custom", Exception("play"))
        if (AppLifecycleCallbacks.inBackground) return
        Logger2.log("cx_videoplay", "player uri=" + uri)
        Logger2.log("cx_videoplay_sig", "sig=" + signature)
        orCreatePlayer.play()
    }

    val isPlaying: Boolean
        get() {
            // Reading this creates the player if none exists.
            return orCreatePlayer.isPlaybackState
        }

    fun pause2() {
        Logger2.print("kami---", "HyVideoPlayer pause $isPlaying")
        VideoLog.trace("video", Exception("pause"))
        // Only a playing player is paused. The listener is told first, then status becomes PAUSED
        // without waiting for the player's own callback.
        if (!isPlaying || AppLifecycleCallbacks.inBackground) return
        if (playerMonitor != null) {
            playerMonitor?.onPause()
        }
        orCreatePlayer.pause()
        updatePlayStatus(PlayStatus.PAUSED)
    }

    fun resume() {
        Logger2.print("kami---", "HyVideoPlayer resume")
        VideoLog.trace("video", Exception("resume"))
        if (AppLifecycleCallbacks.inBackground) return
        orCreatePlayer.play()
        // Status becomes PLAYING right away; onPlay from the monitor sets it again when the player
        // reports it.
        updatePlayStatus(PlayStatus.PLAYING)
    }

    fun setPlayStatus(status: Int) {
        this.status = status
    }

    /**
     * Same effect as setPlayStatus: both just overwrite the status.
     */
    fun updatePlayStatus(status: Int) {
        this.status = status
    }

    /**
     * The listener gets onStop, plus onPlayerEvent if it is a PlayerMonitorBase, before the player
     * stops. It is detached once stop returns, so later player events are not forwarded to it.
     */
    fun stopPlayback(immediate: Boolean = false) {
        Logger2.print("kami---", "HyVideoPlayer stop $isPlaying ，status = $playStatus")
        if (AppLifecycleCallbacks.inBackground) return
        if (playerMonitor != null) {
            playerMonitor?.onStop()
            if (playerMonitor is PlayerMonitorBase) {
                (playerMonitor as PlayerMonitorBase).onPlayerEvent()
            }
        }
        VideoLog.trace("video", Exception("stop"))
        orCreatePlayer.stop(immediate) // 停止播放
        playerMonitor(null)
        updatePlayStatus(PlayStatus.STOP)
    }

    /**
     * Unlike stopPlayback, this ignores the background flag and does not notify the listener. It
     * drops the view and listener, releases the player and resets status to COMPLETE;
     * orCreatePlayer builds a fresh player afterwards.
     */
    fun release() {
        screenView = null
        if (VideoPlay != null) {
            VideoPlay?.stop(false)
        }
        playerMonitor = null
        if (VideoPlay != null) {
            VideoPlay?.release()
        }
        VideoPlay = null
        updatePlayStatus(PlayStatus.COMPLETE)
    }

    fun setRestartOnResume(restartOnResume: Boolean) {
        this.restartOnResume = restartOnResume
    }


    fun setScreenView(currentScreenView: SohuScreenView): HyVideoPlayer {
        Logger2.log("kami", "currentScreenView = $currentScreenView")
        // In preparing, prepared, playing or paused state, current playback is stopped first,
        // which also detaches the listener; STOP, COMPLETE, FAILED, ERROR and BUFFERING go
        // straight to the swap.
        if (playStatus == PlayStatus.PLAYING || playStatus == PlayStatus.PREPARED || playStatus == PlayStatus.PREPARING || playStatus == PlayStatus.PAUSED) {
            stopPlayback(false)
        }
        screenView = currentScreenView
        orCreatePlayer.setSohuScreenView(screenView) // 设置容器
        return this
    }

    /**
     * Passing null detaches the listener, as stopPlayback does.
     */
    fun playerMonitor(playerMonitor: SohuPlayerMonitor?): HyVideoPlayer {
        this.playerMonitor = playerMonitor
        return this
    }

    /**
     * 设置缓存时长
     */
    fun setBufferDuration(durationForBuffer: Int): HyVideoPlayer {
        this.bufferDuration = durationForBuffer
        return this
    }

    /**
     * 设置音量
     */
    fun applyVolume(app: Application, volume: Float): HyVideoPlayer {
        // Zero volume abandons audio focus and any other value requests it; for example, 0.5 sets
        // the player volume and requests focus.
        HyVideoPlayer.volume = volume
        if (focusManager == null) {
            focusManager = AudioFocusHelper(app)
        }
        orCreatePlayer.setVolume(volume)
        VideoLog.log("video_custom", "volume = $volume")
        if (volume == 0f) {
            focusManager?.abandonFocus()
        } else {
            focusManager?.requestFocus()
        }
        return this
    }

    /**
     * Seeks directly on whichever thread calls it.
     */
    @JvmStatic
    fun seekOnPlayer(msec: Int) {
        orCreatePlayer.seekTo(msec)
    }

    @JvmStatic
    fun getVolume(): Float {
        return volume
    }

    /**
     * Only stores the value; the player keeps its volume until the next applyVolume, as onComplete
     * does right after.
     */
    @JvmStatic
    fun setVolume2(volume: Float) {
        HyVideoPlayer.volume = volume
    }

    fun concatSignature(feedId: String, vid: String, url: String): String {
        return feedId + vid + url
    }

    /**
     * From a non-main thread the seek is posted to the main looper, so the method returns before
     * the seek happens.
     */
    fun seekTo2(msec: Int) {
        VideoLog.trace("video", Exception("seekTo() pos=$msec"))
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Handler(Looper.getMainLooper()).post(Runnable {
                seekOnPlayer(msec)
            })
        } else {
            orCreatePlayer.seekTo(msec)
        }
    }
}
