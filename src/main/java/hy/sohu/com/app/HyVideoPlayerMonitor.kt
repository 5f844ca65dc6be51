/*
 * Receives each event from the ValsaRoPlayer it is installed on and mirrors it into HyVideoPlayer.
 * Lifecycle events overwrite the shared status, and every event is forwarded to HyVideoPlayer's
 * optional playerMonitor listener. The listener is looked up at the time of each event, so one
 * swapped or cleared between events is respected. Play adds the keep-screen-on flag to the
 * MainActivity window; pause, stop and completion clear it. Volume and audio focus are reapplied
 * from the stored volume on preparing, play and completion.
 */
package hy.sohu.com.app

import android.view.WindowManager
import com.valsaro.api.SohuPlayerError
import com.valsaro.api.SohuPlayerLoadFailure
import com.valsaro.api.SohuPlayerMonitor
import unnamed.ActivityStack
import unnamed.IdCache
import unnamed.Logger2
import unnamed.VideoLog

class HyVideoPlayerMonitor :SohuPlayerMonitor() {
    override fun onBufferCompleted() {
        val playerMonitor = HyVideoPlayer.playerMonitor
        playerMonitor?.onBufferCompleted()
        Logger2.log("video_status", "onBufferCompleted")
    }

    /**
     * Buffering events do not change the status, so it keeps its last lifecycle value.
     */
    override fun onBuffering(p0: Int) {
        val playerMonitor = HyVideoPlayer.playerMonitor
        playerMonitor?.onBuffering(p0)
        Logger2.log("video_status", "onBuffering progress = $p0")
    }

    override fun onBuglyReport(p0: String?) {
        val instance = HyVideoPlayer
        // Treated like an error: status becomes ERROR before the report is passed on.
        instance.setPlayStatus(HyVideoPlayer.PlayStatus.ERROR) // 播放失败
        val playerMonitor = instance.playerMonitor
        playerMonitor?.onBuglyReport(p0)
        Logger2.log("video_status", "onBuglyReport")
    }

    override fun onComplete() {
        val instance = HyVideoPlayer
        instance.setPlayStatus(HyVideoPlayer.PlayStatus.COMPLETE) // 播放完成
        // Storing zero before applying it mutes the player and abandons audio focus on completion.
        // The next play reapplies zero unless a new volume is stored first.
        HyVideoPlayer.setVolume2(0f)
        instance.applyVolume(HyApp.getInstance(), HyVideoPlayer.getVolume())
        Logger2.log("video_status", "complete")
        // If findActivity returns null, the safe calls leave the flag untouched.
        ActivityStack.getInstance().findActivity(MainActivity::class.java)?.window
            ?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val playerMonitor = instance.playerMonitor
        playerMonitor?.onComplete()
    }

    override fun onDisplay() {
        val playerMonitor = HyVideoPlayer.playerMonitor
        playerMonitor?.onDisplay()
        Logger2.log("video_status", "onDisplay")
    }

    override fun onError(p0: SohuPlayerError?) {
        val instance = HyVideoPlayer
        instance.setPlayStatus(HyVideoPlayer.PlayStatus.ERROR) // 播放失败
        val playerMonitor = instance.playerMonitor
        playerMonitor?.onError(p0)
        Logger2.log("video_status", "error")
    }

    override fun onLoadFail(p0: SohuPlayerLoadFailure?) {
        val instance = HyVideoPlayer
        // Load failures get FAILED, distinct from the ERROR used by onError and onBuglyReport.
        instance.setPlayStatus(HyVideoPlayer.PlayStatus.FAILED) // 加载失败
        val playerMonitor = instance.playerMonitor
        playerMonitor?.onLoadFail(p0)
        Logger2.log("video_status", "failed")
    }

    override fun onLoadSuccess() {
        val playerMonitor = HyVideoPlayer.playerMonitor
        playerMonitor?.onLoadSuccess()
        Logger2.log("video_status", "onLoadSuccess")
    }

    override fun onPause() {
        val instance = HyVideoPlayer
        instance.setPlayStatus(HyVideoPlayer.PlayStatus.PAUSED)
        val playerMonitor = instance.playerMonitor
        playerMonitor?.onPause()
        Logger2.log("video_status", "paused")
        ActivityStack.getInstance().findActivity(MainActivity::class.java)?.window
            ?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onPlay() {
        val instance = HyVideoPlayer
        // Records the video id with the player's current mp4 url and last transcode time for
        // prepareWithCache to read back. This happens even when videoId is 0.
        IdCache.INSTANCE.putEntry(
            instance.videoId,
            instance.orCreatePlayer.playMp4Url,
            instance.orCreatePlayer.lastTranscodeTime
        )
        // Status is set before the listener runs, so a listener reading HyVideoPlayer.playStatus
        // sees PLAYING.
        instance.setPlayStatus(HyVideoPlayer.PlayStatus.PLAYING)
        val playerMonitor = instance.playerMonitor
        playerMonitor?.onPlay()
        Logger2.log("video_status", "play")
        // Reapplying the stored volume also requests or abandons audio focus to match it.
        instance.applyVolume(HyApp.getInstance(), HyVideoPlayer.getVolume())
        ActivityStack.getInstance().findActivity(MainActivity::class.java)?.window
            ?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        VideoLog.log("video_custom", "onPlay uri=" + instance.uri + ", sig=" + instance.signature)
    }

    override fun onPrepared() {
        val instance = HyVideoPlayer
        instance.setPlayStatus(HyVideoPlayer.PlayStatus.PREPARED)
        val playerMonitor = instance.playerMonitor
        playerMonitor?.onPrepared()
        Logger2.log("video_status", "prepared")
    }

    override fun onPreparing() {
        val instance = HyVideoPlayer
        instance.setPlayStatus(HyVideoPlayer.PlayStatus.PREPARING)
        val playerMonitor = instance.playerMonitor
        playerMonitor?.onPreparing()
        // Volume and focus are applied while preparing and applied again in onPlay.
        instance.applyVolume(HyApp.getInstance(), HyVideoPlayer.getVolume())
        Logger2.log("video_status", "preparing")
    }

    override fun onProgressUpdated(p0: Int, p1: Int) {
        val playerMonitor = HyVideoPlayer.playerMonitor
        playerMonitor?.onProgressUpdated(p0, p1)
    }

    override fun onStartLoading() {
        val playerMonitor = HyVideoPlayer.playerMonitor
        playerMonitor?.onStartLoading()
        Logger2.log("video_status", "onStartLoading")
    }

    override fun onStop() {
        val instance = HyVideoPlayer
        instance.setPlayStatus(HyVideoPlayer.PlayStatus.STOP)
        val playerMonitor = instance.playerMonitor
        playerMonitor?.onStop()
        Logger2.log("video_status", "stop")
        // Unlike HyVideoPlayer.stopPlayback, this runs on the player's own stop event and also
        // clears the keep-screen-on flag.
        val activity = ActivityStack.getInstance().findActivity(MainActivity::class.java)
        if (activity != null)
            activity.window
                ?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
