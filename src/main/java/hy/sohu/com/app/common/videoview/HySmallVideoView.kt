/*
 * Small-screen video view that binds its seek bar, remaining-time text, loading bar, sound button
 * and rounded overlay from its own layout, and updates them from the player callbacks it
 * overrides. Progress callbacks store position and duration and save the position for the vid;
 * only while playState is 2 do they also animate the seek bar and show remaining time. Error
 * callbacks report the failure and switch the loading bar status. The sound button and MusicEvent
 * messages flip either the shared player flag or this view's own hasSound, depending on
 * shareSound, and the view listens on RxBus only while attached.
 */
package hy.sohu.com.app.common.videoview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import event.MusicEvent
import com.valsaro.api.SohuPlayerError
import com.valsaro.api.SohuPlayerLoadFailure
import hy.sohu.com.app.HyVideoPlayer
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.view.widgets.video.VideoCacheHelper
import unnamed.UserManager2
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.TimeUtils
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.loading.VideoLoadingBar
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout
import hy.sohu.com.ui_lib.widgets.HySeekBar

open class HySmallVideoView
@JvmOverloads
constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
        SmallScreenVideoView(context, attributeSet, defStyle) {

    // These are lateinit fields filled in bindViews, so reading any of them before that throws.
    lateinit var seekBar: HySeekBar
    lateinit var durationTxt: TextView
    lateinit var loadingBar: VideoLoadingBar
    lateinit var soundImage: ImageView
    lateinit var overLap: HyRoundConorLayout

    // These flags are read in setupView and on every progress update, so set them before setupView
    // runs to keep the seek bar or duration text hidden from the start.
    var showSeekBar = true
    var showDuration = true

    override fun bindViews() {
        seekBar = findViewById(R.id.seekbar_progress)
        durationTxt = findViewById(R.id.video_duration)
        loadingBar = findViewById(R.id.video_loading_bar)
        soundImage = findViewById(R.id.sound_img)
        overLap = findViewById(R.id.small_overlap)
    }

    override fun setupView() {
        // The layout is set before super.setupView; the visibility checks that follow touch
        // seekBar and durationTxt, which must already be bound by then.
        setContentLayout(R.layout.small_screen_video_view)
        super.setupView()
        if (!showSeekBar) {
            seekBar.visibility = INVISIBLE
        }
        if (!showDuration) {
            durationTxt.visibility = INVISIBLE
        }
    }

    override fun updateSoundIcon(volume: Float) {
        // Only exactly 1f shows the "on" icon and any other value shows "off", which matches
        // getVolume returning only 1.0f or 0.0f.
        if (volume == 1f) {
            soundImage.setImageResource(R.drawable.ic_6_2_voice_on)
        } else {
            soundImage.setImageResource(R.drawable.ic_6_2_voice_off)
        }
    }

    override fun createFullScreenView(): FullScreenVideoView {
        return HyFullVideoView(context).apply { this.setHasCloseButton(true) }
    }

    override fun onExitFullScreen(fullScreenVideoView: FullScreenVideoView) {
        super.onExitFullScreen(fullScreenVideoView)
        // This runs after super has copied maxDuration and currentPosition back from the
        // full-screen view; the zero check avoids dividing by zero. For example, position 30000
        // and duration 60000 with MAX_PROGRESS 1000 give 500.
        val p = if (maxDuration == 0) 0 else currentPosition * seekBar.MAX_PROGRESS / maxDuration
        seekBar.setProgress(p)
    }

    override fun enterFullScreen() {
        super.enterFullScreen()
        // Smooth progress stops here because the small view no longer shows playback while full
        // screen is open.
        seekBar.stopSmoothProgress()
    }

    override fun onPlayUrl(url: String?) {
    }

    override fun onBufferingProgress(progress: Int) {
        super.onBufferingProgress(progress)
        loadingBar.startProgressTo(progress)
        // A buffering progress of 0 also halts the seek-bar animation.
        if (progress == 0) {
            seekBar.stopSmoothProgress()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicEvent(event: MusicEvent) {
        Logger2.info("nemo", "onMusicEvent SmallVideoView ")
        // Event types -1, 1 and 2 pause this view's sound; any other type is ignored.
        when (event.type) {
            -1, 1, 2 -> pauseForOtherMusic()
        }
    }

    override fun onPlayReset() {
        super.onPlayReset()
        seekBar.completeProgress()
    }

    override fun onPlayEnded() {
        super.onPlayEnded()
    }

    override fun onPlayerError(e: SohuPlayerError?) {
        // Any exception thrown while building or sending the report is dropped, so the loading bar
        // update below still runs.
        try {
            ReportManager.getInstance()?.report(
                    msg = "SohuPlayerError:${e?.name}, url=${mVideoInfo.url}, vid=${mVideoInfo.vid}, passport=${UserManager2.getInstance().passport}, userid=${UserManager2.getInstance().userId}"
            )
        } catch (e: Exception) {
        }
        // Status 2 is the same value the load-failure path sets, with the error name as its text.
        loadingBar.updateStatus(2, "SohuPlayerError:${e?.name}")
    }

    override fun onLoadFailure(failure: SohuPlayerLoadFailure?) {
        try {
            ReportManager.getInstance()?.report(
                    msg = "SohuPlayerLoadFailure:${failure?.name}, url=${mVideoInfo.url}, vid=${mVideoInfo.vid}, passport=${UserManager2.getInstance().passport}, userid=${UserManager2.getInstance().userId}"
            )
        } catch (e: Exception) {
        }
        loadingBar.updateStatus(2, "SohuPlayerLoadFailure:${failure?.name}")
    }

    override fun onPreparing2() {
        super.onPreparing2()
        loadingBar.updateStatus(1, "")
    }

    override fun onPlayReady() {
        super.onPlayReady()
        seekBar.stopSmoothProgress()
        loadingBar.status = 0
    }

    override fun onPlaying() {
        super.onPlaying()
        loadingBar.status = 3
        soundImage.visibility = VISIBLE
        updateSoundIcon(getVolume())
    }

    /**
     * 播放进度更新
     */
    override fun onProgressUpdate(progress: Int, duration: Int) {
        super.onProgressUpdate(progress, duration)
        // maxDuration is updated on every call, but the position is stored and saved only when it
        // does not pass the duration.
        maxDuration = duration
        if (progress <= duration) {
            currentPosition = progress
            VideoCacheHelper.instance.savePlayPosition(mVideoInfo.vid, progress)
        }
        // The seek bar and time text change only when playState is 2; other states keep the stored
        // values without touching the UI.
        if (playState != 2) return

        if (showSeekBar) {
            seekBar.visibility = VISIBLE
            seekBar.startSmoothProgress(currentPosition, duration)
        }
        if (showDuration) {
            durationTxt.visibility = VISIBLE
            // The remaining time is truncated to whole units by integer division: duration 60000
            // and progress 15500 give 44.
            durationTxt.text = TimeUtils.formatDuration((duration - progress) / 1000)
        }
    }

    override fun onVideoReset() {
        super.onVideoReset()
        seekBar.stopSmoothProgress()
    }

    override fun showErrorState(msg: String, hasNet: Boolean) {
        super.showErrorState(msg, hasNet)
        seekBar.setProgress(0)
        seekBar.visibility = INVISIBLE
        soundImage.visibility = INVISIBLE
        durationTxt.visibility = INVISIBLE
        // The duration text is reset to the video's own duration, passed without the /1000 used
        // during playback.
        durationTxt.text = TimeUtils.formatDuration(mVideoInfo.duration)
        // Status 5 is used when hasNet is true and 0 otherwise.
        if(hasNet) {
            loadingBar.status = 5
        }else{
            loadingBar.status = 0
        }
    }

    override fun setRadius(mRadius: Float) {
        super.setRadius(mRadius)
        // The overlay gets roundRadius, read after super.setRadius has run, instead of the
        // argument.
        overLap.setRadius(roundRadius)
    }


    /**
     * 被别的音频暂时抢占
     */
    fun pauseForOtherMusic() {
        // This does nothing unless playState is 2. With shareSound set, it clears the shared
        // player flag, which mutes every view that reads it; otherwise only this view's hasSound
        // is cleared.
        if (playState == 2) {
            if (shareSound) {
                HyVideoPlayer.instance.pendingFlag = false
            } else {
                hasSound = false
            }
            Logger2.info("nemo", "otherMusicPaly")
            refreshSoundState()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered checks keep repeated attach or detach calls from registering twice or
        // unregistering a view that is not registered.
        if(!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this, 1)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if(RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
    }

    override fun bindListeners() {

        soundImage.setOnClickListener {
            // The toggle follows the same shareSound split as getVolume, so the volume applied
            // right after matches the icon that refreshSoundState shows.
            if (shareSound) {
                HyVideoPlayer.instance.pendingFlag = !HyVideoPlayer.instance.pendingFlag
            } else {
                hasSound = !hasSound
            }
            refreshSoundState()
            applyVolume(getVolume())
        }
        // The play and reload buttons share the same toggle: pause when playState is 2, otherwise
        // resume.
        loadingBar.playBtn.setOnClickListener {
            if (playState == 2) {
                pausePlayer()
                onPaused()
            } else {
                resumePlayer()
                onResumed()
            }
        }
        loadingBar.reloadBtn.setOnClickListener {
            if (playState == 2) {
                pausePlayer()
                onPaused()
            } else {
                resumePlayer()
                onResumed()
            }
        }
    }
}
