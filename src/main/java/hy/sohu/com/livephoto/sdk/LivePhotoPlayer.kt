/*
 * Plays the video part of a live photo from a local path or an http/https URL through one lazily
 * built ExoPlayer, optionally clipped to a PlayInfo window and looped. Every instance shares a
 * single process-wide SimpleCache, created on first playback with that caller's directory and size
 * limit; network reads go through it. Each play call swaps in a fresh listener that carries that
 * call's callbacks. Replaying the same source and PlayInfo on a non-idle player seeks to zero
 * instead of preparing again. attach and setVolume may come before or after the player exists;
 * both are applied when it is built, and release drops the player but keeps the cache.
 */
package hy.sohu.com.livephoto.sdk

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import hy.sohu.com.livephoto.core.model.PlayInfo
import java.io.File
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor

class LivePhotoPlayer(
    private val context: Context,
    private val cacheDir: File,
    private val maxCacheBytes: Long = DEFAULT_MAX_CACHE_BYTES
) {

    companion object {
        /**
         * 200 × 1024 × 1024 = 209,715,200 bytes of cached network media before least-recently-used
         * entries are evicted.
         */
        private const val DEFAULT_MAX_CACHE_BYTES: Long = 200L * 1024 * 1024

        /**
         * Volatile so that a cache published under the lock is visible to other threads on the
         * unlocked fast path.
         */
        @Volatile private var simpleCache: SimpleCache? = null

        /**
         * Double-checked creation: once the cache exists, later cacheDir and maxCacheBytes
         * arguments are ignored, so the first player to build a data source fixes both for the
         * process.
         */
        private fun getOrCreateCache(cacheDir: File, maxCacheBytes: Long): SimpleCache {
            val existing = simpleCache
            if (existing != null) return existing

            synchronized(this) {
                // Re-checked inside the lock so two threads that both missed the fast path do not
                // each open a SimpleCache on the same directory.
                return simpleCache
                    ?: SimpleCache(
                        cacheDir,
                        LeastRecentlyUsedCacheEvictor(maxCacheBytes)
                    ).also { simpleCache = it }
            }
        }
    }

    private var player: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var playingInfo: PlayInfo? = null
    private var playingListener: Player.Listener? = null
    private var playingSource: String? = null

    private var pendingVolume: Float = 1f

    private fun buildDataSourceFactory(): DataSource.Factory {
        // Called only while building a new ExoPlayer, so the shared cache is opened on first
        // playback and not at construction.
        val cache: SimpleCache = getOrCreateCache(cacheDir, maxCacheBytes)
        val upstream = DefaultHttpDataSource.Factory()
        val cacheBuilder = CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstream)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        // DefaultDataSource dispatches by URI scheme: file: URIs go to its local file reader, and
        // http(s) URIs go to the cache-backed factory.
        return DefaultDataSource.Factory(context, cacheBuilder)
    }

    private fun buildMediaItem(source: String, isNetwork: Boolean, playInfo: PlayInfo?): MediaItem {
        // Local paths become file URIs, for example /sdcard/a.mp4 becomes file:/sdcard/a.mp4.
        val uriString = if (isNetwork) source else File(source).toURI().toString()
        val builder = MediaItem.Builder().setUri(uriString)
        // Clipping applies only when a positive duration is given; otherwise the whole file plays.
        if (playInfo != null && playInfo.durationMs > 0L) {
            // A negative start is clamped to 0 before milliseconds become microseconds; with
            // startMs 1500 and durationMs 2000, the clip runs from 1,500,000 to 3,500,000 µs.
            val startUs = playInfo.startMs.coerceAtLeast(0).toLong() * 1000L
            val endUs = startUs + playInfo.durationMs * 1000L
            val clipping = MediaItem.ClippingConfiguration.Builder()
                    .setStartPositionUs(startUs)
                    .setEndPositionUs(endUs)
                    .build()
            builder.setClippingConfiguration(clipping)
        }
        return builder.build()
    }

    private fun isNetworkSource(source: String): Boolean {
        return source.startsWith("http://") || source.startsWith("https://")
    }

    /**
     * 绑定播放视图；已有播放器时立即关联。
     */
    fun attach(view: PlayerView) {
        playerView = view
        // When no player exists yet, the binding happens later, when play builds one.
        player?.let { view.setPlayer(it) }
    }

    fun isPlaying(): Boolean{
        return player?.isPlaying == true
    }

    /**
     * Pause playback of the current source.
     */
    fun pause() {
        // Does nothing before the first play; the current item stays loaded, so a later play of
        // the same content resumes through the seek branch.
        player?.pause()
    }

    /**
     * 开始播放
     *
     * @param playInfo 播放区间（起始时间与时长，毫秒）；为 null 或时长不大于 0 时播放整个文件。
     * @param loop     true -> 循环播放（重复模式）。
     * @param onFirstFrame 渲染首帧时回调；同一内容重新播放时也会立即回调。
     * @param onCompletion 非循环时在播放结束时回调；循环时每次自动回到开头时回调。
     * @param onError     播放出错时回调。
     * @return 本地文件不存在或为空时返回 false。
     */
    @JvmOverloads
    fun play(
        source: String,
        playInfo: PlayInfo? = null,
        loop: Boolean = false,
        onFirstFrame: (() -> Unit)? = null,
        onCompletion: (() -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null
    ): Boolean{
        val isNetwork = isNetworkSource(source)
        if (!isNetwork) {
            val f = File(source)
            // Returns before the player is touched, so any current playback continues unchanged;
            // network sources are not checked and fail through onError instead.
            if (!f.exists() || f.length() <= 0L) return false
        }
        val repeatMode = if (loop) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF

        // The player is built once and reused by every later play until release.
        val p = player
                ?: ExoPlayer.Builder(context)
                        .setMediaSourceFactory(
                            androidx.media3.exoplayer.source.DefaultMediaSourceFactory(context)
                                    .setDataSourceFactory(buildDataSourceFactory())
                        )
                        .build()
                        .also {
                            playerView?.setPlayer(it)
                            player = it
                            // Applies a volume set before the player existed.
                            it.volume = pendingVolume
                        }

        // Reapplied on every call, so the loop flag of the latest call wins even when the same
        // content is replayed.
        p.repeatMode = repeatMode

        // Always replace the listener so we don't leak callbacks from a stale source.
        playingListener?.let { p.removeListener(it) }

        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // In looping mode, "playback ended" does not fire; use it for single-play only.
                if (!loop && playbackState == Player.STATE_ENDED) {
                    onCompletion?.invoke()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                onError?.invoke(error)
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                // With a single repeating item, each wrap back to the start is reported as an
                // automatic transition, so onCompletion fires once per loop.
                if (loop && reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                    onCompletion?.invoke()
                }
            }

            override fun onRenderedFirstFrame() {
                onFirstFrame?.invoke()
            }
        }
        p.addListener(listener)
        playingListener = listener

        // Same (source, playInfo) pair on a non-idle player: seek back to the start
        // instead of preparing the media item again.
        val sameContent = playingSource == source && playingInfo == playInfo
        // A player that has never prepared, or has fallen back to idle after an error, always
        // rebuilds the media item, even for identical content.
        if (p.playbackState == Player.STATE_IDLE || !sameContent) {
            p.setMediaItem(buildMediaItem(source, isNetwork, playInfo))
            p.prepare()
            p.playWhenReady = true
            p.play()
            playingSource = source
            // The source and window are recorded only after a new item has been prepared, since
            // only this branch changes what is loaded.
            playingInfo = playInfo
        } else {
            // Positions in a clipped item are relative to the clip start, so its start is 0.
            val startMs = 0L
            p.seekTo(startMs)
            p.playWhenReady = true
            p.play()
            // Called directly so that a replay of the same content also reports a first frame, as
            // the play documentation promises.
            onFirstFrame?.invoke()
        }
        return true
    }

    /**
     * Releases the ExoPlayer instance and its [PlayerView] binding. The process-wide
     * media cache stays open for the application lifetime.
     */
    fun release() {
        // playerView is not cleared, so a later play rebinds the same attached view to the new
        // player.
        player?.release()
        player = null
        playerView?.setPlayer(null)
        // The listener reference is dropped without removeListener because the player it was added
        // to has already been released.
        playingListener = null
        playingSource = null
        playingInfo = null
    }

    /**
     * @param volume 0.0 = 静音, 1.0 = 完整音量。 默认是 1.0。
     */
    fun setVolume(volume: Float) {
        // Kept across release so that the next player created starts at this level.
        pendingVolume = volume
        player?.volume = volume
    }
}
