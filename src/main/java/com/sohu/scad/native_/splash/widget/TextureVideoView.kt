/*
 * A TextureView that plays a MediaPlayer video, muted from the start, onto its own surface
 * texture. setDataSource rebuilds the player and calls prepareAsync. Preparation and surface
 * availability both arrive asynchronously, so play() only records a request in isPlayRequested.
 * handlePlayerPrepared and onSurfaceTextureAvailable then check the shared flags, and whichever of
 * them runs last starts playback. currentState gates pause, resume and restart, and it also
 * controls the main-looper runnable that reports progress. Reported video sizes drive a Matrix
 * transform chosen by ScaleType.
 */
package com.sohu.scad.native_.splash.widget

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import com.sohu.scadsdk.utils.LogUtil

class TextureVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TextureView(context, attrs), TextureView.SurfaceTextureListener {

    interface MediaPlayerListener {
        fun onVideoPlay()
        fun onVideoEnd()
        fun onVideoError(mp: MediaPlayer?, what: Int, extra: Int): Boolean
        fun onVideoPrepared()
        fun onProgressUpdate(currentPosition: Int, duration: Int)
    }

    enum class ScaleType {
        DEFAULT, // 默认（不做变换）
        CENTER_CROP, // 居中显示
        TOP, // 顶部对齐
        BOTTOM // 底部对齐
    }

    enum class State {
        UNINITIALIZED, PLAY, STOP, PAUSE, END
    }

    private var mediaPlayer: MediaPlayer? = null
    private var currentState = State.UNINITIALIZED
    private var videoWidth = 0f
    private var videoHeight = 0f
    private var scaleType = ScaleType.DEFAULT
    private var dataSourcePath: String? = null
    private var isVideoPrepared = false
    private var isViewAvailable = false
    private var isPlayRequested = false
    private val mainHandler = Handler(Looper.getMainLooper())

    var mediaPlayerListener: MediaPlayerListener? = null
    private var keepFirstFrame: Boolean = false

    /**
     * Reposts itself every PROGRESS_UPDATE_INTERVAL only while a player exists and the state is
     * PLAY. Pause, stop, completion and error also remove it directly, so the chain never outlives
     * playback.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            val player = mediaPlayer
            if (player != null && currentState == State.PLAY) {
                mediaPlayerListener?.onProgressUpdate(player.currentPosition, player.duration)
                mainHandler.postDelayed(this, PROGRESS_UPDATE_INTERVAL)
            }
        }
    }

    init {
        initializePlayer()
        setupSurface()
    }

    private fun initializePlayer() {
        // Releases any earlier player and clears every pending handler callback before a new one
        // is built.
        releasePlayer()

        mediaPlayer = MediaPlayer().apply {
            setVolume(0f, 0f) // 默认静音
            // In init the texture does not exist yet, so the surface is attached later in
            // onSurfaceTextureAvailable. On later rebuilds this line reattaches the new player to
            // the existing texture.
            surfaceTexture?.let { setSurface(Surface(it)) }
            setOnVideoSizeChangedListener { mp, width, height ->
                handleVideoSizeChanged(mp, width, height)
            }
            setOnCompletionListener { mp ->
                handlePlayerCompletion(mp)
            }
            setOnErrorListener { mp, what, extra ->
                handlePlayerError(mp, what, extra)
            }
            setOnPreparedListener { mp ->
                handlePlayerPrepared(mp)
            }
            setOnInfoListener { mp, what, extra ->
                handlePlayerInfo(mp, what, extra)
            }
            currentState = State.UNINITIALIZED
        }
        // Resetting the flags means a play() issued before setDataSource is dropped, so callers
        // must request play after setting the source.
        isVideoPrepared = false
        isPlayRequested = false
    }

    private fun setupSurface() {
        surfaceTextureListener = this
    }

    private fun startPlayback() {
        try {
            mediaPlayer?.start()
            // The state is set only after start() returns, so a throwing start leaves the previous
            // state in place.
            currentState = State.PLAY
            startProgressUpdates()
            LogUtil.d(TAG, "视频开始播放")
        } catch (e: Throwable) {
            LogUtil.e(TAG, "播放错误", e)
            mediaPlayerListener?.onVideoError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    private fun startProgressUpdates() {
        // Removing before posting keeps a single chain running; a repeated start would otherwise
        // double the update rate.
        stopProgressUpdates()
        mainHandler.post(progressUpdater)
    }

    private fun stopProgressUpdates() {
        mainHandler.removeCallbacks(progressUpdater)
    }

    private fun updateTextureViewSize() {
        // Skipped until both layout and the player have reported sizes. DEFAULT applies no
        // transform here.
        if (width == 0 || height == 0 || videoWidth <= 0 || videoHeight <= 0) return

        when (scaleType) {
            ScaleType.CENTER_CROP -> centerCropScaling()
            ScaleType.TOP,
            ScaleType.BOTTOM -> alignmentScaling()

            else -> {}
        }
    }

    /**
     * TextureView stretches the video to fill the view. This matrix first restores the video's
     * native proportions and then scales uniformly by the larger ratio around the view centre. For
     * a 1080x1920 view and 1920x1080 video, scale = max(0.5625, 1.778) = 1.778. The native frame
     * is shifted by (-420, 420) to centre it, then scaled to 3413x1920, so the sides are cropped.
     */
    private fun centerCropScaling() {
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()

        // 计算缩放比例
        val scale = maxOf(viewWidth / videoWidth, viewHeight / videoHeight)

        // 计算变换矩阵
        val matrix = Matrix().apply {
            // 先平移到中心
            val dx = (viewWidth - videoWidth) / 2f
            val dy = (viewHeight - videoHeight) / 2f
            preTranslate(dx, dy)

            // 缩放
            preScale(videoWidth / viewWidth, videoHeight / viewHeight)

            // 居中缩放
            postScale(scale, scale, viewWidth / 2f, viewHeight / 2f)
        }

        setTransform(matrix)
    }

    /**
     * Uses the same cover scale as centre crop, keeps the result centred horizontally, and pins
     * the top or bottom edge. For a 1080x1920 view and 1080x2400 video, scale = max(1, 0.8) = 1
     * and dx = 0. BOTTOM gives dy = 1920 - 2400 = -480, so the top 480 pixels are cut off.
     */
    private fun alignmentScaling() {
        val scaleX = width.toFloat() / videoWidth
        val scaleY = height.toFloat() / videoHeight
        val scale = maxOf(scaleX, scaleY)

        val scaledVideoWidth = videoWidth * scale
        val scaledVideoHeight = videoHeight * scale

        val dx = (width - scaledVideoWidth) / 2f
        val dy = when (scaleType) {
            ScaleType.TOP -> 0f
            ScaleType.BOTTOM -> height - scaledVideoHeight
            else -> 0f
        }

        val matrix = Matrix().apply {
            // The scale is relative to the view size because the texture is already stretched to
            // the view.
            setScale(scaledVideoWidth / width, scaledVideoHeight / height)
            postTranslate(dx, dy)
        }

        setTransform(matrix)
    }

    // region 公共API

    val currentPosition: Int
        get() = mediaPlayer?.currentPosition ?: 0

    val duration: Int
        get() = mediaPlayer?.duration ?: 0

    fun setKeepFirstFrame(keep: Boolean) {
        keepFirstFrame = keep
    }

    // 媒体源数据
    fun setDataSource(path: String) {
        // Rebuilding here discards the old player, its prepared state and any pending play
        // request. Preparation errors arrive later through handlePlayerError.
        initializePlayer()
        // Only this overload records the path.
        dataSourcePath = path
        try {
            mediaPlayer?.apply {
                setDataSource(path)
                prepareAsync()
            }
        } catch (e: Throwable) {
            LogUtil.e(TAG, "设置数据源错误", e)
            mediaPlayerListener?.onVideoError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    fun setDataSource(context: Context, uri: Uri) {
        initializePlayer()
        try {
            mediaPlayer?.apply {
                setDataSource(context, uri)
                prepareAsync()
            }
        } catch (e: Throwable) {
            LogUtil.e(TAG, "设置Uri数据源错误", e)
            mediaPlayerListener?.onVideoError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    fun setDataSource(afd: AssetFileDescriptor) {
        initializePlayer()
        try {
            mediaPlayer?.apply {
                setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                prepareAsync()
            }
        } catch (e: Throwable) {
            LogUtil.e(TAG, "设置Asset数据源错误", e)
            mediaPlayerListener?.onVideoError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    // 播放控制
    fun play() {
        // 如果播放器未初始化，返回
        if (mediaPlayer == null) {
            LogUtil.e(TAG, "播放器未初始化")
            return
        }

        // Playback waits for both preparation and the surface. The stored request is carried out
        // by whichever callback completes the pair.
        if (!isVideoPrepared) {
            // 视频尚未准备好，标记播放请求，等待准备完成
            isPlayRequested = true
            LogUtil.d(TAG, "播放请求：等待视频准备")
            return
        }

        if (!isViewAvailable) {
            // Surface还不可用，标记播放请求，等待Surface可用
            isPlayRequested = true
            LogUtil.d(TAG, "播放请求：等待Surface可用")
            return
        }

        // 所有条件满足，可以播放
        when (currentState) {
            State.PLAY -> {
                // 已经在播放，忽略
                LogUtil.d(TAG, "播放请求：已在播放中")
            }

            State.PAUSE -> {
                // 从暂停恢复
                startPlayback()
                LogUtil.d(TAG, "播放请求：从暂停恢复")
            }

            State.STOP -> {
                // 从停止状态重新开始
                mediaPlayer?.seekTo(0)
                startPlayback()
                LogUtil.d(TAG, "播放请求：重新开始播放")
            }

            State.END -> {
                // 播放完成，从头开始
                mediaPlayer?.seekTo(0)
                startPlayback()
                LogUtil.d(TAG, "播放请求：重新开始播放（从结束状态）")
            }

            // The state remains UNINITIALIZED after a successful prepare until the first start, so
            // this branch is the normal first-play path. It is also the path after an error.
            State.UNINITIALIZED -> {
                // 初始化状态但已准备好，开始播放
                if (isVideoPrepared) {
                    startPlayback()
                    LogUtil.d(TAG, "播放请求：从未初始化状态开始播放")
                } else {
                    // 理论上不会走到这里，因为开头已经判断了视频准备状态
                    LogUtil.w(TAG, "播放请求：无法处理的状态 $currentState")
                }
            }
        }
    }

    /**
     * Ignored unless the state is PLAY.
     */
    fun pause() {
        if (currentState == State.PLAY) {
            mediaPlayer?.pause()
            currentState = State.PAUSE
            stopProgressUpdates()
            LogUtil.d(TAG, "视频已暂停")
        }
    }

    /**
     * Applies in every state. A later play() from STOP seeks to 0 again and restarts.
     */
    fun stop() {
        mediaPlayer?.apply {
            if (isPlaying) {
                pause()
            }
            seekTo(0)
        }
        currentState = State.STOP
        stopProgressUpdates()
        LogUtil.d(TAG, "视频已停止")
    }

    fun releasePlayer() {
        stopProgressUpdates()
        // Drops every pending post on this handler, including a queued progress update.
        mainHandler.removeCallbacksAndMessages(null)
        mediaPlayer?.apply {
            reset()
            release()
        }
        // After release, play() logs an error and returns until a setDataSource call builds a new
        // player.
        mediaPlayer = null
        currentState = State.UNINITIALIZED
        LogUtil.d(TAG, "播放器资源已释放")
    }

    fun setLooping(looping: Boolean) {
        mediaPlayer?.isLooping = looping
    }

    fun setMute(mute: Boolean) {
        val volume = if (mute) 0f else 1f
        mediaPlayer?.setVolume(volume, volume)
    }

    fun seekTo(position: Int) {
        mediaPlayer?.seekTo(position)
    }

    fun setScaleType(type: ScaleType) {
        scaleType = type
        updateTextureViewSize()
    }

    // endregion

    // region SurfaceTextureListener 回调
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Wraps the fresh texture in a Surface for the current player. The texture itself is
        // recreated after each destroy.
        val surfaceInstance = Surface(surface)
        mediaPlayer?.setSurface(surfaceInstance)

        // 标记Surface可用
        isViewAvailable = true

        // 如果视频已准备好且有播放请求，立即开始播放
        if (isVideoPrepared && isPlayRequested && currentState == State.UNINITIALIZED) {
            startPlayback()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        updateTextureViewSize()
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        isViewAvailable = false
        mediaPlayer?.setSurface(null)
        // Returning true lets TextureView release the texture. Until a new texture is available,
        // play() only records a request.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        // Pauses on the first frame update seen while playing, so that frame stays on screen. The
        // flag is cleared, so this happens only once per setKeepFirstFrame(true).
        if (keepFirstFrame && currentState == State.PLAY) {
            pause()
            keepFirstFrame = false
        }
    }
    // endregion

    // region MediaPlayer 回调
    private fun handlePlayerPrepared(mp: MediaPlayer) {
        // Notifies the listener before a possible start, so onVideoPrepared always comes before
        // playback begins.
        isVideoPrepared = true

        // 通知监听器视频已准备好
        mediaPlayerListener?.onVideoPrepared()

        // 如果有播放请求且Surface可用，立即开始播放
        if (isPlayRequested && isViewAvailable) {
            startPlayback()
        }
    }

    private fun handleVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
        // Stored as floats for the scaling arithmetic. A reported size of 0 leaves the transform
        // unchanged because of the guard in updateTextureViewSize.
        videoWidth = width.toFloat()
        videoHeight = height.toFloat()
        updateTextureViewSize()
    }

    private fun handlePlayerCompletion(mp: MediaPlayer) {
        // With looping enabled, MediaPlayer does not report completion, so END is only reached on
        // a non-looping source.
        currentState = State.END
        mediaPlayerListener?.onVideoEnd()
        stopProgressUpdates()
        LogUtil.d(TAG, "播放完成")
    }

    private fun handlePlayerError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        stopProgressUpdates()
        currentState = State.UNINITIALIZED
        // Without a listener this returns false. MediaPlayer then calls the completion listener,
        // which moves the state to END.
        return mediaPlayerListener?.onVideoError(mp, what, extra) ?: false
    }

    private fun handlePlayerInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // This info code marks the first rendered frame, so onVideoPlay means the picture is
        // visible, not just that start() was called.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            mediaPlayerListener?.onVideoPlay()
            return true
        }
        return false
    }
    // endregion

    companion object {
        private const val TAG = "TextureVideoView"
        /**
         * Delay between progress callbacks, in milliseconds.
         */
        private const val PROGRESS_UPDATE_INTERVAL = 300L
    }
}
