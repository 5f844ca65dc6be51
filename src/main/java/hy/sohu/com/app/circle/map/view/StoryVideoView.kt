/*
 * Shows one story video full screen on top of the shared full-screen player view, with the author,
 * location, countdown, like, comment, share and delete controls and a seek bar. Two LiveData
 * fields drive the screen: uiState decides which controls are shown, dimmed or hidden, and
 * likeStatus redraws the like icon and count; both are observed on the host lifecycle from the
 * constructor. bindFeed first picks the state (deleted, expired or normal) and hands the video to
 * the player. onAttached and releaseObservers then start and tear down the like-result observer,
 * the countdown and the RxBus subscription as the page becomes current and is left. The player
 * callbacks map player events onto the loading bar and seek bar, and showAnimation and
 * hideAnimation run the enter and exit transitions.
 */
package hy.sohu.com.app.circle.map.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import com.sohu.sohuhy.R
import com.valsaro.api.SohuPlayerError
import com.valsaro.api.SohuPlayerLoadFailure
import com.valsaro.api.SohuScreenView

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.HyVideoPlayer
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleDetailRequest
import hy.sohu.com.app.circle.map.view.widgets.BottomDragDialog
import hy.sohu.com.app.circle.map.bean.Building
import hy.sohu.com.app.common.dialog.HyShareData
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.videoview.BaseVideoView
import hy.sohu.com.app.common.videoview.FullScreenVideoView
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import hy.sohu.com.app.feedoperation.bean.CommentDeleteResponseBean
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedOperationHelper
import hy.sohu.com.app.home.bean.ShareBean
import hy.sohu.com.app.home.bean.ShareDataRequest
import hy.sohu.com.app.profile.view.ProfileActivity
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.share_module.OnShareDialogClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.ui_lib.image_prew.ImageInfo
import hy.sohu.com.ui_lib.loading.VideoLoadingBar
import hy.sohu.com.ui_lib.widgets.HySeekBar

import io.reactivex.Observable

import unnamed.ActionSheetBuilder
import unnamed.ApiServiceLocator
import unnamed.CircleDetailRepository
import unnamed.ClickGuard
import unnamed.ClickListenerWrapper
import unnamed.ActivityUtils
import unnamed.CountDownTimer2
import unnamed.CountDownUtil
import unnamed.DateUtils2
import unnamed.DebouncedClickListener
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.FeedActionState
import unnamed.FeedBeanUtils
import unnamed.IdCache
import unnamed.ImageLoadUtils
import unnamed.ItemActionListener
import unnamed.Logger2
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import unnamed.PageReportUtils
import unnamed.PageViewReporter
import hy.sohu.com.report_module.ReportManager
import unnamed.RequestSignUtil
import unnamed.RxBus
import unnamed.ShareChannelDialog
import unnamed.StatEvent
import hy.sohu.com.app.circle.map.view.publishstory.StoryCommentDialog
import unnamed.StoryInteractionViewModel
import unnamed.StringUtil2
import unnamed.SwipeBackActivity
import unnamed.TimeUtils
import unnamed.UserManager2
import unnamed.Transform
import unnamed.ViewTransitionUtils
import unnamed.ReportHelper

/**
 * Supplies page-report data through the PageViewReporter overrides near the end (page id, circle
 * name, feed id and building name).
 */
class StoryVideoView : FullScreenVideoView, PageViewReporter {
    /**
     * True while this page is the current one: set by onAttached, cleared by releaseObservers and
     * hideAnimation. onHostPause and onHostResume do nothing while it is false.
     */
    var mSelected: Boolean = false

    /**
     * Blocks a second like request while one is pending. It is set in onLikeClick and cleared when
     * onLikeResponse arrives or the page is attached again.
     */
    var settingLike = false
    /**
     * Holds LIKE_YES or LIKE_NO; each value set redraws the like icon and count through
     * updateLikeUi.
     */
    var likeStatus = MutableLiveData<Int>()
    /**
     * Holds one of the UI_STATE_* constants. Each value set runs onUiStateChanged, and many
     * methods read it to decide whether to act; DELETED and EXPIRED in particular stop pause,
     * resume and the temp methods.
     */
    var uiState = MutableLiveData<Int>()

    /**
     * Fetched from the host's ViewModelStoreOwner, so every StoryVideoView in the same host gets
     * the same instance; the like-result LiveData, the circle name and the draft comment are held
     * there.
     */
    private var storyViewModel: StoryInteractionViewModel? = null

    private lateinit var errorToast: TextView
    private lateinit var likeFrame: View
    private lateinit var timeProgress: View

    /**
     * True while the finger is on the seek bar. onProgressUpdated2 then stops the smooth progress
     * instead of restarting it; it is cleared when the drag ends and in onPlay2.
     */
    var tracking = false

    /**
     * Read once in initViews from the host's swipe-back layout; false when the host is not a
     * SwipeBackActivity.
     */
    var swipeEnable = false

    /**
     * The story currently bound, set by bindFeed. Many methods read it with !!, so they must only
     * run after bindFeed.
     */
    var feed: NewFeedBean? = null
    lateinit var commentTv: TextView
    lateinit var locationTv: TextView
    lateinit var nameTv: TextView
    lateinit var shareTv: TextView
    lateinit var likeTv: TextView
    lateinit var likeImg: ImageView
    lateinit var moreTv: TextView
    lateinit var avatar: HyAvatarView
    private lateinit var countDownTv: TextView
    /**
     * Used by shareStory to fetch the circle detail before the share dialog is built.
     */
    val shareDataPresenter = CircleDetailRepository()
    private lateinit var topMask: View
    private lateinit var videoLoadingBar: VideoLoadingBar
    private lateinit var storySeekbar: HySeekBar
    private lateinit var storyBg: View
    private lateinit var totalDurTv: TextView
    private lateinit var curDurTv: TextView

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {
    }

    /**
     * disableLifecycle and alphaAnim are set first, then the view model and the two observers. The
     * context must resolve through ActivityUtils to a ViewModelStoreOwner and a lifecycle host, or
     * the !! throws. Being LiveData observers, they receive values only while the host is at least
     * started.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        disableLifecycle()
        alphaAnim = false
        storyViewModel = ViewModelProvider(ActivityUtils.getViewModelStoreOwner(getContext())!!)
                .get(StoryInteractionViewModel::class.java)
        // The observers are bound to the host lifecycle rather than to this view, and
        // hideAnimation is the only place that removes them.
        likeStatus.observe(ActivityUtils.getLifecycleHost(getContext())!!) { status ->
            updateLikeUi(view = this, status = status)
        }
        uiState.observe(ActivityUtils.getLifecycleHost(getContext())!!) { state ->
            onUiStateChanged(view = this, state = state)
        }
    }

    /**
     * LIKE_YES shows the red icon and the like count as a plain number. LIKE_NO shows the white
     * icon and the formatted count, or a fixed label when the count is 0. Null or any other value
     * leaves the views as they are. Because the count is read from the feed, onLikeResponse
     * changes likeCount before it sets the status.
     */
    private fun updateLikeUi(view: StoryVideoView, status: Int?) {
        when (status) {
            LIKE_YES -> {
                view.likeImg.setImageResource(R.drawable.ic_like_red_normal)
                view.feed?.let { feed -> view.likeTv.text = "${feed.sourceFeed.likeCount}" }
            }
            LIKE_NO -> {
                view.likeImg.setImageResource(R.drawable.ic_like_white_normal)
                view.feed?.let { f ->
                    if (f.sourceFeed.likeCount > 0)
                        view.likeTv.text = StringUtil2.formatCount(f.sourceFeed.likeCount)
                    else
                        view.likeTv.text = "喜欢"
                }
            }
        }
    }

    /**
     * Each state maps to one view update; DIALOG and HIDDEN both only hide the controls. Null and
     * values outside the listed constants change nothing.
     */
    private fun onUiStateChanged(view: StoryVideoView, state: Int?) {
        with(view) {
            when (state) {
                UI_STATE_NORMAL -> showNormalState()
                UI_STATE_DRAGGING -> showSeekControls()
                UI_STATE_DELETED -> showDeletedState()
                UI_STATE_EXPIRED -> showEndedState()
                UI_STATE_TEMP_PAUSED -> dimControls()
                UI_STATE_RESUMED -> applyAlphaByExpiry()
                UI_STATE_DIALOG, UI_STATE_HIDDEN -> hideControls()
            }
        }
    }

    /**
     * Brings back every control, the drag layer and a transparent background, hides the error and
     * time overlays, then reapplies alpha by expiry. It reads feed!!, so a feed must be bound
     * first.
     */
    private fun showNormalState() {
        with(this) {
            storyBg.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            dragLayout?.visibility = View.VISIBLE
            videoLoadingBar.visibility = View.VISIBLE
            videoLoadingBar.refreshStatus()
            storySeekbar.visibility = View.VISIBLE
            avatar.visibility = View.VISIBLE
            nameTv.visibility = View.VISIBLE
            locationTv.visibility = View.VISIBLE
            countDownTv.visibility = View.VISIBLE
            shareTv.visibility = View.VISIBLE
            // Whether the more button shows is decided again here, because the dragging and hidden
            // states hide it.
            setMoreTvVisibility(UserManager2.getInstance().isCurrentUser(feed!!.sourceFeed.userId))
            commentTv.visibility = View.VISIBLE
            likeFrame.visibility = View.VISIBLE
            errorToast.visibility = View.GONE
            timeProgress.visibility = View.GONE
            applyAlphaByExpiry()
        }
    }

    /**
     * Dragging look: only the seek bar and the time readout stay visible. The current time is
     * progress × maxDuration / maxProgress in ms, divided by 1000 for seconds; with progress 250
     * of 1000 and maxDuration 60000, that is 15000 ms, so 15 s.
     */
    private fun showSeekControls() {
        with(this) {
            videoLoadingBar.visibility = View.GONE
            avatar.visibility = View.GONE
            nameTv.visibility = View.GONE
            locationTv.visibility = View.GONE
            countDownTv.visibility = View.GONE
            shareTv.visibility = View.GONE
            moreTv.visibility = View.GONE
            commentTv.visibility = View.GONE
            likeFrame.visibility = View.GONE
            storySeekbar.visibility = View.VISIBLE
            timeProgress.visibility = View.VISIBLE
            curDurTv.text = "${DateUtils2.formatDuration((storySeekbar.progress * maxDuration) / storySeekbar.maxProgress / 1000)}/"
            totalDurTv.text = DateUtils2.formatDuration(maxDuration / 1000)
        }
    }

    /**
     * An expired story keeps like and share at 0.4 alpha, while every other control returns to
     * full alpha, undoing dimControls. It reads feed!!.
     */
    private fun applyAlphaByExpiry() {
        with(this) {
            val remaining = remainingTime(feed!!)
            if (remaining <= 0) {
                likeFrame.alpha = 0.4f
                shareTv.alpha = 0.4f
            } else {
                likeFrame.alpha = 1f
                shareTv.alpha = 1f
            }
            moreTv.alpha = 1f
            commentTv.alpha = 1f
            storySeekbar.alpha = 1f
            videoLoadingBar.alpha = 1f
            avatar.alpha = 1f
            nameTv.alpha = 1f
            locationTv.alpha = 1f
            countDownTv.alpha = 1f
        }
    }

    /**
     * Temp-pause look: every control drops to 0.4 alpha and keeps its visibility. Setting RESUMED
     * or NORMAL brings the alpha back through applyAlphaByExpiry.
     */
    private fun dimControls() {
        with(this) {
            shareTv.alpha = 0.4f
            moreTv.alpha = 0.4f
            likeFrame.alpha = 0.4f
            commentTv.alpha = 0.4f
            storySeekbar.alpha = 0.4f
            videoLoadingBar.alpha = 0.4f
            avatar.alpha = 0.4f
            nameTv.alpha = 0.4f
            locationTv.alpha = 0.4f
            countDownTv.alpha = 0.4f
        }
    }

    /**
     * Used for the comment dialog and for the enter and exit animations. The seek bar becomes
     * INVISIBLE rather than GONE, so it keeps its layout slot; share and more are constrained to
     * it in setMoreTvVisibility.
     */
    private fun hideControls() {
        with(this) {
            videoLoadingBar.visibility = View.GONE
            avatar.visibility = View.GONE
            nameTv.visibility = View.GONE
            locationTv.visibility = View.GONE
            countDownTv.visibility = View.GONE
            shareTv.visibility = View.GONE
            moreTv.visibility = View.GONE
            commentTv.visibility = View.GONE
            likeFrame.visibility = View.GONE
            storySeekbar.visibility = View.INVISIBLE
            errorToast.visibility = View.GONE
        }
    }

    /**
     * Looks up the child views of the inflated layout. All of the lateinit view fields are
     * assigned here, so any code that touches them must run after this.
     */
    override fun onInit() {
        topMask = findViewById(R.id.top_mask)
        videoLoadingBar = findViewById(R.id.video_loading_bar)
        storySeekbar = findViewById(R.id.story_seekbar)
        avatar = findViewById(R.id.avatar)
        nameTv = findViewById(R.id.name_tv)
        locationTv = findViewById(R.id.location_tv)
        countDownTv = findViewById(R.id.count_down_tv)
        shareTv = findViewById(R.id.share_tv)
        commentTv = findViewById(R.id.comment_tv)
        likeTv = findViewById(R.id.like_tv)
        likeImg = findViewById(R.id.like_img)
        storyBg = findViewById(R.id.story_video_bg)
        timeProgress = findViewById(R.id.time_progress)
        curDurTv = findViewById(R.id.cur_duration)
        totalDurTv = findViewById(R.id.total_duration)
        errorToast = findViewById(R.id.error_toast)
        likeFrame = findViewById(R.id.like_frame)
        moreTv = findViewById(R.id.more_tv)
    }

    /**
     * Sets scale type 1 and inflates the story layout before the base initViews runs. Afterwards
     * rounding is set to 0 and the drag layer gets an almost transparent background.
     */
    override fun initViews() {
        setVideoScaleType(1)
        inflateLayout(R.layout.story_video_view)
        super.initViews()

        swipeEnable = when (context) {
            is SwipeBackActivity -> {
                (context as SwipeBackActivity).swipeBackLayout.swipeEnable
            }
            else -> {
                false
            }
        }

        setRoundModel(0)
        // The drag layer gets alpha 0.01 rather than full transparency here. showAnimation sets it
        // to transparent before the enter animation that runs without image info.
        dragLayout?.setBackgroundColor(getBackgroundColorForAlpha(0.01f))
    }

    /**
     * Checks in order. A missing or invalid feed becomes DELETED and nothing else is bound.
     * Another user's expired story becomes EXPIRED with only the avatar, name and comment
     * listeners. Anything else becomes NORMAL and the video goes to the player. uiState is set
     * before bindClickListeners because that method reads it to decide what to wire.
     */
    fun bindFeed(feed: NewFeedBean, mScreenView: SohuScreenView?) {
        this.feed = feed
        if (FeedBeanUtils.isFeedInvalidOrMissing(feed)) {
            uiState.value = UI_STATE_DELETED
            return
        }
        refreshFeedViews()
        val remaining = remainingTime(feed)
        // Authors skip this branch, so their own expired story opens in NORMAL with the expired
        // label from showStoryInfo.
        if (remaining <= 0 && feed.sourceFeed.userId != UserManager2.getInstance().userIdOrAlternative) {
            uiState.value = UI_STATE_EXPIRED
            bindClickListeners()
            return
        }
        uiState.value = UI_STATE_NORMAL
        showStoryInfo(feed, mScreenView, remaining)
    }

    /**
     * Milliseconds left, taking expireTimeId as an absolute expiry time in ms and comparing it
     * with server time. Expiry 1,000,000 and now 940,000 give 60,000; zero or less means expired.
     */
    private fun remainingTime(feed: NewFeedBean): Long {
        val now = TimeUtils.getServerTimeMillis()
        return feed.sourceFeed.expireTimeId - now
    }

    /**
     * Sets the countdown label once from the remaining time; the countdown started in onAttached
     * rewrites it later.
     */
    private fun showStoryInfo(feed: NewFeedBean, mScreenView: SohuScreenView?, remainingTimeMs: Long) {
        if (remainingTimeMs > 0) {
            countDownTv.text = "${TimeUtils.formatDurationClock(remainingTimeMs)}后结束"
        } else {
            countDownTv.text = "Story已经过期"
        }
        bindClickListeners()
        setVideoInfo(buildVideoInfo(this.feed!!), mScreenView)
    }

    /**
     * Builds the player input from the first media file. Any exception while reading pics[0], for
     * example from an empty list, leaves bean null and url and bp empty. The chosen width and
     * height, and an empty feedId when it was null, are also written back into the feed.
     */
    fun buildVideoInfo(mData: NewFeedBean): BaseVideoView.VideoInfo2 {
        var bean: MediaFileBean?
        var url: String
        var bp: String
        try {
            val pic: MediaFileBean = mData.sourceFeed.videoFeed.pics[0]
            bean = pic
            url = if (TextUtils.isEmpty(pic.absolutePath)) "" else pic.absolutePath
            bp = pic.bp ?: ""
        } catch (e: Exception) {
            bean = null
            url = ""
            bp = ""
        }
        if (TextUtils.isEmpty(url)) {
            // With no local path on the media file, the story's playUrl is used, or an empty
            // string when that is empty too.
            url = if (TextUtils.isEmpty(mData.sourceFeed.videoFeed.playUrl)) "" else mData.sourceFeed.videoFeed.playUrl
        }
        if (bean != null) {
            // bw and bh win when they are positive, otherwise width and height are used; bw 720
            // with width 1080 gives 720.
            if (bean.bw > 0) {
                mData.sourceFeed.videoFeed.width = bean.bw
            } else {
                mData.sourceFeed.videoFeed.width = bean.width
            }
            if (bean.bh > 0) {
                mData.sourceFeed.videoFeed.height = bean.bh
            } else {
                mData.sourceFeed.videoFeed.height = bean.height
            }
        }
        Logger2.info("video_wh", "width = ${mData.sourceFeed.videoFeed.width}")
        Logger2.info("video_wh", "height = ${mData.sourceFeed.videoFeed.height}")
        if (mData.feedId == null) {
            mData.feedId = ""
        }
        val videoFeed = mData.sourceFeed.videoFeed
        val videoInfo = BaseVideoView.VideoInfo2()
        // An empty vid becomes 0; any other text goes through parseLong, which throws
        // NumberFormatException when it is not a number.
        val vid = java.lang.Long.parseLong(if (TextUtils.isEmpty(mData.sourceFeed.videoFeed.vid)) "0"
                else mData.sourceFeed.videoFeed.vid)
        videoInfo.height = videoFeed.height
        videoInfo.width = videoFeed.width
        mData.feedId?.let { feedId -> videoInfo.title = feedId }
        videoInfo.extra = bp
        videoInfo.path = url
        videoInfo.vid = vid
        videoInfo.loop = videoFeed.urlCanPlay
        videoInfo.duration = mData.sourceFeed.videoFeed.duration.toInt()
        return videoInfo
    }

    /**
     * Avatar, name and comment are wired in every state. The play button, seek bar, tap-to-toggle,
     * like, more and share are wired only when the state is not EXPIRED. bindFeed calls this for
     * each feed it binds, which replaces the earlier listeners.
     */
    private fun bindClickListeners() {
        bindClick(avatar)
        bindClick(nameTv)

        commentTv.setOnClickListener(ClickListenerWrapper {
            onCommentClick(it)
        })

        if (uiState.value != UI_STATE_EXPIRED) {
            videoLoadingBar.playBtn.setOnClickListener {
                onStoryClick()
            }
            storySeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Runs for every change, whether from a drag or set in code, and uses the same
                // time formula as showSeekControls.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    curDurTv.text = "${DateUtils2.formatDuration((maxDuration * progress) / storySeekbar.maxProgress / 1000)}/"
                    totalDurTv.text = DateUtils2.formatDuration(maxDuration / 1000)
                    Logger2.info("story_video", "onProgressChanged p = $progress")
                }

                // Stops the smooth animation so it does not move the bar under the finger,
                // switches to the dragging thumb and track, and sets DRAGGING, which hides
                // everything except the seek bar and the time.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    Logger2.debug("story_video", "onStartTrackingTouch")
                    tracking = true
                    storySeekbar.stopSmoothProgress()
                    seekBar.thumb = ContextCompat.getDrawable(HyApp.getContext(), R.drawable.seekbar_thumb_story_video_2)
                    seekBar.setProgressDrawableTiled(ContextCompat.getDrawable(HyApp.getContext(), R.drawable.seekbar_story_video_2))
                    uiState.value = UI_STATE_DRAGGING
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    Logger2.debug("story_video", "onStopTrackingTouch")
                    val iPlayer = HyVideoPlayer
                    // If the player is neither in status 4 nor playing, the chosen position is
                    // only stored in IdCache under the vid, and playStatusResume starts from it.
                    // Otherwise the player is resumed when in status 4 and seeked in place. The
                    // product is taken first as Long: with maxDuration 30500 and maxProgress 1000,
                    // progress 500 gives 15250 ms.
                    if (iPlayer.playStatus != 4 && !iPlayer.isPlaying) {
                        // 直接改变进度条本地缓存
                        IdCache.INSTANCE.putInt(
                                mVideoInfo.vid,
                                (storySeekbar.progress.toLong() * maxDuration / storySeekbar.maxProgress).toInt()
                        )
                        playWithNetworkCheck()
                    } else {
                        if (iPlayer.playStatus == 4) {
                            iPlayer.resume()
                        }
                        iPlayer.seekTo2((storySeekbar.progress.toLong() * maxDuration / storySeekbar.maxProgress).toInt())
                    }
                    // tracking and NORMAL are restored only after the seek, so progress updates
                    // animate again from the new position; then the resting drawables come back.
                    tracking = false
                    uiState.value = UI_STATE_NORMAL
                    seekBar.thumb = ContextCompat.getDrawable(HyApp.getContext(), R.drawable.seekbar_thumb_story_video_1)
                    seekBar.setProgressDrawableTiled(ContextCompat.getDrawable(HyApp.getContext(), R.drawable.seekbar_story_video_1))
                }
            })

            // roundContainer must exist by now. A tap toggles on HyVideoPlayer.isPlaying, while
            // the play button in onStoryClick toggles on playState.
            roundContainer!!.setOnClickListener(object : DebouncedClickListener() {
                // Double taps do nothing; only single taps toggle playback.
                override fun onDoubleClick(view: View) {
                }

                override fun onSingleClick(view: View) {
                    if (HyVideoPlayer.isPlaying) {
                        pauseIfCurrent()
                        onSetup()
                    } else {
                        playWithNetworkCheck()
                        markStartPlay()
                    }
                }
            })
            likeFrame.setOnClickListener(ClickListenerWrapper {
                onLikeClick()
            })
            moreTv.setOnClickListener(ClickListenerWrapper {
                onMoreClick()
            })
            shareTv.setOnClickListener(ClickListenerWrapper {
                onShareClick()
            })
        }
    }

    /**
     * Called when the page stops being current.
     */
    fun releaseObservers() {
        mSelected = false
        // A story can be deleted or expire after onAttached set up the countdown, the like
        // observer and the RxBus registration, so these are released in every state.
        stopCountDown()

        storyViewModel?.apply {
            getLikeResult()?.removeObservers(ActivityUtils.getLifecycleHost(context)!!)
        }
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
        // Deleted and expired stories have nothing to pause, so the cleanup ends here for them.
        when (uiState.value) {
            UI_STATE_DELETED,
            UI_STATE_EXPIRED -> return
        }
        // Only view play states 0, 1 and 2 are paused; any other state is left as it is.
        if (getViewPlayState() == 2 || getViewPlayState() == 1 || getViewPlayState() == 0) {
            pauseIfCurrent()
        }
    }

    /**
     * Stops the player and replaces the video with an end message on a dedicated background.
     * Share, more and like lose their listeners and like and share are dimmed, while avatar, name
     * and comment keep working.
     */
    private fun showEndedState() {
        stopPlayer()
        with(this) {
            dragLayout?.visibility = View.GONE
            countDownTv.visibility = View.GONE
            videoLoadingBar.visibility = View.GONE
            timeProgress.visibility = View.GONE
            storySeekbar.visibility = View.INVISIBLE
            errorToast.visibility = View.VISIBLE
            errorToast.text = "啊哦，来晚了 这个story已经结束啦"

            storyBg.setBackgroundColor(ContextCompat.getColor(context, R.color.story_invild_bg))

            shareTv.alpha = 0.4f
            likeFrame.alpha = 0.4f

            moreTv.alpha = 1f
            commentTv.alpha = 1f
            storySeekbar.alpha = 1f
            videoLoadingBar.alpha = 1f
            shareTv.setOnClickListener(null)
            moreTv.setOnClickListener(null)
            likeFrame.setOnClickListener(null)
        }
    }

    /**
     * Hides every control, avatar, name and comment included, and shows only the deleted message
     * on a dark background. It does not stop the player; the -9 event handler calls stopPlayer
     * before it sets this state.
     */
    private fun showDeletedState() {
        with(this) {
            dragLayout?.visibility = View.GONE
            videoLoadingBar.visibility = View.GONE
            storySeekbar.visibility = View.GONE
            avatar.visibility = View.GONE
            nameTv.visibility = View.GONE
            locationTv.visibility = View.GONE
            countDownTv.visibility = View.GONE
            shareTv.visibility = View.GONE
            moreTv.visibility = View.GONE
            commentTv.visibility = View.GONE
            likeFrame.visibility = View.GONE
            timeProgress.visibility = View.GONE
            errorToast.visibility = View.VISIBLE
            errorToast.text = "这个 story已删除，去发现其他精彩 story 吧"
            storyBg.setBackgroundColor(ContextCompat.getColor(context, R.color.Blk_4))
        }
    }

    /**
     * Freezes the seek bar animation when the player stops.
     */
    override fun onStop2() {
        super.onStop2()
        storySeekbar.stopSmoothProgress()
    }

    /**
     * Clearing tracking lets onProgressUpdated2 start the smooth progress again. In NORMAL,
     * TEMP_PAUSED and RESUMED the loading bar gets setStatus(3); in the other states
     * applyStatus(3) is used instead. The volume is then applied again.
     */
    override fun onPlay2() {
        super.onPlay2()
        tracking = false

        if (uiState.value == UI_STATE_NORMAL || uiState.value == UI_STATE_TEMP_PAUSED
                || uiState.value == UI_STATE_RESUMED) {
            with(videoLoadingBar) {
                setStatus(3)
            }
        } else {
            with(videoLoadingBar) {
                applyStatus(3)
            }
        }
        applyVolume()
    }

    /**
     * Status 2 with the failure's name when the state is NORMAL, TEMP_PAUSED or RESUMED; in other
     * states status 2 is applied without text.
     */
    override fun onLoadFail2(e: SohuPlayerLoadFailure?) {
        super.onLoadFail2(e)

        if (uiState.value == UI_STATE_NORMAL || uiState.value == UI_STATE_TEMP_PAUSED
                || uiState.value == UI_STATE_RESUMED) {
            with(videoLoadingBar) {
                updateStatus(2, e?.name)
            }
        } else {
            with(videoLoadingBar) {
                applyStatus(2)
            }
        }
    }

    /**
     * Split by state in the same way as onLoadFail2; a null error passes an empty string instead
     * of a name.
     */
    override fun onError2(error: SohuPlayerError?) {
        super.onError2(error)

        if (uiState.value == UI_STATE_NORMAL || uiState.value == UI_STATE_TEMP_PAUSED
                || uiState.value == UI_STATE_RESUMED) {
            if (error == null) {
                with(videoLoadingBar) {
                    updateStatus(2, "")
                }
            } else {
                with(videoLoadingBar) {
                    updateStatus(2, error.name)
                }
            }
        } else {
            with(videoLoadingBar) {
                applyStatus(2)
            }
        }
    }

    /**
     * Fills the seek bar to its end when playback completes.
     */
    override fun onComplete2() {
        super.onComplete2()
        storySeekbar.completeProgress()
    }

    /**
     * Stops the seek bar animation on every pause. In NORMAL, TEMP_PAUSED and RESUMED the loading
     * bar is also forced VISIBLE, so the paused status shows even if the bar was hidden.
     */
    override fun onPause2() {
        super.onPause2()
        storySeekbar.stopSmoothProgress()
        if (uiState.value == UI_STATE_NORMAL || uiState.value == UI_STATE_TEMP_PAUSED
                || uiState.value == UI_STATE_RESUMED) {
            with(videoLoadingBar) {
                setStatus(0)
                visibility = View.VISIBLE
            }
        } else {
            with(videoLoadingBar) {
                applyStatus(0)
            }
        }
    }

    /**
     * Passes the buffer percent to the loading bar; a percent of 0 also stops the seek bar's
     * smooth progress.
     */
    override fun onBufferingProgress(percent: Int) {
        super.onBufferingProgress(percent)

        videoLoadingBar.setProgressTarget(percent)
        if (percent == 0) {
            storySeekbar.stopSmoothProgress()
        }
    }

    /**
     * Updates with duration 0 or less are ignored. Positions outside 1..duration keep the old
     * currentPosition, so progress 0 or 31000 of 30000 change nothing. maxDuration is refreshed
     * from every valid duration, and the seek bar math depends on it. Smooth progress runs only in
     * playState 2, and not while a drag is going on.
     */
    override fun onProgressUpdated2(progress: Int, duration: Int) {
        super.onProgressUpdated2(progress, duration)
        Logger2.debug("story_video", "mProgressCurrent = $progress, duration$duration")
        if (duration > 0) {
            maxDuration = duration
            if (progress > 0 && progress <= duration) {
                currentPosition = progress
                if (playState == 2) {
                    if (tracking) {
                        storySeekbar.stopSmoothProgress()
                    } else {
                        storySeekbar.startSmoothProgress(currentPosition.toLong(), duration.toLong())
                    }
                }
            }
        }
    }

    /**
     * Avatar and name share this one profile handler.
     */
    private fun bindClick(v: View) {
        v.setOnClickListener { onUserClick() }
    }

    /**
     * Quick repeat clicks are dropped and anonymous stories open nothing. Otherwise the click is
     * reported and the author's profile opens with the story's feed id and the circle name.
     */
    private fun onUserClick() {
        if (ClickGuard.isFastClick()) {
            return
        }
        feed?.sourceFeed?.let { sourceFeed ->
            if (!sourceFeed.anonymous) {
                ReportManager.getInstance()!!.reportClick(289, 0, "", "", arrayOf<String>(sourceFeed.userId), "", false,
                        "", "", 0, 0, 0, 0, 94)
                ActivityModel.toProfileActivity(context, 0, sourceFeed.userId, sourceFeed.userName,
                        sourceFeed.avatar, sourceFeed.feedId, circleName, 0, "", 63)
            }
        }
    }

    /**
     * playState 2 pauses. Any other state starts playback and calls markStartPlay, which puts the
     * loading bar into status 1.
     */
    private fun onStoryClick() {
        if (this.playState == 2) {
            pauseIfCurrent()
            onSetup()
        } else {
            playWithNetworkCheck()
            markStartPlay()
        }
    }

    /**
     * click feed detail's dialog
     */
    private fun onCommentClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // The click is reported before showDetailDialog, so it is counted even when the dialog
        // then refuses to open in the current state.
        trackClickEvent()

        showDetailDialog()
    }

    /**
     * The tap is ignored when the story is expired, when a request is pending, or when the time
     * ran out after binding. The request asks for the opposite of isLikedByMe, and the feed is not
     * changed here; onLikeResponse flips it once the server answers. A liked story sends LIKE_NO
     * and reports CANCEL.
     */
    private fun onLikeClick() {
        if (uiState.value == UI_STATE_EXPIRED || settingLike) {
            return
        }
        if (remainingTime(feed!!) <= 0) {
            return
        }
        settingLike = true
        storyViewModel?.likeStory(feed!!.sourceFeed.feedId,
                if (feed!!.sourceFeed.isLikedByMe) LIKE_NO else LIKE_YES)
        trackLikeEvent(if (feed!!.sourceFeed.isLikedByMe) LIKE_ACT_CANCEL else LIKE_ACT_LIKE)
    }

    private fun onMoreClick() {
        showMoreMenu()
    }

    private fun onShareClick() {
        shareStory()
    }

    /**
     * A one-item action sheet whose only item deletes the story; onItemClick does not look at the
     * id.
     */
    private fun showMoreMenu() {
        val items = ArrayList<PopDialogItem>()
        items.add(PopDialogItem(1, "删除"))
        val ja = ActionSheetBuilder()
        ja.show(context, items, object : ItemActionListener {
            override fun onItemClick(id: Int) {
                FeedOperationHelper.deleteFeed(context, feed!!)
            }

            override fun onItemCheck(id: Int, checked: Boolean) {}
        })
    }

    /**
     * Sharing takes two steps: the circle detail is fetched first, then ShareDataCallback calls
     * shareFeed with the filled share data. Only EXPIRED is checked here; shareFeed checks the
     * remaining time again.
     */
    private fun shareStory() {
        if (uiState.value == UI_STATE_EXPIRED) return

        val shareData = HyShareData()
        val request = CircleDetailRequest()
        request.circle_id = FeedBeanUtils.getCircleId(feed)
        shareDataPresenter.processData(request, ShareDataCallback(shareData, this))
    }

    /**
     * Opens only from NORMAL, RESUMED or EXPIRED. A story that is not expired moves to DIALOG,
     * which hides the controls and lets the slide, show and dismiss handlers animate the video. An
     * expired story keeps its state, so those handlers do nothing for it. The draft comment from
     * the view model goes into the dialog and is cleared when the dialog is dismissed.
     */
    private fun showDetailDialog() {
        if (uiState.value != UI_STATE_NORMAL && uiState.value != UI_STATE_RESUMED
                && uiState.value != UI_STATE_EXPIRED) {
            return
        }
        if (uiState.value != UI_STATE_EXPIRED) {
            uiState.value = UI_STATE_DIALOG
        }
        val bsp = StoryCommentDialog(context, feed!!, storyViewModel?.currentComment)
        bsp.setSlideListener(object : BottomDragDialog.SlideListener {
            // The video follows the drag height only while the state is DIALOG.
            override fun onSlide(height: Float) {
                Logger2.debug("story_dialog___", "height = $height")
                when (uiState.value) {
                    UI_STATE_DIALOG -> updateExitAnim(height)
                }
            }
        })

        bsp.setOnCancelListener { onDialogCancel(it) }
        bsp.setOnDialogDismissListener { onDialogDismiss(it) }
        bsp.setOnShowListener {
            onDialogShow(bsp)
        }

        bsp.show()
    }

    /**
     * Cancel only plays the restore animation; the state goes back to NORMAL in onDialogDismiss.
     */
    private fun onDialogCancel(dialog: DialogInterface) {
        Logger2.debug("story_dialog___", "onCancel")
        when (uiState.value) {
            UI_STATE_DIALOG -> restoreExitAnim()
        }
    }

    /**
     * Goes back to NORMAL, then snaps the visible layer to fromRect at fraction 0. It picks
     * coverImage for view play states 2, 4 or 8 and the screen view otherwise, the same rule as
     * onDialogShow. Nothing moves unless both rects were computed.
     */
    private fun onDialogDismiss(dialog: DialogInterface) {
        Logger2.debug("story_dialog___", "onDismiss")
        storyViewModel?.currentComment = null
        when (uiState.value) {
            UI_STATE_DIALOG -> {
                uiState.value = UI_STATE_NORMAL
                if (getViewPlayState() == 2 || getViewPlayState() == 4 || getViewPlayState() == 8) {
                    if (endRect != null && fromRect != null) {
                        coverImage?.let { ViewTransitionUtils.applyViewTransition(it, fromRect!!, endRect!!, 0f) }
                    }
                } else {
                    if (endRect != null && fromRect != null) {
                        mScreenView?.let { ViewTransitionUtils.applyViewTransition(it, fromRect!!, endRect!!, 0f) }
                    }
                }
            }
        }
    }

    private fun onDialogShow(dialog: StoryCommentDialog) {
        when (uiState.value) {
            UI_STATE_DIALOG -> {
                // Shrinks the video into the space above the dialog: content height minus dialog
                // height, e.g. 1800 − 1100 = 700 px. Fraction 1 then moves the visible layer to
                // endRect: coverImage for getViewPlayState() 2, 4 or 8, otherwise mScreenView.
                computeExitRects(DensityUtils.getContentHeight(context) - dialog.getBottomSheetHeight())
                if (getViewPlayState() == 2 || getViewPlayState() == 4 || getViewPlayState() == 8) {
                    if (endRect != null && fromRect != null) {
                        coverImage?.let { ViewTransitionUtils.applyViewTransition(it, fromRect!!, endRect!!, 1f) }
                    }
                } else {
                    if (endRect != null && fromRect != null) {
                        mScreenView?.let { ViewTransitionUtils.applyViewTransition(it, fromRect!!, endRect!!, 1f) }
                    }
                }
            }
        }
    }

    /**
     * Reports the comment-button click with source 323, the resolved feed id as the page and
     * circle name_id as the message.
     */
    private fun trackClickEvent() {
        feed?.let { f ->
            val statEvent = StatEvent()
            statEvent.sourceId = 323
            statEvent.pageUrl = FeedBeanUtils.resolveFeedId(f)
            statEvent.status = 94
            statEvent.key = "SINGLE_CLICK"
            statEvent.message = "${f.circleName}_${f.circleId}"
            ReportManager.getInstance()!!.report(statEvent)
        }
    }

    /**
     * Reports a like tap with source 375, the story's feed id, and LIKE or CANCEL as the action.
     */
    private fun trackLikeEvent(likeOrNot: String) {
        feed?.let { f ->
            val statEvent = StatEvent()
            statEvent.sourceId = 375
            statEvent.pageUrl = f.sourceFeed.feedId
            statEvent.activityInfo = likeOrNot
            statEvent.message = "${f.circleName}_${f.circleId}"
            ReportManager.getInstance()!!.report(statEvent)
        }
    }

    /**
     * Every response clears settingLike, so another tap can go through after a failure. Only a
     * success flips isLikedByMe and moves likeCount by one, never below 0: 3 becomes 4 on like,
     * and 0 stays 0 on unlike. Setting likeStatus then redraws the views through updateLikeUi.
     */
    private fun onLikeResponse(view: StoryVideoView, response: BaseResponse<*>) {
        view.settingLike = false
        if (response.isSuccessful) {
            val f = view.feed!!
            f.sourceFeed.isLikedByMe = !f.sourceFeed.isLikedByMe
            if (f.sourceFeed.isLikedByMe) {
                f.sourceFeed.likeCount++
            } else {
                if (f.sourceFeed.likeCount > 0)
                    f.sourceFeed.likeCount--
            }
            view.likeStatus.value = if (f.sourceFeed.isLikedByMe) LIKE_YES else LIKE_NO
        }
    }

    /**
     * RxBus handler on the main thread; it gets events between the register in onAttached and the
     * unregister in releaseObservers. A return inside let leaves the whole handler, so events for
     * other feeds stop there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInteractEvent(event: FeedActionState) {
        // Types -10 and -6 carry a CommentReplyBean and -8 carries a CommentDeleteResponseBean;
        // all three redraw the comment count for a matching feed. -9 stops the player and switches
        // to DELETED.
        when (event.type) {
            -10 -> {
                feed?.let { f ->
                    if (!event.matchesFeed(f)) {
                        return
                    }
                    updateCommentCountFromReply(event.likeResponse!!.data!! as CommentReplyBean)
                }
            }
            -9 -> {
                val feedId = FeedBeanUtils.resolveFeedId(event.feed)
                // -9 compares the resolved id of the event's feed with this story's feedId and
                // ignores other stories.
                if (feed!!.sourceFeed.feedId == feedId) {
                    Logger2.debug("story_event", "onFeedDeleted:${feedId}")
                    stopPlayer()
                    uiState.value = UI_STATE_DELETED
                }
            }
            -8 -> {
                feed?.let { f ->
                    if (!event.matchesFeed(f)) {
                        return
                    }
                    updateCommentCountFromDelete(
                            (event.forwardResponse!!.data as CommentDeleteResponseBean).commentId)
                }
            }
            -6 -> {
                feed?.let { f ->
                    if (!event.matchesFeed(f)) {
                        return
                    }
                    updateCommentCountFromReply(event.likeResponse!!.data!! as CommentReplyBean)
                }
            }
        }
    }

    /**
     * Redraws from sourceFeed.commentCount, the same rendering refreshFeedViews uses; a count of 0
     * shows a fixed label.
     */
    private fun updateCommentCountFromReply(commentData: CommentReplyBean) {
        feed?.let { feed ->
            feed.sourceFeed?.let { sourceFeed ->
                if (sourceFeed.commentCount > 0) {
                    commentTv.text = StringUtil2.formatCount(sourceFeed.commentCount)
                } else {
                    commentTv.text = "评论"
                }
            }
        }
    }

    /**
     * Same rendering as for replies, taken from sourceFeed.commentCount.
     */
    private fun updateCommentCountFromDelete(commentId: String) {
        feed?.let { feed ->
            feed.sourceFeed?.let { sourceFeed ->
                if (sourceFeed.commentCount > 0) {
                    commentTv.text = StringUtil2.formatCount(sourceFeed.commentCount)
                } else {
                    commentTv.text = "评论"
                }
            }
        }
    }

    /**
     * The more button shows only for the author's own story inside ProfileActivity. It then sits
     * 30dp above the seek bar, and share moves to 8dp above it. Otherwise share takes the 30dp
     * slot above the seek bar.
     */
    fun setMoreTvVisibility(isMe: Boolean) {
        if (isMe && context is ProfileActivity) {
            moreTv.visibility = View.VISIBLE

            val params = moreTv.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = DensityUtils.dp2px(context, 30f)
            params.bottomToTop = R.id.story_seekbar

            val paramsShare = shareTv.layoutParams as ConstraintLayout.LayoutParams
            paramsShare.bottomMargin = DensityUtils.dp2px(context, 8f)
            paramsShare.bottomToTop = R.id.more_tv
        } else {
            moreTv.visibility = View.GONE

            val params = shareTv.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = DensityUtils.dp2px(context, 30f)
            params.bottomToTop = R.id.story_seekbar
        }
    }

    override fun addOnAttachStateChangeListener(listener: View.OnAttachStateChangeListener) {
        super.addOnAttachStateChangeListener(listener)
    }

    /**
     * Starts a countdown keyed by feedId only while time remains, and each tick rewrites the
     * label. When it finishes, the author only gets the expired label. For anyone else the player
     * is stopped and released and the state becomes EXPIRED, using the same owner test as
     * bindFeed.
     */
    private fun startCountDown() {
        feed?.let { f ->
            val remainingTime = remainingTime(f)
            if (remainingTime > 0) {
                CountDownUtil.startCountDown(f.sourceFeed.feedId, remainingTime, object : CountDownUtil.CountDownListener {
                    override fun onStart(countDownTimer: CountDownTimer2?) {
                    }

                    override fun onTick(countDownTimer: CountDownTimer2?, millisUntilFinished: Long) {
                        with(countDownTv) { text = "${TimeUtils.formatDurationClock(millisUntilFinished)}后结束" }
                    }

                    override fun onFinish(countDownTimer: CountDownTimer2?) {
                        if (f.sourceFeed.userId == UserManager2.getInstance().userIdOrAlternative) {
                            with(countDownTv) { text = "Story已经过期" }
                        } else {
                            stopPlayer()
                            releasePlayer()
                            uiState.value = UI_STATE_EXPIRED
                        }
                    }
                })
            }
        }
    }

    /**
     * Cancels by the same feedId key used in startCountDown; does nothing when no feed is bound.
     */
    private fun stopCountDown() {
        feed?.let { feed -> CountDownUtil.cancel(feed.sourceFeed.feedId) }
    }

    /**
     * Draws the counts, each with a fixed label when it is 0, the like icon from isLikedByMe, the
     * location, name and avatar, and resets the seek bar to 0. bindFeed calls it before choosing a
     * state, so expired stories also show the current data.
     */
    fun refreshFeedViews() {
        feed?.let { feed ->
            if (feed.sourceFeed.repostCount > 0) {
                shareTv.text = StringUtil2.formatCount(feed.sourceFeed.repostCount)
            } else {
                shareTv.text = "分享"
            }

            setMoreTvVisibility(UserManager2.getInstance().isCurrentUser(feed.sourceFeed.userId))
            if (feed.sourceFeed.commentCount > 0) {
                commentTv.text = StringUtil2.formatCount(feed.sourceFeed.commentCount)
            } else {
                commentTv.text = "评论"
            }

            if (feed.sourceFeed.isLikedByMe) {
                likeImg.setImageResource(R.drawable.ic_like_red_normal)
            } else {
                likeImg.setImageResource(R.drawable.ic_like_white_normal)
            }

            if (feed.sourceFeed.likeCount > 0) {
                likeTv.text = StringUtil2.formatCount(feed.sourceFeed.likeCount)
            } else {
                likeTv.text = "喜欢"
            }
            // A null building leaves the previous location text in place.
            feed.sourceFeed.building?.let { b ->
                locationTv.text = b.name
            }
            storySeekbar.progress = 0
            nameTv.text = feed.sourceFeed.userName
            GlideUtils.loadAvatar(avatar, feed.sourceFeed.avatar)
        }
    }

    override fun getReportPageEnumId(): Int {
        return 202
    }

    override fun getCircleName(): String {
        return storyViewModel?.circleName ?: ""
    }

    override fun getFeedIdList(): Array<String>? {
        return arrayOf(FeedBeanUtils.resolveFeedId(feed))
    }

    /**
     * The building name, or empty when there is no feed or no building.
     */
    override fun getReportContent(): String {
        if (feed == null) {
            return ""
        }
        val building: Building? = feed?.sourceFeed?.building
        return building?.name ?: ""
    }

    /**
     * Deleted and expired stories return here before the base pause, and every pause call in this
     * class goes through this method.
     */
    override fun pauseIfCurrent() {
        Logger2.info("story_video---", "pause ")
        when (uiState.value) {
            UI_STATE_DELETED,
            UI_STATE_EXPIRED -> return
        }
        super.pauseIfCurrent()
    }

    /**
     * Like the pause override, deleted and expired stories return before the base resume.
     */
    override fun resumePlayback() {
        Logger2.info("story_video---", "resume ")
        when (uiState.value) {
            UI_STATE_DELETED,
            UI_STATE_EXPIRED -> return
        }
        super.resumePlayback()
    }

    /**
     * Only the current page reacts to host pause. Pausing also cancels the countdown, and
     * onHostResume starts it again from the remaining time at that moment.
     */
    fun onHostPause() {
        if (mSelected) {
            pauseIfCurrent()
            stopCountDown()
        }
    }

    fun onHostResume() {
        if (mSelected) {
            resumePlayback()
            startCountDown()
            PageReportUtils.reportIfTracking(this)
        }
    }

    /**
     * Sets TEMP_PAUSED, which dims the controls, before pausing. Deleted and expired stories are
     * left as they are.
     */
    fun tempPause() {
        when (uiState.value) {
            UI_STATE_DELETED,
            UI_STATE_EXPIRED -> return
        }
        uiState.value = UI_STATE_TEMP_PAUSED
        pauseIfCurrent()
    }

    /**
     * Sets RESUMED, which restores alpha by expiry, then resumes; deleted and expired stories are
     * left as they are.
     */
    fun tempResume() {
        when (uiState.value) {
            UI_STATE_DELETED,
            UI_STATE_EXPIRED -> return
        }
        uiState.value = UI_STATE_RESUMED
        resumePlayback()
    }

    /**
     * Called when the page becomes current. Selection and page reporting happen in every state.
     */
    fun onAttached() {
        settingLike = false
        mSelected = true
        PageReportUtils.onPageResumed(context, this)

        // Deleted and expired stories stop here, before the like observer, the countdown and the
        // RxBus registration are set up.
        when (uiState.value) {
            UI_STATE_DELETED,
            UI_STATE_EXPIRED -> return
        }

        // A fresh MutableLiveData in the shared view model holds no value, so the new observer
        // receives only responses posted after this point.
        storyViewModel?.setLikeResult(MutableLiveData())
        storyViewModel?.getLikeResult()?.observe(ActivityUtils.getLifecycleHost(context)!!) {
            onLikeResponse(view = this, response = it as BaseResponse<*>)
        }
        // Redraws the like views from the bound feed; feed must be set.
        likeStatus.value = if (feed!!.sourceFeed.isLikedByMe) LIKE_YES else LIKE_NO
        startCountDown()

        // Playback resumes on attach only for getViewPlayState() 3, 4, 6 or 7.
        when (getViewPlayState()) {
            3, 4, 6, 7 -> playWithNetworkCheck()
        }
        // The registration check keeps a repeated attach from registering the same view twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    /**
     * Loading bar status 1 when playback starts, split by state in the same way as onPlay2.
     */
    override fun markStartPlay() {
        super.markStartPlay()

        if (uiState.value == UI_STATE_NORMAL || uiState.value == UI_STATE_TEMP_PAUSED
                || uiState.value == UI_STATE_RESUMED) {
            with(videoLoadingBar) {
                updateStatus(1, "")
            }
        } else {
            with(videoLoadingBar) {
                applyStatus(1)
            }
        }
    }

    /**
     * Second step of sharing, after the circle detail arrives; a story that has expired in the
     * meantime opens nothing. It reports source 376, then opens a share dialog with channel 6
     * only. The share info for that channel is fetched with a signed request of type 9 for this
     * feed.
     */
    fun shareFeed(shareData: HyShareData) {
        feed?.let { f ->
            if (remainingTime(f) <= 0) {
                return
            }

            val statEvent = StatEvent()
            statEvent.sourceId = 376
            statEvent.message = "${f.circleName}_${f.circleId}"
            statEvent.pageUrl = FeedBeanUtils.resolveFeedId(f)
            statEvent.activityInfo = "HY_FEED"
            ReportManager.getInstance()?.report(statEvent)

            // The context is cast to Activity; this throws when the view sits in any other
            // context.
            val shareDialog = ShareChannelDialog(context as Activity, "feed")

            val shareTemplateEntryRequest = ShareDataRequest()
            shareTemplateEntryRequest.type = 9
            val feedId = FeedBeanUtils.resolveFeedId(f)
            shareTemplateEntryRequest.feed_id = feedId
            shareData.setContentType(4, 6)
            shareData.setStoryShareData(f)
            // The same one-channel list is used both to register the share-info request and as the
            // items the dialog shows.
            val shareChannels = arrayListOf(6)
            val (params, headers) = RequestSignUtil.buildSignedParams(shareTemplateEntryRequest)
            val shareObservable: Observable<BaseResponse<ShareBean>> = ApiServiceLocator
                    .getPrivacyApi().getShareInfo(params, headers)

            shareDialog.registerTypeObservable(shareObservable, shareChannels).setShareItems(shareChannels)
                    .setOnShareClickListener(ShareDialogListener())
                    .setShareData(shareData)
                    .show()
        }
    }

    /**
     * After the base reset, the loading bar shows 3 while the player is playing and 0 otherwise,
     * split by state in the same way as onPlay2.
     */
    override fun resetState(tip: String, keepBackgroundState: Boolean) {
        super.resetState(tip, keepBackgroundState)

        if (uiState.value == UI_STATE_NORMAL || uiState.value == UI_STATE_TEMP_PAUSED
                || uiState.value == UI_STATE_RESUMED) {
            if (HyVideoPlayer.isPlaying) {
                videoLoadingBar.setStatus(3)
            } else {
                videoLoadingBar.setStatus(0)
            }
        } else {
            if (HyVideoPlayer.isPlaying) {
                with(videoLoadingBar) {
                    applyStatus(3)
                }
            } else {
                with(videoLoadingBar) {
                    applyStatus(0)
                }
            }
        }
    }

    /**
     * Enter transition. With image info, a playable story animates from the source view rect
     * through startAnim, while a deleted or expired one grows storyBg from that rect to the full
     * screen. Without image info, the layer grows from a centered 70% rect: a 1080×2340 screen
     * gives 756×1638 at (162, 351). Playable stories go to HIDDEN first, so the controls stay
     * hidden until ShowEndCallback sets NORMAL.
     */
    fun showAnimation(imageInfo: ImageInfo?, listener: Animator.AnimatorListener?, b: Transform?) {
        val updateListener1 = object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // The animated value becomes the alpha of the round container for playable
                // stories, or of storyBg otherwise, and is passed on to the caller's transform.
                val showAlpha = animation.animatedValue as Float
                if (uiState.value != UI_STATE_DELETED && uiState.value != UI_STATE_EXPIRED) {
                    roundContainer?.alpha = showAlpha
                } else {
                    storyBg.alpha = showAlpha
                }
                b?.invoke(showAlpha)
            }
        }
        val showEndCallback = ShowEndCallback(listener, this)

        if (imageInfo != null) {
            val startRect = Rect()
            imageInfo.iViewRect.round(startRect)
            val endRect = Rect()
            imageInfo.iDrawableLocalOnScreenR.round(endRect)

            if (uiState.value != UI_STATE_DELETED && uiState.value != UI_STATE_EXPIRED) {
                uiState.value = UI_STATE_HIDDEN
                startAnim(startRect, endRect, showEndCallback, b)
            } else {
                // The full-screen rect is passed both as the target and as the clipping or final
                // rect.
                val localRect = Rect(0, 0, DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context))
                ViewTransitionUtils.animateViewFromTo(storyBg, startRect, localRect, 300L, localRect, updateListener1, showEndCallback)
            }
        } else {
            val startScale = 0.7f
            val width = DensityUtils.getScreenWidth(context) * startScale
            val height = DensityUtils.getScreenHeight(context) * startScale
            val centerX = (DensityUtils.getScreenWidth(context) - width) / 2f
            val centerY = (DensityUtils.getScreenHeight(context) - height) / 2f

            val left = centerX.toInt()
            val top = centerY.toInt()
            val startRect = Rect(left, top, width.toInt() + left, height.toInt() + top)
            val endRect = Rect(0, 0, DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context))

            if (uiState.value != UI_STATE_DELETED && uiState.value != UI_STATE_EXPIRED) {
                uiState.value = UI_STATE_HIDDEN
                dragLayout?.setBackgroundColor(ContextCompat.getColor(HyApp.getContext(), R.color.transparent))
                roundContainer?.let { ViewTransitionUtils.animateViewFromTo(it, startRect, endRect, 300L, endRect, updateListener1, showEndCallback) }
            } else {
                ViewTransitionUtils.animateViewFromTo(storyBg, startRect, endRect, 300L, endRect, updateListener1, showEndCallback)
            }
        }
    }

    /**
     * Exit transition, the mirror of showAnimation. Alpha runs as 1 − value, and the case without
     * image info shrinks to a centered 70% rect based on the real screen height. Clearing
     * mSelected first makes the host pause and resume hooks stop acting on this page.
     */
    fun hideAnimation(imageInfo: ImageInfo?, listener: Animator.AnimatorListener?, b: Transform?) {
        mSelected = false
        val hideEndCallback = HideEndCallback(listener, this)
        val updateListener: ValueAnimator.AnimatorUpdateListener = object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val showAlpha = 1.0f - animation.animatedValue as Float
                if (uiState.value != UI_STATE_DELETED && uiState.value != UI_STATE_EXPIRED) {
                    roundContainer?.alpha = showAlpha
                } else {
                    storyBg.alpha = showAlpha
                }
                b?.invoke(showAlpha)
            }
        }

        if (imageInfo != null) {
            if (uiState.value != UI_STATE_DELETED && uiState.value != UI_STATE_EXPIRED) {
                closeAnim(hideEndCallback, b)
                uiState.value = UI_STATE_HIDDEN
            } else {
                val startRect = Rect()
                // roundOut rounds outward, so the target rect covers the whole source rect.
                imageInfo.iViewRect.roundOut(startRect)
                ViewTransitionUtils.animateViewTo(storyBg, startRect, 300L, updateListener, hideEndCallback, null)
                uiState.value = UI_STATE_HIDDEN
            }
        } else {
            val startScale = 0.7f
            val width = DensityUtils.getScreenWidth(context) * startScale
            val height = DensityUtils.getRealScreenHeight(context) * startScale
            val centerX = (DensityUtils.getScreenWidth(context) - width) / 2f
            val centerY = (DensityUtils.getRealScreenHeight(context) - height) / 2f

            val left = centerX.toInt()
            val top = centerY.toInt()
            val endRect = Rect(left, top, width.toInt() + left, height.toInt() + top)
            Rect(0, 0, DensityUtils.getScreenWidth(context), DensityUtils.getRealScreenHeight(context))

            if (uiState.value != UI_STATE_DELETED && uiState.value != UI_STATE_EXPIRED) {
                uiState.value = UI_STATE_HIDDEN
                roundContainer?.let { ViewTransitionUtils.animateViewTo(it, endRect, 300L, updateListener, hideEndCallback, null) }
            } else {
                ViewTransitionUtils.animateViewTo(storyBg, endRect, 300L, updateListener, hideEndCallback, null)
            }
        }

        // Once the animation has started, the countdown and all three observers are removed.
        // uiState values set after this point no longer redraw the views, while HIDDEN was already
        // set above and dispatched.
        feed?.let { f -> CountDownUtil.cancel(f.sourceFeed.feedId) }
        storyViewModel?.getLikeResult()?.removeObservers(ActivityUtils.getLifecycleHost(context)!!)
        likeStatus.removeObservers(ActivityUtils.getLifecycleHost(context)!!)
        uiState.removeObservers(ActivityUtils.getLifecycleHost(context)!!)

        PageReportUtils.onActivityResumed(context)
    }

    /** The circle detail that shareStory asks for: its boards go with the story share, then the dialog opens. */
    private class ShareDataCallback(val shareData: HyShareData, val view: StoryVideoView) :
            BaseRepository.RepoCallback<BaseResponse<CircleBean>> {
        override fun onSuccess(data: BaseResponse<CircleBean>) {
            // A response without data still goes on to share, only without the circle detail.
            data.data?.let { shareData.setStoryCircleBean(it) }
            view.shareFeed(shareData)
        }
    }

    /** Reports the channel the story is shared to; the dialog then shares as usual. */
    private inner class ShareDialogListener : OnShareDialogClickListener {
        override fun onClick(dialog: ShareDialog?, type: Int, data: ShareData?): Boolean {
            ReportHelper.reportFeedShare(type, feed)
            return false
        }
    }

    /** End of the enter animation: the controls come back (NORMAL) and the caller's listener is told. */
    private class ShowEndCallback(val listener: Animator.AnimatorListener?, val view: StoryVideoView) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            listener?.onAnimationStart(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            // Only HIDDEN turns back into NORMAL, so a state set during the animation, such as
            // DELETED from an event, is kept.
            if (view.uiState.value == UI_STATE_HIDDEN) {
                view.uiState.value = UI_STATE_NORMAL
            }
            listener?.onAnimationEnd(animation)
        }

        /**
         * Cancel takes the same path, so the controls come back even when the animation is cut
         * short.
         */
        override fun onAnimationCancel(animation: Animator) {
            onAnimationEnd(animation)
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /** End of the exit animation: the cover is released and the caller's listener is told. */
    private class HideEndCallback(val listener: Animator.AnimatorListener?, val view: StoryVideoView) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            listener?.onAnimationStart(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            view.releaseCover()
            listener?.onAnimationEnd(animation)
        }

        /**
         * A cancelled exit animation also releases the cover and tells the caller's listener.
         */
        override fun onAnimationCancel(animation: Animator) {
            onAnimationEnd(animation)
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * LIKE_* are the likeStatus values and the like request's target; UI_STATE_* are the uiState
     * values read throughout the class.
     */
    companion object {
        private const val LIKE_YES = 1
        private const val LIKE_NO = 2
        private const val LIKE_ACT_CANCEL = "CANCEL"
        private const val LIKE_ACT_LIKE = "LIKE"
        private const val UI_STATE_NORMAL = 0
        private const val UI_STATE_DRAGGING = 1
        private const val UI_STATE_DELETED = 2
        private const val UI_STATE_EXPIRED = 3
        private const val UI_STATE_TEMP_PAUSED = 4
        private const val UI_STATE_RESUMED = 5
        private const val UI_STATE_DIALOG = 6
        private const val UI_STATE_HIDDEN = 7
    }
}
