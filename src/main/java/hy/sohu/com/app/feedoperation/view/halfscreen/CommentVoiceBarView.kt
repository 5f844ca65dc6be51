/*
 * Shows a comment's voice clip as a tappable bar with a duration label and three animated wave
 * icons. bindVoice stores the clip path, sets the duration text and a width that depends on the
 * duration, and resets the animation. Taps go to togglePlayback, which either gives the path to
 * the shared MusicPlayer or pauses or resumes it when it is already the current item.
 * MusicStateEvent posts arrive through RxBus, which is registered only while the view is attached,
 * and they start or stop WaveAnimator. Detaching or pressing close stops playback and the
 * animation.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sohu.sohuhy.R
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import unnamed.MusicStateEvent
import unnamed.MusicPlayer
import unnamed.RxBus
import unnamed.VoiceDurationUtils

/**
 * Description: 评论展示语音信息
 */
class CommentVoiceBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var contentLayout: LinearLayout
    private lateinit var playButton: FrameLayout
    private lateinit var waveOne: ImageView
    private lateinit var waveTwo: ImageView
    private lateinit var waveThree: ImageView
    private lateinit var durationView: TextView
    private lateinit var closeButton: ImageView

    private lateinit var waveAnimator: WaveAnimator
    /**
     * Tracks whether waveAnimator is running, so repeated playing events do not restart the
     * animation from its first frame.
     */
    private var animating = false
    /**
     * An empty path means nothing is bound, and togglePlayback then ignores taps; the path is also
     * the id that MusicStateEvent posts are matched against.
     */
    private var audioPath = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_comment_voice_bar, this, true)
        bindViews()
        contentLayout.setOnClickListener {
            togglePlayback()
        }
        playButton.setOnClickListener {
            togglePlayback()
        }
    }

    /**
     * The duration is converted from seconds to milliseconds for both the label and the width
     * lookup, and the width in dp is then converted to pixels.
     */
    fun bindVoice(audioPath: String, durationSeconds: Long) {
        this.audioPath = audioPath
        durationView.text = VoiceDurationUtils.formatDuration(durationSeconds * 1000)
        val layoutParams = contentLayout.layoutParams
        layoutParams.width =
            DensityUtils.dpToPx(context, VoiceDurationUtils.durationToWidthDp(durationSeconds * 1000))
        contentLayout.layoutParams = layoutParams
        // Clears any wave animation left from a previously bound clip.
        setAnimating(false)
        visibility = View.VISIBLE
    }

    private fun bindViews() {
        contentLayout = findViewById(R.id.ll_comment_voice_content)
        playButton = findViewById(R.id.fl_comment_voice_play)
        waveOne = findViewById(R.id.iv_comment_voice_wave_1)
        waveTwo = findViewById(R.id.iv_comment_voice_wave_2)
        waveThree = findViewById(R.id.iv_comment_voice_wave_3)
        durationView = findViewById(R.id.tv_comment_voice_duration)
        closeButton = findViewById(R.id.iv_comment_voice_close)
        waveAnimator = WaveAnimator(this, waveOne, waveTwo, waveThree)
    }

    /**
     * togglePlayback later treats this clip as current by comparing the player's currentItem.album
     * with audioPath.
     */
    private fun reportVoiceEvent() {
        MusicPlayer.instance.addPlayItem(
            audioPath,
            audioPath,
            "",
            "",
            "",
            "",
            audioPath,
            audioPath,
            "AUDIO"
        )
    }

    private fun togglePlayback() {
        if (TextUtils.isEmpty(audioPath)) {
            return
        }
        val player = MusicPlayer.instance
        val path = player.currentItem.album
        // No current item, or a different clip is current, so this clip is handed to the player.
        if (TextUtils.isEmpty(path) || path != audioPath) {
            reportVoiceEvent()
        } else {
            // 2: playing, 3: paused
            when (player.playState) {
                2 -> player.pausePlayback()
                3 -> player.resume()
                else -> reportVoiceEvent()
            }
        }
    }

    /**
     * The animation is stopped even when no path is bound.
     */
    fun stopPlayback() {
        if (!TextUtils.isEmpty(audioPath)) {
            MusicPlayer.instance.playIfCurrent(audioPath)
        }
        setAnimating(false)
    }

    /**
     * Starting is skipped while already animating, but stopping always runs and restores full
     * alpha on all three waves.
     */
    private fun setAnimating(playing: Boolean) {
        if (playing) {
            if (!animating) {
                animating = true
                waveAnimator.start()
            }
        } else {
            animating = false
            waveAnimator.stop()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The check prevents a second registration when the view is attached again.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        // Playback is stopped before the view stops receiving events and is detached.
        stopPlayback()
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicEvent(event: MusicStateEvent) {
        // An event for another clip stops this bar's animation, so a bar does not keep animating
        // after a different clip reports its state.
        if (event.id != audioPath) {
            if (animating) {
                setAnimating(false)
            }
            return
        }
        when (event.state) {
            2 -> setAnimating(true)
            // State 2 starts the wave and states 3, 4 and 5 stop it; other states leave it
            // unchanged.
            3, 4, 5 -> setAnimating(false)
            else -> Unit
        }
    }

    /**
     * Playback is stopped before the listener runs, and this still happens when the listener is
     * null.
     */
    fun setOnCloseClickListener(listener: View.OnClickListener?) {
        closeButton.setOnClickListener {
            stopPlayback()
            listener?.onClick(it)
        }
    }

    /**
     * Animates three wave images by setting their alpha on each animation frame, based on the time
     * since start.
     */
    class WaveAnimator(
        private val rootView: View,
        private val wave1: ImageView,
        private val wave2: ImageView,
        private val wave3: ImageView
    ) {
        private var running = false
        private var startTime = 0L
        /**
         * Re-posts itself every frame until running is cleared; stop also removes any pending
         * post.
         */
        private val frameCallback = object : Runnable {
            override fun run() {
                if (!running) {
                    return
                }
                computeAlphas(SystemClock.uptimeMillis() - startTime)
                rootView.postOnAnimation(this)
            }
        }

        fun start() {
            if (running) {
                return
            }
            running = true
            startTime = SystemClock.uptimeMillis()
            // Removing first ensures that only one chain of frame callbacks is posted.
            rootView.removeCallbacks(frameCallback)
            rootView.postOnAnimation(frameCallback)
        }

        fun stop() {
            running = false
            rootView.removeCallbacks(frameCallback)
            setAlphas(1f, 1f, 1f)
        }

        /**
         * All waves are shown for the first 20 ms and only the first wave until 200 ms. After that
         * a 1340 ms cycle fades in the second wave and then the third, holds all three, fades both
         * out, and shows only the first wave again.
         */
        private fun computeAlphas(elapsed: Long) {
            if (elapsed < 20) {
                setAlphas(1f, 1f, 1f)
                return
            }
            if (elapsed < 200) {
                setAlphas(1f, 0f, 0f)
                return
            }
            // For example, elapsed 1000 gives cycleTime 800, which is in the fade-out range, so
            // progress is 60/140 ≈ 0.43 and waves two and three are at alpha ≈ 0.57.
            val cycleTime = ((elapsed - 200L) % 1340L).toInt()
            when {
                cycleTime < 140 -> {
                    val progress = cycleTime / 140f
                    setAlphas(1f, progress, 0f)
                }
                cycleTime < 360 -> {
                    setAlphas(1f, 1f, 0f)
                }
                cycleTime < 500 -> {
                    val progress = (cycleTime - 360) / 140f
                    setAlphas(1f, 1f, progress)
                }
                cycleTime < 740 -> {
                    setAlphas(1f, 1f, 1f)
                }
                cycleTime < 880 -> {
                    val progress = (cycleTime - 740) / 140f
                    val fade = 1f - progress
                    setAlphas(1f, fade, fade)
                }
                else -> {
                    // From 880 to 1340 ms in the cycle, only the first wave is visible.
                    setAlphas(1f, 0f, 0f)
                }
            }
        }

        private fun setAlphas(alphaOne: Float, alphaTwo: Float, alphaThree: Float) {
            wave1.alpha = alphaOne
            wave2.alpha = alphaTwo
            wave3.alpha = alphaThree
        }
    }
}
