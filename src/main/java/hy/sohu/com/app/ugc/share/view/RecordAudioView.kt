/*
 * Shows one recorded or feed voice clip as a card with its remaining seconds, a play/pause icon
 * and a wave Lottie animation, and drives the shared MusicPlayer when it is tapped. Taps go to
 * onClick, which pauses, resumes or queues the clip (and sends a StatEvent when a feed is set), or
 * deletes the local file and posts a delete flag through the activity's ShareCorpusViewModel.
 * Player changes come back as RxBus MusicStateEvents into onMusicEvent, then updatePlayerState,
 * then handleAudioState, which sets playState and calls refreshPlayIcon to start or reset the
 * animation. currentFeedId is the shared key: it is compared with the player's current item album
 * and with each event id to decide whether this card is the active one. audioDuration should be
 * set through setAudioSource or setLottieWidthByDurationOnUgc before feed data or events arrive,
 * because the duration text and the wave choice both read it.
 */
package hy.sohu.com.app.ugc.share.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.sohu.sohuhy.R

import hy.sohu.com.app.MainActivity
import hy.sohu.com.app.circle.view.CircleTogetherActivity
import hy.sohu.com.app.common.util.lifecycle.addLifecycleObserver
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.ugc.share.bean.RecordAudioBean
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode

import java.io.File

import unnamed.BaseResponseObserver
import unnamed.CircleTabHolder
import unnamed.FeedBeanUtils
import unnamed.LifecycleObserverCallback
import androidx.lifecycle.LifecycleOwner
import unnamed.Logger2
import unnamed.MusicStateEvent
import unnamed.MusicFloatHelper
import unnamed.MusicPlayer
import unnamed.NetworkUtil2
import unnamed.AppLaunchReporter
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.ShareCorpusViewModel
import unnamed.StatEvent
import unnamed.StringUtil2
import androidx.lifecycle.ViewModelProviders
class RecordAudioView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), View.OnClickListener {
    /**
     * Lottie wave that is visible only while playing. refreshPlayIcon and resetPlayerView swap it
     * with playOrPauseDefaultImage, the static wave picture.
     */
    private lateinit var playOrPauseAnimation: LottieAnimationView
    private lateinit var playOrPauseDefaultImage: ImageView
    private var durationText: TextView? = null
    private var defaultFrame: FrameLayout? = null  //音频内容
    private var defaultLayout: FrameLayout? = null  //点击区域
    private var playOrPauseIcon: ImageView? = null
    /**
     * Looks up the same id as defaultLayout (fl_audio_default). This non-null reference is the one
     * updateLayoutForDuration resizes, while defaultLayout only carries the click listener.
     */
    private lateinit var defaultContainer: FrameLayout
    private var closeIcon: ImageView? = null
    /**
     * Null until setFeedData is called. While it is null, onClick plays audioPath as a local clip
     * and sends no report.
     */
    private var feedBean: NewFeedBean? = null

    /**
     * Rebuilt on each play tap when a feed is set; its text is passed as the title argument to
     * addPlayItem.
     */
    var voiceTitle: SpannableString? = null

    // 0：未播放，1：播放中，2/3：暂停或出错
    var playState: Int = 0

    //音频时长
    private var audioDuration: Long = 0

    var animationStarted = false   //记录lotti动画播放状态，播放期间updatePlayerState无须再调用loadAnimation

    /**
     * Keeps the previous feed's isLocalFeed, so setFeedData can tell when a local feed is replaced
     * by a non-local one.
     */
    var feedIsLocal = false  //记录feed的创建类型

    private var audioViewModel: ShareCorpusViewModel? = null

    /**
     * An empty path makes play taps do nothing. Without a feed, the path is also the id used to
     * queue the clip.
     */
    private var audioPath: String = ""

    /**
     * Compared with MusicPlayer's current item album and with event ids. setFeedData sets it, and
     * in local mode onClick sets it to audioPath.
     */
    private var currentFeedId: String = ""

    /**
     * The wave path properties are declared below this block, so they are assigned only after init
     * returns; nothing reached from initViews may read them.
     */
    init {
        initViews(context)
    }

    fun hideDefaultFrame() {
        defaultFrame?.visibility = GONE
    }

    fun hideCloseIcon() {
        closeIcon?.visibility = GONE
    }

    /**
     * Inflates the card, binds the views, wires the click targets, attaches the view model, and
     * registers this view on RxBus so it receives MusicStateEvent.
     */
    private fun initViews(context: Context) {
        View.inflate(context, R.layout.ugc_record_audio_item, this)
        defaultFrame = findViewById(R.id.fl_audio_default_fl)
        defaultLayout = findViewById(R.id.fl_audio_default)
        playOrPauseIcon = findViewById(R.id.fl_audio_record_play_or_pause_iv)
        playOrPauseAnimation = findViewById(R.id.fl_audio_record_play_or_pause_view)
        playOrPauseDefaultImage = findViewById(R.id.fl_audio_record_play_or_pause_default_view)
        defaultContainer = findViewById(R.id.fl_audio_default)
        durationText = findViewById(R.id.fl_audio_record_tv)
        closeIcon = findViewById(R.id.iv_audio_close)
        playOrPauseIcon?.setOnClickListener(this)
        closeIcon?.setOnClickListener(this)
        defaultLayout?.setOnClickListener(this)

        initViewModel(context)

        // The guard keeps a second register call from adding this view twice.
        if (!RxBus.getInstance().isRegistered(this@RecordAudioView)) {
            RxBus.getInstance().register(this@RecordAudioView)
        }
        // The destroy hook is attached only when the context is a LifecycleOwner.
        if (context is LifecycleOwner) {
            context.addLifecycleObserver(object : LifecycleObserverCallback {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(lifecycleOwner: LifecycleOwner) {
                    Logger2.debug("lh", "onDestroy MusicFloatView")
                    // The MusicFloatHelper calls run only while this view is still registered, so
                    // a later destroy callback just removes the observer.
                    if (RxBus.getInstance().isRegistered(this@RecordAudioView)) {
                        RxBus.getInstance().unregister(this@RecordAudioView)
                        if (!MusicFloatHelper.isResume()) {
                            MusicFloatHelper.resume()
                        }
                        if (!MusicFloatHelper.isPause()) {
                            MusicFloatHelper.pause()
                        }
                    }
                    // The observer removes itself so it runs only once.
                    lifecycleOwner.lifecycle.removeObserver(this)
                }
            })
        }


        // Returns the card to the static wave image if the inflated Lottie view is already
        // running.
        if (playOrPauseAnimation.isAnimating) {
            resetPlayerView()
        }

    }

    /**
     * Example: duration 30 with the player's current item at position 12000 gives 30 - 12000/1000
     * = 18, so the text shows "18s". With fromInnerShareFeedActivity set, it shows the full "30s"
     * instead.
     */
    fun setAudioSource(duration: Long = 0, audioPath: String, fromInnerShareFeedActivity: Boolean = false) {
        audioDuration = duration
        this.audioPath = audioPath
        // The subtraction reads whatever item MusicPlayer currently holds, without checking that
        // item's id against this card.
        setDuration(if (fromInnerShareFeedActivity) audioDuration.toInt() else (audioDuration.toInt() - MusicPlayer.instance.currentItem.position / 1000))
        updateLayoutForDuration(audioDuration)
    }

    /**
     * The view model is scoped to the FragmentActivity, so every card in that activity observes
     * the same deleteAudioData.
     */
    private fun initViewModel(context: Context) {
        if (context is FragmentActivity) {
            audioViewModel = ViewModelProviders.of(getContext() as FragmentActivity).get(ShareCorpusViewModel::class.java)
        }
        // If the context is a LifecycleOwner but not a FragmentActivity, audioViewModel stays null
        // and the safe call skips observing.
        if (context is LifecycleOwner) {
            audioViewModel?.deleteAudioData?.observe(context, object : BaseResponseObserver<RecordAudioBean> {
                override fun onChanged(bean: RecordAudioBean?) {
                    if (bean == null) {
                        return
                    }
                    // Any bean with mIsDeleteAudio set hides this card's audio frame, including a
                    // bean posted by a different card in the same activity.
                    if (bean.mIsDeleteAudio) {
                        defaultFrame?.visibility = View.GONE
                    }
                }
            })
        }
    }

    /**
     * postValue delivers the bean to observers on the main thread later, so the frame is hidden
     * after this call returns, not during it.
     */
    fun postDeleteAudio() {
        val bean: RecordAudioBean = RecordAudioBean().apply {
            mIsDeleteAudio = true
        }
        audioViewModel?.deleteAudioData?.postValue(bean)
    }

    /**
     * 重置Animation view 状态，显示默认静态动画
     */
    fun resetPlayerView() {
        // Clearing the flag lets the next playing state reload the animation in refreshPlayIcon.
        animationStarted = false
        playOrPauseAnimation.pauseAnimation()
        playOrPauseAnimation.clearAnimation()
        playOrPauseAnimation.drawable?.let {
            if ((it as? LottieDrawable) != null) {
                (it as? LottieDrawable)?.let {
                    it.stop()
                }
            }
        }
        playOrPauseAnimation.cancelAnimation()
        // Hides the Lottie view and shows the static image in its place, matching the idle look.
        playOrPauseAnimation.visibility = View.GONE
        playOrPauseDefaultImage.visibility = View.VISIBLE
    }

    /**
     * Stops any running animation, rewinds it to frame 0 and progress 0, sets it to loop forever,
     * loads the asset at animationPath and starts it.
     */
    private fun loadAnimation(
        lottieAnimationView: LottieAnimationView,
        animationPath: String,
        imagesPath: String?
    ) {
        val isAnimating = lottieAnimationView.isAnimating
        if (isAnimating) {
            lottieAnimationView.pauseAnimation()
            lottieAnimationView.clearAnimation()
            lottieAnimationView.drawable?.let {
                if ((it as? LottieDrawable) != null) {
                    (it as? LottieDrawable)?.let {
                        it.stop()
                    }
                }
            }
            lottieAnimationView.cancelAnimation()
        }
        lottieAnimationView.frame = 0
        lottieAnimationView.repeatCount = LottieDrawable.INFINITE
        lottieAnimationView.progress = 0f
        lottieAnimationView.setAnimation(animationPath)
        lottieAnimationView.setCacheComposition(false)
        lottieAnimationView.playAnimation()
    }

    private var oneWaveAnimPath = "lottie/ugc/audio/card_onewave_normal.json"
    private var threeWaveAnimPath = "lottie/ugc/audio/card_threewave_normal.json"
    private var twoWaveAnimPath = "lottie/ugc/audio/card_twowave_normal.json"

    /**
     * Example: 12s uses the one-wave animation, 25s uses the three-wave one, and 45s or a negative
     * duration falls to the two-wave one.
     */
    private fun loadAnimationByDuration() {
        var waveAnimPath: String = twoWaveAnimPath
        if (audioDuration in 0..19) {
            waveAnimPath = oneWaveAnimPath
        } else if (audioDuration in 20..39) {
            waveAnimPath = threeWaveAnimPath
        } else {
            waveAnimPath = twoWaveAnimPath

        }
        loadAnimation(playOrPauseAnimation, waveAnimPath, null)
    }

    /**
     * Maps a player state to playState and to the duration text. States -1 and 1 become idle (0),
     * 2 becomes playing (1), and 3 and 4 become paused (2). State 5 only shows a toast, 6 only
     * updates the remaining time, and any other value is ignored.
     */
    private fun handleAudioState(state: Int, totalTime: Int, currentTime: Int, id: String) {

        when (state) {
            -1 -> {
                playState = 0
                refreshPlayIcon()
            }
            1 -> {
                playState = 0
                refreshPlayIcon()
            }
            2 -> {
                playState = 1
                refreshPlayIcon()
            }
            3 -> {
                playState = 2
                // Paused: shows the remaining time. For example, a 30s clip at 12000 ms shows 30 -
                // 12 = "18s".
                setDuration(audioDuration.toInt() - MusicPlayer.instance.currentItem.position / 1000)
                refreshPlayIcon()
            }
            4 -> {
                // Shows the full length again instead of the remaining time.
                setDuration(audioDuration.toInt())
                playState = 2
                refreshPlayIcon()
            }
            // 播放出错
            5 -> {
                // Picks the toast text by connectivity and leaves playState as it was.
                if (NetworkUtil2.INSTANCE.isMobileOrWifi() == false) {
                    Toast.makeText(context, "请检查网络！", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(context, "播放错误！", Toast.LENGTH_LONG).show()
                }
            }
            // 播放进度更新
            6 -> {
                // Example: totalTime 30 with currentTime 12 gives 18, shown as "18s".
                val remainTime = totalTime - currentTime
                Logger2.debug(
                    "lh",
                    "UpdateAudioChangedTimeEvent event.currentTime------>" + currentTime + ", event.feedId = " + id + " ,time-----> " + remainTime + " , mNewFeedBean?.sourceFeed?.voiceFeed?.duration----->" + feedBean?.sourceFeed?.voiceFeed?.duration
                )
                setDuration(remainTime)
            }
            else -> {
            }
        }

    }

    /**
     * Builds the event with fixed id 311 plus the feed ids and the source page. For page 32 it
     * adds the circle name as "name_id" and then either the board id or the current circle tab;
     * for page 80 it adds only the circle name.
     */
    private fun buildReportParams(): StatEvent {
        val yo = StatEvent()
        yo.setEventId(311)
        yo.setContentId(FeedBeanUtils.resolveFeedId(feedBean))
        // The !! throws if feedBean is null; the only caller, onClick, invokes this after checking
        // feedBean.
        yo.setFeedId(feedBean!!.feedId)
        val sourcePage = AppLaunchReporter.getSourcePage(context)
        yo.setSourcePage(sourcePage)
        if (sourcePage == 32) {
            feedBean?.let { feed ->
                yo.setCircleName("${feed.circleName}_${feed.circleId}")
                if (StringUtil2.isNotEmpty(feed.boardId)) {
                    yo.setBoardId(feed.boardId)
                    Logger2.info("xm---222", feed.boardId)
                } else if (context !is CircleTogetherActivity) {
                    if (context is MainActivity && (context as MainActivity).isCircleTab()) {
                        Logger2.info("xm---222", CircleTabHolder.getCurrentTab().toString())
                        yo.setCircleTab(CircleTabHolder.getCurrentTab())
                    }
                } else {
                    Logger2.info("xm---222", CircleTabHolder.getCurrentTab().toString())
                    yo.setCircleTab(CircleTabHolder.getCurrentTab())
                }
            }
        } else if (sourcePage == 80) {
            yo.setCircleName("${feedBean?.circleName}_${feedBean?.circleId}")
        }
        yo.setFeedIds(arrayOf(FeedBeanUtils.resolveFeedId(feedBean)))
        return yo
    }

    /**
     * The play area and the play icon start, pause or resume the clip; the close icon deletes it.
     */
    override fun onClick(v: View?) {
        val id = v?.id

        // && binds tighter than ||, so either id on its own enters this branch.
        if (id != null && id == R.id.fl_audio_default || id != null && id == R.id.fl_audio_record_play_or_pause_iv) {
            Logger2.debug("lh", "音频路径------>: $audioPath")

            // With no path, a tap does nothing, even when a feed is set.
            if (TextUtils.isEmpty(audioPath))
                return

            //feed不为null
            val feed = feedBean
            if (feed != null) {
                if (!TextUtils.isEmpty(feed.sourceFeed.userName)) {
                    // The span starts at index 2, right after the two-character prefix, and covers
                    // exactly the user name. For example, a name of length 3 colors indices 2 to
                    // 5.
                    voiceTitle = SpannableString("来自" + feed.sourceFeed.userName + "的语音")

                    val userNameColorSpan =
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.yellow_dark_0))
                    voiceTitle?.setSpan(
                        userNameColorSpan,
                        2,
                        2 + feed.sourceFeed.userName.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                } else {
                    voiceTitle = SpannableString("")
                }

                // The player's current album matching currentFeedId means this card's clip is
                // already loaded, so it is toggled instead of queued again.
                val currentItemId = MusicPlayer.instance.currentItem.album
                val yo = buildReportParams()
                if (!TextUtils.isEmpty(currentItemId) && currentItemId == currentFeedId) {//当前在播放的item id和当前item的id是否一致？一致--不用重新设置，否则，重新设置
                    // State 2 pauses and reports action 4; state 3 resumes and reports 3; states 4
                    // and 5 queue the clip again. Any other state leaves the player alone, but the
                    // report is still sent without an action type.
                    when (MusicPlayer.playState) {
                        2 -> {
                            MusicPlayer.instance.pausePlayback()
                            //音频bi数据
                            yo.setActionType(4)
                        }
                        3 -> {
                            MusicPlayer.instance.resume()
                            //音频bi数据
                            yo.setActionType(3)
                        }
                        4 -> {
                            //音频bi数据
                            yo.setActionType(3)
                            MusicPlayer.instance.addPlayItem(
                                feed.feedId,
                                feed.sourceFeed.voiceFeed.url,
                                feed.sourceFeed.avatar,
                                voiceTitle.toString(),
                                feed.sourceFeed.userName,
                                "",
                                feed.feedId,
                                feed.sourceFeed.feedId,
                                "AUDIO"
                            )
                        }
                        5 -> {
                            //音频bi数据
                            yo.setActionType(3)
                            MusicPlayer.instance.addPlayItem(
                                feed.feedId,
                                feed.sourceFeed.voiceFeed.url,
                                feed.sourceFeed.avatar,
                                voiceTitle.toString(),
                                feed.sourceFeed.userName,
                                "",
                                feed.feedId,
                                feed.sourceFeed.feedId,
                                "AUDIO"
                            )
                        }
                    }
                } else {
                    //音频bi数据
                    yo.setActionType(3)
                    MusicPlayer.instance.addPlayItem(
                        feed.feedId,
                        feed.sourceFeed.voiceFeed.url,
                        feed.sourceFeed.avatar,
                        voiceTitle.toString(),
                        "",
                        "",
                        feed.feedId,
                        feed.sourceFeed.feedId,
                        "AUDIO"
                    )
                }

                // In feed mode the report is sent on every play tap, whichever branch ran.
                val rb = ReportManager.getInstance()
                rb.report(yo)
            } else {
                // Local mode, with no report. currentFeedId is set to audioPath before each queue,
                // so later events with that id match this card.
                val currentItemId = MusicPlayer.instance.currentItem.album
                if (TextUtils.isEmpty(currentItemId) || currentItemId != currentFeedId) {
                    currentFeedId = audioPath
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
                } else {
                    // Same toggling as in feed mode: 2 pauses, 3 resumes, 4 and 5 queue again, and
                    // other states do nothing.
                    when (MusicPlayer.playState) {
                        2 -> {
                            MusicPlayer.instance.pausePlayback()
                        }
                        3 -> {
                            MusicPlayer.instance.resume()
                        }
                        4 -> {
                            currentFeedId = audioPath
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
                        5 -> {
                            currentFeedId = audioPath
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
                    }
                }
            }
        } else if (id != null && id == R.id.iv_audio_close) {
            // Posts the delete first, which hides every card in the activity that observes the
            // shared view model.
            postDeleteAudio()
            val currentRecordFile = File(audioPath)
            // When the player reports state 2 (treated as playing elsewhere in this class),
            // MusicPlayer.instance.play() is called before the file is removed.
            if (MusicPlayer.playState == 2)
                MusicPlayer.instance.play()
            // The file is deleted only if it exists, so a second tap on close is harmless.
            if (currentRecordFile.exists()) {
                currentRecordFile.delete()
            }
        }
    }

    /**
     * Delivered on the main thread. Events for any clip reach every registered card, and
     * updatePlayerState filters them by id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicEvent(event: MusicStateEvent) {
        Logger2.debug("lh", "onMusicEvent state------>" + event.state + ",id = " + event.id + "  mId = " + currentFeedId)
        // The total is the clip length this view holds (the player reports none). The position is passed as it is and goes
        // through MusicPlayer.instance.formatTime in updatePlayerState.
        updatePlayerState(event.state, audioDuration.toInt(), event.position, event.id)
    }


    /**
     * Idle (0) sets the background resource and leaves the animation as it is. Playing (1) shows
     * the animation and loads it only once per run, because of animationStarted. States 2 and 3
     * set the normal icon and reset to the static image.
     */
    fun refreshPlayIcon() {
        when (playState) {
            0 -> {
                playOrPauseIcon?.setBackgroundResource(R.drawable.ic_musicsuspend_small_disable)
            }
            1 -> {
                Logger2.debug("lh", "playing-------->")
                playOrPauseIcon?.setImageResource(R.drawable.btn_voicecard_play_pressed)
                playOrPauseAnimation.visibility = View.VISIBLE
                playOrPauseDefaultImage.visibility = View.GONE
                if (!animationStarted) {
                    animationStarted = true
                    loadAnimationByDuration()
                }
            }
            2, 3 -> {
                Logger2.debug("lh", "pause or error-------->")
                playOrPauseIcon?.setImageResource(R.drawable.btn_voicecard_play_normal)
                resetPlayerView()
            }
            else -> {
            }
        }
    }

    fun showDefaultFrame() {
        defaultFrame?.visibility = View.VISIBLE
    }

    fun showCloseIcon() {
        closeIcon?.visibility = View.VISIBLE
    }

    /**
     * Passes feedBean.feedId when a feed is set, otherwise audioPath. The !! follows the null
     * check above it.
     */
    fun stopPlaying() {
        if (feedBean != null) {
            MusicPlayer.instance.playIfCurrent(feedBean?.feedId!!)
        } else {
            MusicPlayer.instance.playIfCurrent(audioPath)
        }
    }

    /**
     * Non-positive values show "0s". For example, -3 shows "0s" and 18 shows "18s".
     */
    fun setDuration(duration: Int) {
        if (duration <= 0) {
            durationText?.text = "0s"
        } else {
            durationText?.text = "${duration}s"
        }
    }

    /**
     * The id is mTimelineFeedId when it is non-empty, otherwise the resolved feed id.
     */
    fun setFeedData(feedBean: NewFeedBean) {
        var id = ""
        if (!TextUtils.isEmpty(feedBean.mTimelineFeedId)) {
            id = feedBean.mTimelineFeedId
        } else {
            id = FeedBeanUtils.resolveFeedId(feedBean)
        }
        // This check reads the previous feedBean, feedIsLocal and currentFeedId, so it must run
        // before the assignments below. When a local feed gives way to a non-local one while this
        // card's clip is loaded with a player state below 4, the new id is passed to
        // setCurrentUrl.
        if (this.feedBean != null && feedIsLocal && !feedBean.isLocalFeed &&
            currentFeedId == MusicPlayer.instance.currentItem.album && MusicPlayer.playState < 4) {
            Logger2.info("lh", "setFeedData ----------> id = $id")
            MusicPlayer.instance.setCurrentUrl(id)
        }
        this.feedBean = feedBean
        feedIsLocal = feedBean.isLocalFeed
        currentFeedId = id
        Logger2.info("lh", "setFeedData ----------> mId= $currentFeedId id = $id")

        // Brings the card in line with the player right away. The position is converted from ms to
        // seconds here before updatePlayerState formats it.
        updatePlayerState(
            MusicPlayer.playState,
            audioDuration.toInt(),
            MusicPlayer.instance.currentItem.position / 1000,
            MusicPlayer.instance.currentItem.album
        )
    }

    /**
     * Changes only the stored duration and the sizes; the duration text and audioPath are left as
     * they were.
     */
    fun setLottieWidthByDurationOnUgc(duration: Long) {
        this.audioDuration = duration
        updateLayoutForDuration(audioDuration)
    }

    /**
     * When the id matches, the state is handled after formatting currentTime. Otherwise the card
     * shows its idle look: for example, a 30s card shows "30s" with the normal icon while a
     * different clip plays.
     */
    fun updatePlayerState(state: Int, totalTime: Int, currentTime: Int, id: String) {
        if (currentFeedId == id) {
            handleAudioState(
                state,
                totalTime,
                MusicPlayer.instance.formatTime(currentTime).toInt(),
                id
            )
        } else {
            setDuration(audioDuration.toInt())
            playOrPauseIcon?.setImageResource(R.drawable.btn_voicecard_play_normal)
            resetPlayerView()
        }
    }

    /**
     * 根据时间自动调整UI
     */
    private fun updateLayoutForDuration(audioDuration: Long, isChat: Boolean = false) {
        // Heights are fixed at 22dp for the animation, 56dp for the frame and 42dp for the
        // container; only the widths depend on the bucket.
        val startAnimationLLParams = playOrPauseAnimation.getLayoutParams() as FrameLayout.LayoutParams
        startAnimationLLParams.height = DensityUtils.dp2px(context, 22f)
        defaultFrame?.getLayoutParams()?.let { it.height = DensityUtils.dp2px(context, 56f) }
        defaultContainer.getLayoutParams()?.let { it.height = DensityUtils.dp2px(context, 42f) }


        // Widths in dp as frame/animation/container. 0 to 19s gives 156/75/150 whether or not
        // isChat is set. 20 to 39s gives 244/158/238, or 180/100/180 in chat. Anything else,
        // including negatives, gives 244/165/242, or 208/130/208 in chat.
        when (audioDuration) {
            in 0..19 -> {
                defaultFrame?.getLayoutParams()?.let { it.width = DensityUtils.dp2px(context, 156f) }
                startAnimationLLParams.width = DensityUtils.dp2px(context, 75f)
                playOrPauseDefaultImage.getLayoutParams()?.let { it.width = DensityUtils.dp2px(context, 75f) }
                playOrPauseDefaultImage.setImageResource(R.drawable.card_onewave_normal)
                defaultContainer.getLayoutParams()?.let { it.width = DensityUtils.dp2px(context, 150f) }
            }
            in 20..39 -> {
                if (isChat) {
                    defaultFrame?.getLayoutParams()?.let { it.width = DensityUtils.dp2px(context, 180f) }
                    startAnimationLLParams.width = DensityUtils.dp2px(context, 100f)
                } else {
                    defaultFrame?.getLayoutParams()?.let { it.width = DensityUtils.dp2px(context, 244f) }
                    startAnimationLLParams.width = DensityUtils.dp2px(context, 158f)
                }
                playOrPauseDefaultImage.getLayoutParams()?.let {
                    if (isChat) {
                        it.width = DensityUtils.dp2px(context, 100f)
                    } else {
                        it.width = DensityUtils.dp2px(context, 158f)
                    }
                }
                // Both buckets from 20s up use the two-wave static image, while
                // loadAnimationByDuration plays the three-wave animation for 20 to 39s.
                playOrPauseDefaultImage.setImageResource(R.drawable.card_twowave_normal)
                if (isChat) {
                    defaultContainer.getLayoutParams()?.let { it.width = DensityUtils.dp2px(context, 180f) }
                } else {
                    defaultContainer.getLayoutParams()?.let { it.width = DensityUtils.dp2px(context, 238f) }
                }
            }
            else -> {
                if (isChat) {
                    defaultFrame?.getLayoutParams()?.let { it.width = DensityUtils.dp2px(context, 208f) }
                    startAnimationLLParams.width = DensityUtils.dp2px(context, 130f)
                } else {
                    defaultFrame?.getLayoutParams()?.let { it.width = DensityUtils.dp2px(context, 244f) }
                    startAnimationLLParams.width = DensityUtils.dp2px(context, 165f)
                }
                playOrPauseDefaultImage.getLayoutParams()?.let {
                    if (isChat) {
                        it.width = DensityUtils.dp2px(context, 130f)
                    } else {
                        it.width = DensityUtils.dp2px(context, 165f)
                    }
                }
                playOrPauseDefaultImage.setImageResource(R.drawable.card_twowave_normal)
                if (isChat) {
                    defaultContainer.getLayoutParams()?.let { it.width = DensityUtils.dp2px(context, 208f) }
                } else {
                    defaultContainer.getLayoutParams()?.let { it.width = DensityUtils.dp2px(context, 242f) }
                }
            }
        }
    }


    /**
     * Turns the card into a chat bubble by hiding the close icon, dropping the icon click
     * listeners and clearing the background. defaultLayout keeps its listener, so taps on the area
     * still reach onClick.
     */
    fun updateUIForChat(seconds: String) {
        Logger2.info("updateUIForChat", "seconds=$seconds")
        // INVISIBLE keeps the icon's space in the layout, unlike GONE.
        closeIcon?.setVisibility(View.INVISIBLE)
        playOrPauseIcon?.setOnClickListener(null)
        closeIcon?.setOnClickListener(null)
        defaultFrame?.setBackgroundColor(0)
        try {
            val sec: Int
            // Example: "12.7" shows "12s" and sizes the card for 12s. Parse failures are
            // swallowed; with a dot, the text is set before toInt throws, so it can change while
            // the layout does not.
            var idx = seconds.indexOf(".")
            if (idx != -1) {
                val sub = seconds.substring(0, idx)
                durationText?.text = sub + "s"
                sec = sub.toInt()
            } else {
                sec = seconds.toInt()
                durationText?.text = seconds + "s"
            }
            updateLayoutForDuration(sec.toLong(), true)
        } catch (e: Exception) {
        }

    }
}
