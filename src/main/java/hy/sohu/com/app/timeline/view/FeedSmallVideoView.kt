/*
 * Shows a feed item's video inline in a list, sized to a cropped box and started by tapping it.
 * bindFeed copies a NewFeedBean into the player's VideoInfo2, and startPlay then picks how
 * playback begins. A remote video with no vid and loop false is first fetched through
 * FeedDetailViewModel2: the detail response goes to handleFeedResponse, which either plays,
 * resets, or retries every 10 seconds through mHandler. Detaching or pausing drops pending retries
 * and LiveData observers. Play taps, non-zero volume changes and completion send StatEvent
 * reports, and the first progress update logs a mismatch between the feed's duration and the
 * file's duration.
 */
package hy.sohu.com.app.timeline.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.valsaro.api.SohuScreenView
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.videoview.BaseVideoView
import hy.sohu.com.app.common.videoview.FullScreenVideoView
import hy.sohu.com.app.common.videoview.SmallVideoView
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import java.util.UUID
import kotlin.math.abs
import unnamed.ActivityUtils
import unnamed.AppLaunchReporter
import unnamed.ClickListenerWrapper
import unnamed.ConfigurationHolder
import unnamed.FeedDetailViewModel2
import unnamed.FeedFullVideoView
import unnamed.SdkConfig
import unnamed.ImageSizeCalc
import unnamed.Logger2
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent
import unnamed.TimeUtils

/**
 * Description: 信息流专用小视频view
 *
 */
class FeedSmallVideoView : SmallVideoView {
    /**
     * Set in initViews from the context's ViewModelStoreOwner; stays null if none is found, and
     * then no feed detail is requested.
     */
    var feedSmallVideoViewModel: FeedDetailViewModel2? = null
    /**
     * Owner used both for the configuration observer and for detailLiveData, and also to remove
     * that observer later.
     */
    var lifecycleOwner: LifecycleOwner? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context, attributeSet, defStyleAttr
    ) {
        // The inline view hides the seek bar and the duration text.
        showSeekBar = false
        showDuration = false
    }


    /**
     * Last bound feed; read by the report methods, so they send null fields before bindFeed runs.
     */
    var feed: NewFeedBean? = null
    /**
     * Read only by handleFeedResponse to decide between playing and resetting when detail data
     * arrives.
     */
    var onScreen = false

    /**
     * Must run after the view has layout params, because it changes them in place; center picks
     * horizontal centering, otherwise START gravity, and only for FrameLayout params.
     */
    fun bindFeed(mData: NewFeedBean, center: Boolean) {
        feed = mData
        var bigPic = ""
        var path = ""
        var pic: MediaFileBean? = null
        // A missing videoFeed or an empty pics list throws here, and the catch resets everything
        // so no cover or size is taken from the picture.
        try {
            pic = mData.sourceFeed.videoFeed.pics[0]
            path = if (TextUtils.isEmpty(pic.absolutePath)) "" else pic.absolutePath
            bigPic = if (pic.bp.isNullOrEmpty()) "" else pic.bp!!
        } catch (e: Exception) {
            path = ""
            bigPic = ""
            pic = null
        }

        // A local absolutePath wins; otherwise playUrl is used, and path stays empty if both are
        // empty.
        if (TextUtils.isEmpty(path)) { // 使用网络地址 playUrl
            path = if (TextUtils.isEmpty(mData.sourceFeed.videoFeed.playUrl)) ""
            else mData.sourceFeed.videoFeed.playUrl
        }
        // Writes the size back into the feed itself: bw/bh are preferred when positive, else
        // width/height, so later code reads video.width and video.height.
        pic?.run { // 设置大图，
            if (this.bw > 0) {
                mData.sourceFeed.videoFeed.width = this.bw
            } else {
                mData.sourceFeed.videoFeed.width = this.width
            }
            if (this.bh > 0) {
                mData.sourceFeed.videoFeed.height = this.bh
            } else {
                mData.sourceFeed.videoFeed.height = this.height
            }
        }
        Logger2.info("video_crop", "feed width = ${mData.sourceFeed.videoFeed.width}")
        Logger2.info("video_crop", "feed height = ${mData.sourceFeed.videoFeed.height}")
        if (mData.feedId == null) {
            mData.feedId = ""
        }

        val video = mData.sourceFeed.videoFeed
        val videoInfo = BaseVideoView.VideoInfo2()
        // An empty vid becomes "0"; a non-numeric vid throws and leaves vid at 0, which startPlay
        // treats as having no vid.
        var vid = 0L
        try {
            vid = (if (TextUtils.isEmpty(mData.sourceFeed.videoFeed.vid)) "0" else mData.sourceFeed.videoFeed.vid).toLong()
        } catch (e: Exception) {
        }
        videoInfo.height = video.height
        videoInfo.width = video.width
        mData.feedId?.let {
            // title carries the feed id, and getFeedData later uses it both for the UUID check and
            // for the detail request.
            videoInfo.title = it
        }
        Logger2.debug("zf___", "setFeedBean pic = $bigPic,url = $path")
        videoInfo.extra = bigPic
        videoInfo.path = path
        videoInfo.vid = vid
        // loop holds urlCanPlay, which startPlay and handleFeedResponse use as the flag for
        // playing directly from the URL.
        videoInfo.loop = video.urlCanPlay
        // quality holds the feed's duration, which onProgressUpdated2 compares with the player's
        // duration.
        videoInfo.quality = mData.sourceFeed.videoFeed.duration.toInt()
        // cropSize returns width at index 0 and height at index 1; the same call is repeated on
        // configuration changes.
        val wh = ImageSizeCalc.cropSize(video.width, video.height)
        val lp = layoutParams
        lp.width = wh[0]
        lp.height = wh[1]
        if (center) {
            if (lp is FrameLayout.LayoutParams) {
                lp.gravity = Gravity.CENTER_HORIZONTAL
            }
        } else {
            if (lp is FrameLayout.LayoutParams) {
                lp.gravity = Gravity.START
            }
        }
        layoutParams = lp
        mRestart = true
        // Clears the inherited lifecycle binding; pausing is handled in onPause2 here.
        disableLifecycle()

        // The overridden setVideoInfo also clears report, so each bind allows one more duration
        // check.
        setVideoInfo(videoInfo, null)
        Logger2.debug("kami", "w = ${lp.width},h = ${lp.height}")
        // Wrapped listener takes a 1000 ms argument alongside the click handler.
        setOnClickListener(ClickListenerWrapper({
            onPlayClick(it)
        }, 1000))
    }

    override fun setVideoInfo(bean: BaseVideoView.VideoInfo2, view: SohuScreenView?) {
        super.setVideoInfo(bean, view)
        // Resetting here makes the duration check in onProgressUpdated2 run once per bound video.
        report = false
    }

    /**
     * Skips any setup behavior the base class puts here; it only logs.
     */
    override fun onSetup() {
        Logger2.debug("kami", "samll pauseButtonClick ")
        return
    }

    /**
     * Called after a tap that starts playback, and sends the play report with sourceId 104 and
     * sceneId 1.
     */
    override fun onPostBind() {
        Logger2.debug("kami", "samll playButtonClick ")

        val yo = StatEvent()
        yo.sourceId = 104
        yo.pageUrl = feed?.feedId
        yo.sceneId = 1
        yo.extra = feed?.sourceFeed?.feedId
        yo.activityInfo = "${feed?.discTagName}_${feed?.discTagId}"

        // Source page 32 also reports the SdkConfig mode and token; page 80 reports only the
        // circle.
        if (AppLaunchReporter.getSourcePage(context) == 32) {
            yo.status = 32
            yo.message = feed?.circleName + "_" + feed?.circleId
            yo.total = SdkConfig.getMode()
            yo.source = SdkConfig.getToken()
        } else if (AppLaunchReporter.getSourcePage(context) == 80) {
            yo.status = 80
            yo.message = feed?.circleName + "_" + feed?.circleId
        }
        ReportManager.getInstance()?.reportEvent(yo)
    }

    private fun onPlayClick(view: View) {
        Logger2.debug("kami", "playState = $playState")
        // State 2 opens full screen; states 3 to 7 start playback and report; any other state
        // ignores the tap.
        if (playState == 2) {
            enterFullScreen()
        } else if (playState == 5 || playState == 7 || playState == 6 || playState == 3 || playState == 4) {
            playWithNetworkCheck()
            onPostBind()
        }
    }

    /**
     * Runs the base setup first, then attaches the view model and lifecycle owner from the hosting
     * context.
     */
    override fun initViews() {
        super.initViews()
        ActivityUtils.getViewModelStoreOwner(context)?.let { vmo ->
            feedSmallVideoViewModel = ViewModelProvider(vmo).get(FeedDetailViewModel2::class.java)
        }
        lifecycleOwner = ActivityUtils.getLifecycleOwner(context)
        lifecycleOwner?.apply {
            LiveDataBus.get(ConfigurationHolder::class.java).observe(this) { s ->
                Logger2.debug("zf___", "ConfigChange ")
                // Posted so the new size is computed after the configuration change is applied;
                // skipped until a video with positive width and height has been set.
                post {
                    if (mVideoInfo.width > 0 && mVideoInfo.height > 0) {
                        val lp = layoutParams
                        val wh = ImageSizeCalc.cropSize(mVideoInfo.width, mVideoInfo.height)
                        lp.width = wh[0]
                        lp.height = wh[1]
                        Logger2.debug("zf___", "ConfigChange width = ${lp.width},height = ${lp.height}")
                        layoutParams = lp
                    }

                }

            }
        }
    }
    /**
     * Main-thread handler holding only the 10-second retries, so clearing all its callbacks
     * cancels just those.
     */
    var mHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance so repeated observe calls reuse it and removeObservers can drop it.
     */
    private val detailObserver = Observer<BaseResponse<NewFeedBean>> { data -> handleFeedResponse(data) }

    /**
     * UUID.fromString never returns null, so a title in UUID form always schedules retryPlay after
     * 10 seconds and skips the request. Any other title, including "", throws, is caught, and
     * falls through to the detail request.
     */
    private fun getFeedData() {
        try {
            val id = UUID.fromString(mVideoInfo.title)
            id?.apply {
                Logger2.info("uuid_getFeedData", "id=${mVideoInfo.title}")
                mHandler.postDelayed(Runnable {
                    retryPlay()
                }, 10000L)
                return
            }
        } catch (e: Exception) {
        }
        lifecycleOwner?.let { owner ->
            // The same observer is reused, so a retry does not add another one.
            feedSmallVideoViewModel?.detailLiveData?.observe(owner, detailObserver)
        }
        // Sent even when the lifecycle owner is null, in which case no observer sees the answer.
        feedSmallVideoViewModel?.requestFeedDetail(mVideoInfo.title)
    }

    private fun retryPlay() {
        startPlay()
    }

    fun showLoadingState() {
        loadingBar.status = 4
    }

    private fun retryFetchFeed() {
        getFeedData()
    }

    /**
     * Local sources and URL-playable remote ones set up the screen directly; a remote video with a
     * vid goes through postSetupIfPresent.
     */
    override fun startPlay() {
        if (isRemoteSource) {
            if (mVideoInfo.vid == 0L) {
                if (mVideoInfo.loop) {
                    postSetupScreen()
                } else {
                    // get feed
                    showLoadingState()
                    getFeedData()
                }
            } else {
                postSetupIfPresent(mVideoInfo.vid)
            }
        } else {
            postSetupScreen()
        }
    }

    /**
     * Runs on each detailLiveData value, and any exception, such as a non-NewFeedBean payload or a
     * non-numeric vid, is swallowed.
     */
    private fun handleFeedResponse(data: BaseResponse<*>?) {
        try {
            data?.run {
                val feed = this.data as NewFeedBean
                // Playable means urlCanPlay is true or a vid is present; for example vid "123"
                // with urlCanPlay false sets vid 123 and loop false, so startPlay takes the vid
                // branch.
                if (feed.sourceFeed.videoFeed.urlCanPlay
                    || !TextUtils.isEmpty(feed.sourceFeed.videoFeed.vid)
                ) {
                    mVideoInfo.loop = feed.sourceFeed.videoFeed.urlCanPlay
                    mVideoInfo.path = feed.sourceFeed.videoFeed.playUrl
                    mVideoInfo.vid = if (TextUtils.isEmpty(feed.sourceFeed.videoFeed.vid)) 0L
                    else feed.sourceFeed.videoFeed.vid.toLong()
                    // An item scrolled away while waiting is reset instead of started.
                    if (onScreen) {
                        startPlay()
                    } else {
                        resetState("get feed but not on screen", false)
                    }
                } else {
                    // Neither a URL nor a vid yet, so the detail request is repeated in 10 seconds
                    // until it is or the view is paused or detached.
                    mHandler.postDelayed(Runnable {
                        retryFetchFeed()
                    }, 10000L)
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels pending retries so they do not call startPlay or getFeedData on a detached view.
        mHandler.removeCallbacksAndMessages(null)
        lifecycleOwner?.let { owner ->
            feedSmallVideoViewModel?.detailLiveData?.run {
                removeObservers(owner)
            }
        }
    }

    /**
     * Sends the volume report with sourceId 105, with the same source-page fields as onPostBind.
     */
    override fun onRadiusChanged(volume: Float) {
        Logger2.debug("kami", "small volumeButtonClick volume = $volume")
        // A volume of exactly 0 sends no report.
        if (volume == 0.0f) {
            return
        }
        // 上报
        val yo = StatEvent()
        yo.sourceId = 105
        yo.pageUrl = feed?.feedId
        yo.extra = feed?.sourceFeed?.feedId
        yo.activityInfo = "${feed?.discTagName}_${feed?.discTagId}"

        if (AppLaunchReporter.getSourcePage(context) == 32) {
            yo.status = 32
            yo.message = feed?.circleName + "_" + feed?.circleId
            yo.total = SdkConfig.getMode()
            yo.source = SdkConfig.getToken()
        } else if (AppLaunchReporter.getSourcePage(context) == 80) {
            yo.status = 80
            yo.message = feed?.circleName + "_" + feed?.circleId
        }
        ReportManager.getInstance()?.reportEvent(yo)
    }

    override fun onProgressUpdated2(currentPosition: Int, duration: Int) {
        super.onProgressUpdated2(currentPosition, duration)
        // Only the first update after setVideoInfo is checked.
        if (!report) {
            report = true
            feed?.run {
                // Whole seconds, assuming duration is in milliseconds as the log's quality * 1000
                // implies.
                val durationReported = duration/1000
                Logger2.debug(
                    "zf--",
                    "onProgressUpdated:---feedId=${this.feedId}" +
                            "---createTime=${
                                TimeUtils.formatTodayYesterdayTime(
                                    this.sourceFeed.score.toLong()
                                )
                            }" +
                            "---videoVid=${this@FeedSmallVideoView.mVideoInfo.vid}" +
                            "---videoDuration=${this@FeedSmallVideoView.mVideoInfo.quality * 1000}" +
                            "---videoFile_duration=${duration}"
                )
                // Example: quality 30 and duration 24500 give 24, a gap of 6, so a throwable is
                // logged; 26000 gives 26, a gap of 4, and only the debug line appears.
                if (abs(this@FeedSmallVideoView.mVideoInfo.quality - durationReported) >= 5) {
                    Logger2.logThrowable(
                        Throwable(
                            "zf---onProgressUpdated:---feedId=${this.feedId}" +
                                    "---createTime=${
                                        TimeUtils.formatTodayYesterdayTime(
                                            this.sourceFeed.score.toLong()
                                        )
                                    }" +
                                    "---videoVid=${this@FeedSmallVideoView.mVideoInfo.vid}" +
                                    "---videoDuration=${this@FeedSmallVideoView.mVideoInfo.quality * 1000}" +
                                    "---videoFile_duration=${duration}"
                        )
                    )
                }
            }
        }
    }
    /**
     * Set by the first progress update and cleared by setVideoInfo.
     */
    var report = false

    /**
     * Reports completion as sourceId 275 with the feed id as unique_id.
     */
    override fun onComplete2() {
        super.onComplete2()
        Logger2.debug("zf", "FeedSmallVideoView onComplete ")
        val yo = ReportManager.getInstance()
        yo?.run {
            reportAction(StatEvent().apply {
                put("sourceId", 275)
                put("unique_id", feed?.feedId)
            })
        }

    }

    override fun onPause2() {
        super.onPause2()
        // Same cleanup as onDetachedFromWindow, so a paused view stops retrying and ignores late
        // detail responses.
        mHandler.removeCallbacksAndMessages(null)
        lifecycleOwner?.let { owner ->
            feedSmallVideoViewModel?.detailLiveData?.run {
                removeObservers(owner)
            }
        }
    }

    /**
     * Full-screen playback uses the feed-specific view, entered from onPlayClick in state 2.
     */
    override fun createFullScreenView(): FullScreenVideoView {
        return FeedFullVideoView(context)
    }

}
