/*
 * Renders one voice clip in a comment list: a tappable bar whose width follows the duration and
 * carries a wave animation, plus a transcript area that shows text, a spinning loading icon, or
 * nothing. bind configures the view for a style and derives voiceId, the key matched against
 * MusicPlayer's current item and against MusicStateEvent ids to decide whether this row is
 * playing. Taps go through togglePlay to pause, resume or enqueue the clip. Player events arrive
 * over RxBus, which is registered only while attached, and drive setPlayingState. MESSAGE style
 * turns off taps, stat reporting, player calls and event handling.
 */
package hy.sohu.com.app.feeddetail.view.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.sohu.sohuhy.R

import hy.sohu.com.app.feedoperation.view.halfscreen.CommentVoiceBarView
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.VoiceFeedBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode

import unnamed.FeedBeanUtils
import unnamed.MusicStateEvent
import unnamed.MusicPlayer
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.StatEvent
import unnamed.VoiceAsrPollingHelper
import unnamed.VoiceDurationUtils

class CommentListVoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation has to happen in this first init block, because the findViewById property
     * initializers below run after it in declaration order.
     */
    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_comment_list_voice, this, true)
    }

    private val barLayout: LinearLayout = findViewById(R.id.ll_comment_list_voice_bar)
    private val playContainer: FrameLayout = findViewById(R.id.fl_comment_list_voice_play)
    private val durationView: TextView = findViewById(R.id.tv_comment_list_voice_duration)
    private val transcriptContainer: FrameLayout = findViewById(R.id.fl_comment_list_voice_transcript)
    private val loadingIcon: ImageView = findViewById(R.id.iv_comment_list_voice_asr_loading)
    private val transcriptText: TextView = findViewById(R.id.tv_comment_list_voice_text)
    private val waveBar = CommentVoiceBarView.WaveAnimator(
        this,
        findViewById(R.id.iv_comment_list_voice_wave_1),
        findViewById(R.id.iv_comment_list_voice_wave_2),
        findViewById(R.id.iv_comment_list_voice_wave_3),
    )

    /**
     * Holds the commentId, or the url when the commentId is empty; while it is empty, togglePlay
     * and stopPlayback leave the player alone.
     */
    private var voiceId: String = ""
    private var voiceUrl: String = ""
    /**
     * Compared on each bind so the loading rotation resets only when the row moves to a different
     * comment.
     */
    private var currentCommentId: String = ""
    private var feed: NewFeedBean? = null
    private var interactive: Boolean = true
    private var playing: Boolean = false
    /**
     * Zero means no rotation is running; any other value is the elapsedRealtime when the spin
     * started.
     */
    private var animStartTime = 0L

    /**
     * Runs after the view properties above are resolved, so the listeners attach to real views.
     */
    init {
        loadingIcon.setColorFilter(ContextCompat.getColor(context, R.color.Blk_7), PorterDuff.Mode.SRC_IN)
        barLayout.setOnClickListener { togglePlay() }
        playContainer.setOnClickListener { togglePlay() }
    }

    @JvmOverloads
    fun bind(
        commentId: String,
        voiceFeedBean: VoiceFeedBean?,
        style: CommentVoiceStyle = CommentVoiceStyle.COMMENT,
        feedBean: NewFeedBean? = null,
    ) {
        feed = feedBean
        // A missing clip or an empty url clears the comment id, stops the wave and spinner, and
        // hides the whole view.
        if (voiceFeedBean == null || TextUtils.isEmpty(voiceFeedBean.url)) {
            currentCommentId = ""
            stopPlayback()
            resetRotation()
            visibility = GONE
            return
        }

        // Example: with commentId "" and url "u", nextVoiceId becomes "u".
        val nextVoiceId = if (TextUtils.isEmpty(commentId)) voiceFeedBean.url else commentId
        // A rebind with the same id keeps any running wave; only a different clip stops it.
        if (voiceId != nextVoiceId) {
            stopPlayback()
        }
        if (currentCommentId != commentId) {
            resetRotation()
            currentCommentId = commentId
        }
        voiceId = nextVoiceId
        voiceUrl = voiceFeedBean.url
        // MESSAGE is the one style that cannot be tapped.
        interactive = style != CommentVoiceStyle.MESSAGE
        barLayout.isClickable = interactive
        playContainer.isClickable = interactive
        barLayout.setBackgroundResource(getBarDrawable(style))

        // The parsed millisecond duration drives both the label text and the bar width in dp.
        val durationMs = VoiceDurationUtils.parseDurationMs(voiceFeedBean.duration)
        durationView.text = VoiceDurationUtils.formatDuration(durationMs)
        val barParams = barLayout.layoutParams
        barParams.width = DensityUtils.dp2px(context, VoiceDurationUtils.durationToWidthDp(durationMs).toFloat())
        barLayout.layoutParams = barParams

        transcriptContainer.setBackgroundResource(
            if (style == CommentVoiceStyle.REPLY) R.drawable.bg_comment_reply_voice_transcript else R.drawable.bg_comment_voice_transcript,
        )
        val messageStyle = style == CommentVoiceStyle.MESSAGE
        transcriptText.setTextColor(
            ContextCompat.getColor(
                context,
                if (messageStyle) R.color.Blk_5 else R.color.Blk_2,
            ),
        )
        // 留言样式最多 2 行、行间距 4dp，其他样式最多 5 行、行间距 8dp
        transcriptText.maxLines = if (messageStyle) 2 else 5
        transcriptText.setLineSpacing(
            DensityUtils.dp2px(context, if (messageStyle) 4f else 8f).toFloat(),
            1f,
        )

        VoiceAsrPollingHelper.INSTANCE.resetVoiceState(commentId, voiceFeedBean)
        // Precedence: existing text wins; otherwise the spinner shows while VoiceAsrPollingHelper
        // is polling for this comment; otherwise the area is hidden.
        when {
            !TextUtils.isEmpty(voiceFeedBean.voiceText) -> showTranscript(voiceFeedBean.voiceText)
            isVoiceCached(commentId) -> showLoading()
            else -> hideTranscript()
        }

        // 播放状态 2 表示正在播放
        val playingNow = interactive &&
            MusicPlayer.instance.playState == 2 &&
            MusicPlayer.instance.currentItem.album == voiceId
        setPlayingState(playingNow)
        visibility = VISIBLE
    }

    /**
     * Returns whether VoiceAsrPollingHelper is currently polling for this comment id.
     */
    fun isVoiceCached(commentId: String): Boolean {
        return VoiceAsrPollingHelper.INSTANCE.isPolling(commentId)
    }

    fun showLoading() {
        // The loading state uses a fixed 44×28 dp box, while showTranscript switches back to
        // wrap_content.
        val transcriptParams = transcriptContainer.layoutParams as LayoutParams
        transcriptParams.width = DensityUtils.dp2px(context, 44f)
        transcriptParams.height = DensityUtils.dp2px(context, 28f)
        transcriptContainer.layoutParams = transcriptParams
        transcriptText.visibility = GONE
        transcriptText.text = ""
        loadingIcon.visibility = VISIBLE
        transcriptContainer.visibility = VISIBLE
        startRotation()
    }

    fun showTranscript(text: String) {
        resetRotation()
        val transcriptParams = transcriptContainer.layoutParams as LayoutParams
        transcriptParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        transcriptParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        transcriptContainer.layoutParams = transcriptParams
        loadingIcon.visibility = GONE
        transcriptText.visibility = VISIBLE
        transcriptText.text = text
        transcriptContainer.visibility = VISIBLE
    }

    fun hideTranscript() {
        resetRotation()
        loadingIcon.visibility = GONE
        transcriptText.visibility = GONE
        transcriptText.text = ""
        transcriptContainer.visibility = GONE
    }

    fun startRotation() {
        // The guard stops a second start from restarting the spin; removeCallbacks before
        // postOnAnimation keeps only one frame chain.
        if (animStartTime > 0L) {
            return
        }
        animStartTime = SystemClock.elapsedRealtime()
        loadingIcon.rotation = 0f
        removeCallbacks(rotateRunnable)
        postOnAnimation(rotateRunnable)
    }

    fun resetRotation() {
        animStartTime = 0L
        removeCallbacks(rotateRunnable)
        loadingIcon.rotation = 0f
    }

    private val rotateRunnable = Runnable {
        updateRotation()
    }

    /**
     * Example: 1000 ms after the start, 1000 % 800 = 200, so the angle is 90°. The chain ends when
     * resetRotation zeroes animStartTime or the icon is no longer visible.
     */
    fun updateRotation() {
        if (animStartTime <= 0L || loadingIcon.visibility != VISIBLE) {
            return
        }
        val elapsed = SystemClock.elapsedRealtime() - animStartTime
        val duration = 800L
        val angle = (elapsed % duration) * 360f / duration
        loadingIcon.rotation = angle
        postOnAnimation(rotateRunnable)
    }

    fun togglePlay() {
        if (!interactive || TextUtils.isEmpty(voiceUrl) || TextUtils.isEmpty(voiceId)) {
            return
        }
        val player = MusicPlayer.instance
        val currentMediaId = player.currentItem.album
        // Pause and resume apply only when the player's current item is this clip. A different or
        // empty current item, or any other play state, starts this clip again.
        if (!TextUtils.isEmpty(currentMediaId) && currentMediaId == voiceId) {
            // 2: 正在播放，3: 已暂停
            when (player.playState) {
                2 -> {
                    player.pausePlayback()
                }

                3 -> {
                    sendPlayEvent()
                    player.resume()
                }

                else -> {
                    startPlay()
                }
            }
        } else {
            startPlay()
        }
    }

    fun startPlay() {
        sendPlayEvent()
        // voiceId fills three slots. bind, togglePlay and onMusicEvent compare the player's
        // item key (album) with voiceId.
        MusicPlayer.instance.addPlayItem(voiceId, voiceUrl, "", "", "", "", voiceId, voiceId, "AUDIO")
    }

    /**
     * Reported before start and resume, never before pause. The content is null when no feed was
     * bound.
     */
    fun sendPlayEvent() {
        if (!interactive) {
            return
        }
        val statEvent = StatEvent()
        statEvent.sourceId = 447
        statEvent.pageUrl = voiceId
        statEvent.status = 14
        statEvent.content = feed?.feedId
        statEvent.extra = FeedBeanUtils.resolveFeedId(feed)
        ReportManager.getInstance()?.report(statEvent)
    }

    /**
     * The player call happens only for interactive views with an id, but the wave state is always
     * cleared.
     */
    fun stopPlayback() {
        if (interactive && !TextUtils.isEmpty(voiceId)) {
            MusicPlayer.instance.playIfCurrent(voiceId)
        }
        setPlayingState(false)
    }

    /**
     * Starting is guarded so repeated true values don't restart the wave; stopping always calls
     * waveBar.stop.
     */
    fun setPlayingState(playing: Boolean) {
        if (playing) {
            if (this.playing) {
                return
            }
            this.playing = true
            waveBar.start()
        } else {
            this.playing = false
            waveBar.stop()
        }
    }

    fun getBarDrawable(style: CommentVoiceStyle): Int {
        return if (style == CommentVoiceStyle.REPLY) {
            R.drawable.bg_comment_reply_voice_bar_selector
        } else {
            R.drawable.bg_comment_voice_bar_selector
        }
    }

    /**
     * Checks isRegistered so repeated attaches don't register twice.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        // On detach, this view's playback and spinner are stopped before it unregisters from
        // RxBus.
        stopPlayback()
        resetRotation()
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicEvent(event: MusicStateEvent) {
        if (!interactive) {
            return
        }
        // An event for another clip only clears this row's wave if it was showing as playing.
        if (event.id != voiceId) {
            if (playing) {
                setPlayingState(false)
            }
            return
        }

        // 2 为播放中，3、4、5 均视为停止播放
        when (event.state) {
            2 -> setPlayingState(true)
            3,
            4,
            5,
            -> setPlayingState(false)
        }
    }
}
