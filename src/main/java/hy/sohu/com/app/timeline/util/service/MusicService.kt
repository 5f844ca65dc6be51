/*
 * A bound service plays one audio stream from a URL with MediaPlayer, driven through the
 * PlayerCallback methods of the binder that onBind returns. playMusic builds a fresh player,
 * queues a load timeout and prepares asynchronously; onPrepared cancels the timeout, requests
 * audio focus, seeks to any fraction saved in StaticMemory's data map and starts. releasePlayer
 * saves the played fraction under musicId when it lies strictly between 0 and 0.9, otherwise drops
 * it, then frees the player and abandons focus. A handler loop reports progress to the
 * EventReporter2 listener while playing, and the focus listener pauses, resumes or stops playback
 * as focus changes.
 */
package hy.sohu.com.app.timeline.util.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.media.AudioManager.AUDIOFOCUS_GAIN
import android.media.AudioManager.AUDIOFOCUS_LOSS
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
import android.media.AudioManager.OnAudioFocusChangeListener
import android.media.MediaPlayer
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import hy.sohu.com.app.common.util.StaticMemory
import hy.sohu.com.app.timeline.bean.MusicBean
import hy.sohu.com.app.HyApp
import unnamed.EventReporter2
import unnamed.Logger2
import unnamed.MusicPlayer
import unnamed.PlayerCallback

/**
 * Description : 用于播放音乐的service
 */


class MusicService : Service() {
    /**
     * Null between releasePlayer and the next playMusic; several methods dereference it with !!,
     * so they expect a player to exist.
     */
    private var mPlayer: MediaPlayer? = null
    /**
     * Set by onEvent; every report goes through it, and while it is null all reports are skipped.
     */
    private var listener: EventReporter2? = null
    /**
     * Not cleared by releasePlayer, so a later focus gain can replay the last URL.
     */
    private var mUrl: String? = null
    private lateinit var am: AudioManager
    /**
     * Marks a pause caused by transient focus loss, so that only such pauses are undone on
     * AUDIOFOCUS_GAIN.
     */
    private var mPausedForLossFocus = false
    /**
     * Key for saved progress in StaticMemory's data map and the id sent with every report.
     */
    private var musicId: String = ""
    private val TIME_OUT_LOAD_MUSIC = 5_000L

    @SuppressLint("HandlerLeak")
    private val mProgressHandler: Handler =
        Handler { msg ->
            if (msg.what == MUSIC_PROGRESS_TAG) {
                // Reports only while a listener and URL are set and the player is playing.
                if (listener != null && !TextUtils.isEmpty(mUrl) && mPlayer?.isPlaying!!) {
                    mPlayer?.let { player ->
                        listener?.logProgress(musicId, player.duration, player.currentPosition, mUrl!!)
                    }
                }

                // Reschedules on every tick, reported or not, so the loop runs every 1000 ms until
                // removeMessages cancels it.
                msg.target.sendEmptyMessageDelayed(MUSIC_PROGRESS_TAG, MUSIC_PROGRESS_INTERVAL_TIME.toLong())
            }
            false
        }

    /**
     * The callback names map to other actions: onStart stops playback, onPause resumes, onStop
     * releases without a metric report, onRelease pauses.
     */
    inner class MusicBinder : Binder(), PlayerCallback {
        /**
         * Calling onDestroy here only clears the progress loop and the load timeout.
         */
        override fun onStart() =
            stopPlayback(false).also { onDestroy() }


        override fun onPause() = resumeMusic()


        override fun onStop() {
            releasePlayer()
        }

        override fun onRelease() = pauseMusic()


        override fun onEvent(
            id: String,
            url: String,
            reporter: EventReporter2,
        ) {
            // Reporter and id are stored before playMusic, because playMusic reports through them.
            listener = reporter
            musicId = id
            playMusic(url)
        }

        /**
         * Only records the id; nothing is played or stopped.
         */
        override fun onError(id: String) {
            musicId = id
        }
    }

    // 音频焦点的监听接口
    private var mFocusListener =
        OnAudioFocusChangeListener { audioFocus ->
            when (audioFocus) {
                // Acts only after a transient loss set the flag; if the player was released
                // meanwhile the URL is replayed, and onPrepared seeks to any saved fraction.
                AUDIOFOCUS_GAIN -> {
                    Logger2.c("kami", "AUDIOFOCUS_GAIN state = ${MusicPlayer.instance.getPlayState()}")
                    // 重新获得了，如果本来是暂停状态，则重新播放
                    if (!TextUtils.isEmpty(mUrl) && mPausedForLossFocus) {
                        if (mPlayer == null) {
                            playMusic(mUrl!!)
                        } else if (!mPlayer!!.isPlaying) {
                            resumeMusic()
                        }
                        // 标识为否
                        mPausedForLossFocus = false
                    }
                }

                // Permanent loss stops playback with autoplete false, so the current fraction is
                // saved or dropped by releasePlayer.
                AUDIOFOCUS_LOSS -> {
                    Logger2.c("kami", "AUDIOFOCUS_LOSS")
                    if (mPlayer!!.isPlaying) {
                        stopPlayback(false)
                    }
                }

                AUDIOFOCUS_LOSS_TRANSIENT -> {
                    Logger2.c("kami", "AUDIOFOCUS_LOSS_TRANSIENT")
                    // 暂时失去了，如果在播放状态下，则修改状态，同时暂停
                    if (MusicPlayer.instance.getPlayState() <= 2) {
                        mPausedForLossFocus = true
                        pauseMusic()
                    }
                }
            }
        }

    /**
     * 播放完毕监听器的实现
     */
    private fun onCompletion(mp: MediaPlayer?) {
        Logger2.c("kami", "OnCompletion")
        // Passes true to mark a natural end; the fraction is then about 1, so releasePlayer drops
        // any saved entry, for example 200000 of 200000 gives 1.0.
        stopPlayback(true)
        onDestroy()
    }

    /**
     * 错误监听器的实现
     */
    private fun onError(
        mp: MediaPlayer?,
        what: Int,
        extra: Int,
    ): Boolean {
        Logger2.c("kami", "OnError - Error code: $what Extra code: $extra")
        // Collects a newline-separated description of the codes in what and extra; codes not
        // listed add nothing.
        val sb = StringBuilder()
        when (what) {
            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> {
                sb.append("MEDIA_ERROR_TIMED_OUT").append("\n")
                Logger2.c("kami", "MEDIA_ERROR_TIMED_OUT")
            }

            MediaPlayer.MEDIA_ERROR_UNKNOWN -> {
                sb.append("MEDIA_ERROR_UNKNOWN").append("\n")
                Logger2.c("kami", "MEDIA_ERROR_UNKNOWN")
            }

            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> {
                sb.append("MEDIA_ERROR_SERVER_DIED").append("\n")
                Logger2.c("kami", "MEDIA_ERROR_SERVER_DIED")
            }

            MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> {
                sb.append("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK").append("\n")
                Logger2.c("kami", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK")
            }

            MediaPlayer.MEDIA_ERROR_MALFORMED -> {
                sb.append("MEDIA_ERROR_MALFORMED").append("\n")
                Logger2.c("kami", "MEDIA_ERROR_MALFORMED")
            }

            MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> {
                sb.append("MEDIA_ERROR_UNSUPPORTED").append("\n")
                Logger2.c("kami", "MEDIA_ERROR_UNSUPPORTED")
            }

            MediaPlayer.MEDIA_ERROR_IO -> {
                Logger2.c("kami", "MEDIA_ERROR_IO")
                sb.append("MEDIA_ERROR_IO").append("\n")
            }
        }

        // extra is checked against the same constants, so a code matching in both checks appears
        // twice.
        when (extra) {
            MediaPlayer.MEDIA_ERROR_IO -> {
                sb.append("MEDIA_ERROR_IO").append("\n")
                Logger2.c("kami", "MEDIA_ERROR_IO")
            }

            MediaPlayer.MEDIA_ERROR_MALFORMED -> {
                sb.append("MEDIA_ERROR_MALFORMED").append("\n")
                Logger2.c("kami", "MEDIA_ERROR_MALFORMED")
            }

            MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> {
                sb.append("MEDIA_ERROR_UNSUPPORTED").append("\n")
                Logger2.c("kami", "MEDIA_ERROR_UNSUPPORTED")
            }

            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> {
                sb.append("MEDIA_ERROR_TIMED_OUT").append("\n")
                Logger2.c("kami", "MEDIA_ERROR_TIMED_OUT")
            }
        }
        // Dropping the saved fraction makes the next play of this id start from 0.
        StaticMemory.getDataMap().remove(musicId)
        listener?.logTagged(musicId, mUrl!!, sb.toString())
        // Returning false makes MediaPlayer call the completion listener next, so onCompletion
        // runs stopPlayback(true).
        return false
    }

    override fun onCreate() {
        super.onCreate()
        // am is lateinit, so releasePlayer and onPrepared require onCreate to have run first.
        am = HyApp.context.getSystemService(AUDIO_SERVICE) as AudioManager
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears queued work only; the player itself is not released here.
        mProgressHandler.removeMessages(MUSIC_PROGRESS_TAG)
        timeoutHandler.removeCallbacksAndMessages(null)
        Logger2.f("kami", "MusicService: onDestroy")
    }

    override fun onBind(intent: Intent): IBinder {
        // Each bind gets a new binder, but all of them act on this service's shared state.
        return MusicBinder()
    }

    fun playMusic(
        url: String,
        curPostion: Int = 0,
    ) {
        val startTime = System.currentTimeMillis()
        // An empty URL is ignored without any report.
        if (TextUtils.isEmpty(url)) {
            return
        }

        // The same URL already playing is only reported again through logEvent, not restarted.
        if (mPlayer != null && url == mUrl && mPlayer!!.isPlaying) {
            listener?.logEvent(musicId, url)
            // 如果已经播放了,不要重复播放
            return
        }
        mUrl = url
        Logger2.c("kami", "playMusic")
        // 初始化播放器
        mPlayer?.release()
        mPlayer = MediaPlayer()
        // The timeout is queued before preparation starts; onPrepared or releasePlayer removes it.
        timeoutHandler.postDelayed({ onLoadTimeout(url) }, TIME_OUT_LOAD_MUSIC)
        // 下面是初始化流程
        try {
            mPlayer!!.let { player ->
                player.reset()
                // 数据源
                player.setDataSource(url)
                // 设置监听器
                bindPlayerListeners()
                // 直接缓冲
                player.prepareAsync()
                // Reports through logError once preparation has been queued, before it completes.
                listener?.logError(musicId, url)
            }
        } catch (e: Exception) {
            // On setup failure the saved fraction is dropped and the exception text reported; the
            // queued timeout later releases the player because it is not playing.
            StaticMemory.getDataMap().remove(musicId)
            listener?.logTagged(musicId, url, e.toString())
            e.printStackTrace()
        }
        mProgressHandler.removeMessages(MUSIC_PROGRESS_TAG)
        // First progress tick comes 200 ms after starting, later ones every 1000 ms.
        mProgressHandler.sendEmptyMessageDelayed(MUSIC_PROGRESS_TAG, MUSIC_PROGRESS_INERVAL)
        Logger2.c("kami", "spend time = ${System.currentTimeMillis() - startTime}")
    }

    fun pauseMusic() {
        Logger2.c("kami", "pauseMusic")
        // Does nothing unless playing; cancelling the loop stops progress reports while paused.
        if (mPlayer?.isPlaying == true) {
            // 取消定时器
            mProgressHandler.removeMessages(MUSIC_PROGRESS_TAG)
            // 暂停播放器
            mPlayer!!.pause()
            // 回调
            listener?.logWarning(musicId, mUrl!!)
        }
    }

    /**
     * Installed by onPrepared 1000 ms after start; buffering start and end are reported through
     * logInfo and logDebug, and returning false leaves the events unhandled.
     */
    private fun setupInfoListener() {
        mPlayer?.setOnInfoListener(
            MediaPlayer.OnInfoListener { mp, what, extra ->
                Logger2.c("kami", "what = $what,extra = $extra,isplaying = ${mp.isPlaying}")
                when (what) {
                    MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                        Logger2.c("kami", "MEDIA_INFO_BUFFERING_START ")
                        listener?.logInfo(musicId, mUrl!!)
                        return@OnInfoListener false
                    }

                    MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                        Logger2.c("kami", "MEDIA_INFO_BUFFERING_END ")
                        listener?.logDebug(musicId, mUrl!!)
                        return@OnInfoListener false
                    }
                }
                false
            },
        )
    }

    fun resumeMusic() {
        Logger2.i("kami", "conMusic")
        // Starts the player only if it is not playing, but always reports logEvent and restarts
        // the progress loop.
        if (!mPlayer!!.isPlaying) {
            // 继续播放
            mPlayer!!.start()
        }
        listener?.logEvent(musicId, mUrl!!)
        // 开启定时器
        mProgressHandler.removeMessages(MUSIC_PROGRESS_TAG)
        mProgressHandler.sendEmptyMessageDelayed(MUSIC_PROGRESS_TAG, MUSIC_PROGRESS_INERVAL)
    }

    fun seekTo(pos: Int) {
        Logger2.f("kami", "seekTo :$pos")
        mPlayer!!.seekTo(pos)
    }


    fun stopPlayback(autoplete: Boolean) {
        // Releases first so the reported fraction is the one releasePlayer just computed.
        val progress = releasePlayer()
        listener?.logMetric(musicId, mUrl!!, progress, autoplete)
    }

    fun releasePlayer(): Float {
        var progress = 0f
        mPlayer?.let { player ->

            progress = player.currentPosition.toFloat() / player.duration
            if (progress > 0 && progress < 0.9f) {
                Logger2.f("kami", "save -----id:$musicId   /url:$mUrl     /progress:$progress")
                val musicBean = MusicBean()
                musicBean.id = musicId
                musicBean.url = mUrl
                musicBean.progress = progress
                StaticMemory.getDataMap().put(musicId, musicBean)
            } else {
                if (StaticMemory.getDataMap().get(musicId) != null) {
                    StaticMemory.getDataMap().remove(musicId)
                }
            }
            mProgressHandler.removeMessages(MUSIC_PROGRESS_TAG)
            timeoutHandler.removeCallbacksAndMessages(null)

            // Listeners are cleared before reset and release so those callbacks no longer reach
            // this service.
            player.setOnCompletionListener(null)
            player.setOnPreparedListener(null)
            player.reset()
            player.release()
            mPlayer = null
        }

        // Focus is abandoned even when no player existed.
        am.abandonAudioFocus(mFocusListener)

        // Returns 0 when there was no player to release.
        return progress
    }

    fun bindPlayerListeners() {
        // Requires mPlayer to be non-null; playMusic calls this after setDataSource and before
        // prepareAsync.
        mPlayer!!.let { player ->
            player.setOnPreparedListener { onPrepared(it) }
            player.setOnCompletionListener { onCompletion(it) }
            player.setOnErrorListener { mp, what, extra -> onError(mp, what, extra) }
        }
    }

    /**
     * Runs on the main looper, so onLoadTimeout runs there 5000 ms after playMusic.
     */
    private val timeoutHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 准备好了的监听器实现
     */
    private fun onPrepared(mp: MediaPlayer?) {
        // 移除计时
        timeoutHandler.removeCallbacksAndMessages(null)
        // 获取焦点
        val result = am.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        // Seeking and starting happen only when focus is granted; otherwise the player stays
        // prepared and silent.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) { // 成功获取焦点的话
            val musicBean = StaticMemory.getDataMap().get(musicId) as MusicBean?
            if (musicBean != null && musicBean.progress > 0) {
                // Duration 180000 with a saved fraction of 0.5 seeks to 90000.
                val curPos = (mPlayer!!.duration * musicBean.progress).toInt()
                Logger2.f("kami", "ID= $musicId    /url= $mUrl    /curPos = $curPos")
                seekTo(curPos)
            }
            // 开始播放并监听播放信息
            mPlayer?.start()
            // Buffering events in the first second after start are not reported, because the info
            // listener is set only after this delay.
            Handler().postDelayed(
                {
                    setupInfoListener()
                },
                1000,
            )
        }
        // Reported whether or not focus was granted.
        listener?.logVerbose(musicId, mUrl!!)
    }

    private fun onLoadTimeout(url: String) {
        // After 5000 ms, a player that is missing or not playing is released and the timeout
        // reported.
        if (mPlayer == null || !mPlayer!!.isPlaying) {
            releasePlayer()
            listener?.logTagged(musicId, url, "音乐加载超时！")
        }
    }

    companion object {
        /**
         * Identifies the progress message for sending and removal.
         */
        private const val MUSIC_PROGRESS_TAG = 1001
        /**
         * Delay before the first progress tick after play or resume.
         */
        private const val MUSIC_PROGRESS_INERVAL = 200L
        /**
         * Delay between later progress ticks.
         */
        private const val MUSIC_PROGRESS_INTERVAL_TIME = 1000
    }
}
