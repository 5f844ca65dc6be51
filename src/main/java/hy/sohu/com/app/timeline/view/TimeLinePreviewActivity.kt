package hy.sohu.com.app.timeline.view

import hy.sohu.com.app.user.viewmodel.UserRelationViewModel
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sohu.sohuhy.R

import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.media_prew.PrewImageFragment
import hy.sohu.com.app.common.media_prew.option_prew.PrewImageOption
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.widget.OfficialMarkView
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import hy.sohu.com.app.profile.view.ProfileActivity
import hy.sohu.com.app.timeline.bean.ActionInfo
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean
import hy.sohu.com.app.timeline.bean.SpanInfo
import hy.sohu.com.app.timeline.view.widgets.photopreview.CustomPhotoPreviewActivity
import hy.sohu.com.app.timeline.view.widgets.photopreview.TimelinePreviewScrollView
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.app.webview.jsbridge.jsexecutor.WebViewLotteryExecutor
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.avatar.HyAvatarView
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton
import hy.sohu.com.ui_lib.image_prew.PhotoImageView
import hy.sohu.com.ui_lib.loading.LoadingViewSns
import hy.sohu.com.ui_lib.widgets.IconTextView

import io.reactivex.functions.Consumer

import unnamed.AppLaunchReporter
import unnamed.ChatUtils
import unnamed.ClickGuard
import unnamed.ClickListenerWrapper
import unnamed.DiagnosticsHelper
import unnamed.FeedActionState
import unnamed.FeedBeanUtils
import unnamed.FeedDetailViewModel
import unnamed.TextFormatUtils
import unnamed.FeedUpdateEvent
import unnamed.IconBitmapFactory
import unnamed.ImageLoadUtils
import unnamed.LinkSpan
import unnamed.LinkSpan2
import unnamed.Logger2
import unnamed.NumberFormats
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.SdkConfig
import unnamed.SpUtilMigrations
import unnamed.SpanTouchListener
import unnamed.StringUtil2
import unnamed.TagTextUtil
import unnamed.UserManager2
import androidx.lifecycle.ViewModelProvider
import unnamed.WebPageLauncher

/**
 * The drag listener lets the overlay disappear while the image is dragged, and the double-tap
 * listener lets zooming hide or restore the info bar.
 */
open class TimeLinePreviewActivity : CustomPhotoPreviewActivity(), PrewImageFragment.PrewFragmentCallback,
    PrewImageFragment.PrewDragListener, PhotoImageView.OnDoubleTapListener {
    /**
     * Overlay container that showUserInfoAnim2 and animateInfoOut fade. It is hidden during enter
     * and exit animations and during positive drags.
     */
    var mClearLayout: ConstraintLayout? = null
    var mAvatarView: HyAvatarView? = null
    var mTvUserName: TextView? = null
    var mTvContent: TextView? = null
    var mTvComment: TextView? = null
    var mIvComment: IconTextView? = null
    var mTvRepost: IconTextView? = null
    var mVUserInfo: View? = null
    var mBtnCare: HyButtonWithLoading? = null
    /**
     * Text area, shown only when the feed has non-blank content, at mentions or anchors;
     * refreshContent sets it to GONE otherwise.
     */
    var mSVContent: View? = null
    var mOfficialMarkView: OfficialMarkView? = null

    var mIvClose: ImageView? = null
    var mTvPageNum: TextView? = null
    var mIvFullscreen: ImageView? = null
    var mSvContent: TimelinePreviewScrollView? = null
    var mLyLiveControl: LinearLayout? = null
    var mIvSound: ImageView? = null
    var mIvShikuang: ImageView? = null
    var mIvAutoPlay: ImageView? = null
    /**
     * Both flags are saved to preferences by the click handlers under "sp_key_live_photo_sound_on"
     * and "sp_key_live_photo_auto_play_on", and onEnterAnimEnd reloads them from the current
     * option when it is a live photo.
     */
    var soundOn = false
    var autoPlayOn = true

    /**
     * Starts as a clone of the option's feed and is later replaced by the fetched sourceFeed.
     * Every handler that reads it returns early while it is null.
     */
    var mSourceFeed: NewSourceFeedBean? = null

    /**
     * Assigned in setupViewPager. onUpdateEvent and the relation and feed observers depend on it,
     * so it must be set before any of them run.
     */
    lateinit var mFeedDetailViewModel: FeedDetailViewModel
    var mFollowViewModel: UserRelationViewModel? = null

    /**
     * Makes the fade-in of the fullscreen button and overlay happen only on the first
     * onEnterAnimEnd; the delayed refreshLayout call and later feed loads skip it.
     */
    var introPlayed = false
    var mSourceLoaded = true
    /**
     * True while an enter or exit animation runs. While it is false, onPageSelectedExtra pushes
     * live settings to the new page and onSourceFeedLoaded reruns onEnterAnimEnd.
     */
    var mHeaderShowed = true
    /**
     * User-controlled overlay state, flipped only by toggleInfoBar. It also gates the live
     * controls and the overlay's return after a drag.
     */
    var infoVisible = true

    /**
     * Read from the extras "circle_bi" (default -1) and "sourcePage" (default 0); onRepostClick
     * passes both to the feed detail screen.
     */
    var circleBi = -1
    var sourcePage = 0

    /**
     * Registration happens at construction, so events can be delivered before the views are bound;
     * onDestroy unregisters.
     */
    init {
        RxBus.getDefault().register(this)
    }

    /**
     * Failures are reported only when sourceTag equals this activity's toString(), the tag
     * followUser sends, so failures started by other screens are ignored here. A success from any
     * source updates the bilateral status of a non-anonymous feed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCareUserEvent(event: UserRelationChangedEvent) {
        if (!BaseResponse.isStatusOk(event.status)) {
            if (event.sourceTag == toString()) {
                ChatUtils.handleError(
                    this,
                    event.status,
                    event.message,
                    mBtnCare,
                    mSourceFeed?.userId
                )
            }
            // A failed status stops here, so the relation is never updated from an error.
            return
        }
        mSourceFeed?.let {
            if (!it.anonymous) {
                if (FeedRepostUtils.updateBilateralStatus(FeedBeanUtils.wrapSourceFeed(it), it.userId, event.relation)) {
                    // Passing true makes updateCareButton show the followed text for bilateral 1
                    // or 2 and hide it three seconds later, rather than hiding the button at once.
                    updateCareButton(true)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInteractEvent(event: FeedActionState) {
        // Each branch returns when no feed is cached and matches the event against the feed
        // wrapped by FeedBeanUtils.wrapSourceFeed. For -13, -12, -8 and -6 the branch only redraws
        // labels on a match; the other codes change the wrapped feed first.
        when (event.type) {
            -13,
            -12 -> {
                val feed = mSourceFeed ?: return
                if (event.matchesFeed(FeedBeanUtils.wrapSourceFeed(feed))) {
                    updateActionCounts()
                }
            }

            -11,
            -10 -> {
                val feed = mSourceFeed ?: return
                val f = FeedBeanUtils.wrapSourceFeed(feed)
                when {
                    // The -11 and -10 cases do the same thing: on the same feed, write resultCode
                    // as the comment count and redraw.
                    event.type == -11 -> {
                        if (event.isSameFeed(f)) {
                            // For example, a resultCode of 5 is written as the comment count, and
                            // updateActionCounts then draws the labels from mSourceFeed.
                            FeedBeanUtils.setCommentCount(f, event.resultCode)
                            updateActionCounts()
                        }
                    }

                    event.type == -10
                        && event.isSameFeed(f) -> {
                        FeedBeanUtils.setCommentCount(f, event.resultCode)
                        updateActionCounts()
                    }
                }
            }

            -9 -> {
                val feed = mSourceFeed ?: return
                val f = FeedBeanUtils.wrapSourceFeed(feed)
                when {
                    // The order matters: an event for this very feed closes the preview before the
                    // related-feed case is tried. A related event removes the user's own repost
                    // with false and redraws.
                    event.isSameFeed(f) -> finish()
                    event.isRelatedFeed(f) -> {
                        FeedRepostUtils.removeSelfRepost(f, false)
                        updateActionCounts()
                    }
                }
            }

            -8,
            -6 -> {
                val feed = mSourceFeed ?: return
                if (event.matchesFeed(FeedBeanUtils.wrapSourceFeed(feed))) {
                    updateActionCounts()
                }
            }

            -7 -> {
                val feed = mSourceFeed ?: return
                val f = FeedBeanUtils.wrapSourceFeed(feed)
                if (event.isRelatedFeed(f)) {
                    // Same removal as the -9 related case, but with true as the second argument.
                    FeedRepostUtils.removeSelfRepost(f, true)
                    updateActionCounts()
                }
            }

            -5 -> {
                val feed = mSourceFeed ?: return
                val f = FeedBeanUtils.wrapSourceFeed(feed)
                if (event.isRelatedFeed(f)) {
                    val response = event.statusResponse
                    // The response data is cast to RepostPostResponseBean, so any other payload
                    // type throws ClassCastException. Code -5 passes true and -4 passes false.
                    FeedRepostUtils.addSelfRepost(f, response.data as RepostPostResponseBean, true)
                    updateActionCounts()
                }
            }

            -4 -> {
                val feed = mSourceFeed ?: return
                val f = FeedBeanUtils.wrapSourceFeed(feed)
                if (event.isRelatedFeed(f)) {
                    val response = event.statusResponse
                    FeedRepostUtils.addSelfRepost(f, response.data as RepostPostResponseBean, false)
                    updateActionCounts()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLotteryEvent(event: WebViewLotteryExecutor.LotteryEvent) {
        // Lottery changes for any other feed are ignored.
        val feed = mSourceFeed ?: return
        if (feed.feedId != event.feedId) return

        // Without anchors, a single-anchor list is built from the event. With anchors, only spans
        // whose linkUrl equals event.originalAction get the new name, description and URL, and all
        // other spans stay as they are.
        val anchors = feed.anchorIndices
        if (anchors == null) {
            // 原本没有锚点，构建一份锚点
            feed.anchorIndices = buildAnchors(event)
        } else {
            // 原本就有锚点，遍历替换其中原有抽奖锚点的字段
            for (item in anchors) {
                for (span in item.anchors) {
                    if (span.linkUrl != event.originalAction) continue
                    span.linkName = event.actionShow
                    span.linkDesc = event.actionDesc
                    span.linkUrl = event.action
                }
            }
        }

        // Redraws the text so the replaced or added lottery anchor is shown.
        refreshContent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEvent(event: FeedUpdateEvent) {
        val request = event.request ?: return
        val feed = mSourceFeed ?: return
        when {
            feed.isLocalFeed && request.localId == feed.feedId -> {
                val progress = FeedBeanUtils.getSendingStatus(
                    request.uploadProgress
                )
                if (progress == 1 && !StringUtil2.isBlankText(request.feedId)) {
                    // Fetches by the server id; onSourceFeedLoaded then swaps the local feed for
                    // the server copy.
                    mFeedDetailViewModel.fetchFeedDetail(request.feedId, false, false)
                }
            }

            !feed.isLocalFeed && request.feedId == feed.feedId -> {
                mFeedDetailViewModel.fetchFeedDetail(request.feedId, false, false)
            }
        }
    }

    /**
     * Besides the animation callback, this also runs 500 ms after setup through refreshLayout and
     * after a feed load when no animation is running, so every step here must be safe to repeat.
     */
    override fun onEnterAnimEnd() {
        updateLiveControlVisibility()

        // Live-photo switches are reloaded from the current option each time, discarding any value
        // still held only in memory.
        if (isLivePhotoOption()) {
            soundOn = isLiveSoundOn()
            autoPlayOn = isShikuangOn()
            refreshSoundIcon()
            refreshLiveSwitch()
        }
        mIvClose?.visibility = View.VISIBLE
        updatePageNum()
        if (!introPlayed) {
            introPlayed = true
            infoVisible = true
            animateImageIn()

            showUserInfoAnim2()
        }
        // Cleared last, so later page changes reapply live settings and late feed loads call this
        // method again.
        mHeaderShowed = false
    }

    override fun onExitAnimEnd() {
        mHeaderShowed = false
    }

    /**
     * The label is 1-based: position 2 of 5 targets shows "3/5". The auto-play flag is copied onto
     * the new page's option here but playback is not started, unlike applyShikuang.
     */
    override fun onPageSelectedExtra(position: Int) {
        super.onPageSelectedExtra(position)
        mTvPageNum?.text = (position + 1).toString() + "/" + getTargetCount()
        if (!mHeaderShowed) {
            updateLiveControlVisibility()
            if (isLivePhotoOption()) {
                val fragment = getCurrentImageMedia()
                if (null != fragment) {
                    applySound(fragment)
                    fragment.getOption()?.isShikuangOn = autoPlayOn
                }

            }
        }
    }

    /**
     * Hiding the overlay while animating keeps it from being drawn over the transition, and
     * setting mHeaderShowed blocks page-change work until onEnterAnimEnd clears it.
     */
    override fun onEnterAnimStart() {
        mHeaderShowed = true
        mClearLayout?.visibility = View.GONE
        mIvFullscreen?.visibility = View.GONE
    }

    override fun onExitAnimStart() {
        mHeaderShowed = true
        mClearLayout?.visibility = View.GONE
    }

    override fun onImageClickIntercept(view: View, url: String, path: String): Boolean {
        return super.onImageClickIntercept(view, url, path)
    }

    /**
     * Reads the extras, creates both view models and observes feed detail, then seeds the overlay
     * only when the current option carries a NewSourceFeedBean. A local feed is not fetched here;
     * onUpdateEvent fetches it once the upload reports finished.
     */
    override fun setupViewPager() {
        super.setupViewPager()
        circleBi = intent.getIntExtra("circle_bi", -1)
        sourcePage = intent.getIntExtra("sourcePage", 0)
        mFeedDetailViewModel = ViewModelProvider(this).get(FeedDetailViewModel::class.java)
        mFollowViewModel = ViewModelProvider(this).get(UserRelationViewModel::class.java)
        mFeedDetailViewModel.feedDetailLiveData.observe(this) {
            // The unchecked cast assumes the live data always emits BaseResponse<NewFeedBean>.
            onSourceFeedLoaded(this, it as BaseResponse<NewFeedBean>)
        }
        val option = getCurrentOption()
        if (option != null) {
            val source = option.any
            if (source is NewSourceFeedBean) {
                // Works on a clone, so later edits to counts and anchors go to mSourceFeed and not
                // to the object held by the option.
                val sourceFeed = source.clone() as NewSourceFeedBean
                mSourceFeed = sourceFeed
                Logger2.log("zf", "initPrew mSourceFeed feedId = " + sourceFeed.feedId)
                mSourceLoaded = true
                DiagnosticsHelper.setFeedId(sourceFeed.feedId)
                if (!sourceFeed.isLocalFeed) {
                    mFeedDetailViewModel.fetchFeedDetail(source.feedId, false, false)
                }
                mAvatarView?.let {
                    ImageLoadUtils.loadImageDefault(it, source.avatar)
                }
                mTvUserName?.text = source.userName
                mOfficialMarkView?.setData(source.officialMark)

                mTvPageNum?.text = (getCurrentIndex() + 1).toString() + "/" + getTargetCount()

                updateActionCounts()
                DensityUtils.refreshScreenSize(mContext)
                DensityUtils.dp2px(mContext, 28f)
                DensityUtils.refreshStatusBar(mContext)
                DensityUtils.dp2px(mContext, 200f)
                // 更新关注按钮
                updateCareButton(false)
                refreshContent()
                // 匿名帖子，不显示转发按钮
                if (sourceFeed.anonymous) {
                    mTvRepost?.setVisibility(View.GONE)
                } else {
                    mTvRepost?.setVisibility(View.VISIBLE)
                }
                // 青少年模式下，禁用操作按钮
                if (UserManager2.getInstance().isTeenMode) {
                    mTvRepost?.setEnabled(false)
                    mIvComment?.setEnabled(false)
                    mTvRepost?.setClickable(false)
                    mIvComment?.setClickable(false)
                    mTvComment?.setEnabled(false)
                    mTvComment?.setClickable(false)
                    findDownloadView().setEnabled(false)
                    findDownloadView().setClickable(false)
                }
            }
        }
        // After 500 ms onEnterAnimEnd runs again through refreshLayout; introPlayed keeps the
        // fade-in from playing a second time.
        mHandler.postDelayed({
            refreshLayout(
                this
            )
        }, 500)
    }

    /**
     * Views are bound in onPrepareData; a view that was not found is left without a listener
     * because every call is null-safe.
     */
    override fun setListener() {
        super.setListener()
        // The empty listener makes the user info row clickable, so taps on it are consumed there.
        mVUserInfo?.setOnClickListener { v -> ignoreClick(v) }
        mTvUserName?.let { bindUserClick(it) }
        mAvatarView?.let { bindUserClick(it) }
        mBtnCare?.setOnClickListener { v -> onCareClick(this, v) }
        // The bindings do not follow the field names: mIvComment opens feed detail, mTvComment
        // opens the comment half screen and mTvRepost opens the more menu.
        mIvComment?.setOnClickListener { v -> onRepostClick(this, v) }
        mTvComment?.setOnClickListener { v -> onCommentClick(this, v) }
        mTvRepost?.setOnClickListener { v -> onMoreClick(this, v) }
        mIvClose?.setOnClickListener { v -> onCloseClick(this, v) }
        mIvSound?.setOnClickListener { v -> toggleSound(this, v) }
        mIvShikuang?.setOnClickListener { v -> onShikuangClick(this, v) }
        mIvAutoPlay?.setOnClickListener { v -> toggleAutoPlay(this, v) }

        // Touches on the content text go to SpanTouchListener, which hands the touched
        // ClickableSpan to onSpanClick.
        mTvContent?.setOnTouchListener(
            SpanTouchListener(
                Consumer<ClickableSpan> {
                    onSpanClick(this, it)
                },
                false,
            )
        )

        mIvFullscreen?.setOnClickListener(ClickListenerWrapper{ v ->
            onZoomClick(this,v)
        })
    }

    private fun bindUserClick(view: View) {
        view.setOnClickListener { v -> openProfile(this, v) }
    }

    /**
     * Text is built only when there is content, a mention or an anchor. Mentions and anchors are
     * colored Blk_12, TagTextUtil then adds tag spans sized 14dp, and the finished text is set on
     * the view.
     */
    private fun refreshContent() {
        val feed = mSourceFeed ?: return
        val hasText = !StringUtil2.isBlankText(feed.content)
        val hasAt = feed.at != null && !feed.at.isNullOrEmpty()
        val hasAnchor = feed.anchorIndices != null && !feed.anchorIndices.isNullOrEmpty()
        if (!hasText && !hasAt && !hasAnchor) {
            mSVContent?.visibility = View.GONE
            return
        }
        mSVContent?.visibility = View.VISIBLE
        val tvContent = mTvContent ?: return
        val spanned = TextFormatUtils.buildTextWithAnchors(
            feed.content,
            feed.at,
            feed.anchorIndices,
            R.color.Blk_12
        )
        TagTextUtil.applyTagSpans(
            tvContent.context,
            spanned,
            DensityUtils.dp2px(
                tvContent.context,
                14f
            ),
            0
        )
        tvContent.text = spanned
    }

    /**
     * The page number shows only when there is more than one target, and nothing changes while
     * options is null.
     */
    fun updatePageNum() {
        val option = options
        if (option != null) {
            val count = option.targets.size
            if (count > 1) {
                mTvPageNum?.setVisibility(View.VISIBLE)
            } else {
                mTvPageNum?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Makes the fullscreen toggle visible, then fades its alpha from 0 to 1 over 400 ms.
     */
    fun animateImageIn() {
        val imageView = mIvFullscreen ?: return
        imageView.setVisibility(View.VISIBLE)
        val animator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f)
        animator.setDuration(400L)
        animator.start()
    }

    /**
     * The overlay becomes visible and fades from 0 to 1 over 400 ms, after which the live controls
     * are reset to match infoVisible and the media type.
     */
    fun showUserInfoAnim2() {
        val view = mClearLayout
        if (view != null) {
            Logger2.log("zf", "showUserInfoAnim() ")
            view.setVisibility(View.VISIBLE)
            val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            animator.setDuration(400L)
            animator.start()
        }
        updateLiveControlVisibility()
    }

    /**
     * Any positive offset hides the overlay, the fullscreen button and the live controls. At zero
     * or below, the fullscreen button and page number return, but the overlay comes back only if
     * the feed is loaded and the user has not hidden it.
     */
    override fun onDragPositionChanged(relX: Int, offsetPercent: Float) {
        if (offsetPercent > 0) {
            mClearLayout?.setVisibility(View.GONE)
            mIvFullscreen?.setVisibility(View.GONE)
            mLyLiveControl?.setVisibility(View.GONE)
        } else {
            if (mSourceLoaded && infoVisible) {
                mClearLayout?.setVisibility(View.VISIBLE)
                updateLiveControlVisibility()
            }
            mIvFullscreen?.setVisibility(View.VISIBLE)
            updatePageNum()
        }
    }

    override fun onDoubleTap(zoomUp: Boolean) {
        Logger2.log("devlog111", "onDoubleTap zoomUp = $zoomUp")
        // Toggles only when zoom and overlay disagree: zooming in with the overlay shown hides it,
        // and zooming out with it hidden restores it. The other two combinations change nothing.
        if (infoVisible && zoomUp || !infoVisible && !zoomUp) {
            toggleInfoBar()
        }
    }

    /**
     * Shared by the fullscreen button and double tap; the icon is swapped to match the new state
     * before the fade starts.
     */
    fun toggleInfoBar() {
        infoVisible = !infoVisible
        if (infoVisible) {
            mIvFullscreen?.setImageResource(R.drawable.ic_clear_screen_normal)
            showUserInfoAnim2()
        } else {
            mIvFullscreen?.setImageResource(R.drawable.ic_clear_screen_return)
            animateInfoOut()
        }
    }

    /**
     * The overlay fades from 1 to 0 over 400 ms and becomes GONE at the end, so the invisible
     * overlay stops receiving touches.
     */
    fun animateInfoOut() {
        val view = mClearLayout ?: return
        view.setVisibility(View.VISIBLE)
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        animator.setDuration(400L)
        animator.start()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.setVisibility(View.GONE)
            }

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    override fun findDownloadView(): View {
        return findViewById<View>(R.id.iv_download)
    }

    override fun findLoadingView(): LoadingViewSns {
        // The cast throws if loading_view in timeline_preview_info is not a LoadingViewSns.
        return findViewById<View>(R.id.loading_view) as LoadingViewSns
    }

    /**
     * Binds every overlay view by id; any view missing from the layout stays null, and the
     * null-safe calls elsewhere skip it.
     */
    override fun onPrepareData() {
        mClearLayout = findViewById(R.id.cl_clear)
        mVUserInfo = findViewById(R.id.ly_userinfo)
        mAvatarView = findViewById(R.id.avatar)
        mTvUserName = findViewById(R.id.tv_user_name)
        mTvContent = findViewById(R.id.content_text)
        mSVContent = findViewById(R.id.sv_content)
        mTvRepost = findViewById(R.id.iv_repost)
        mIvComment = findViewById(R.id.iv_comment)
        mTvComment = findViewById(R.id.tv_comment)
        mBtnCare = findViewById(R.id.care_btn)
        mOfficialMarkView = findViewById(R.id.official_mark_view)
        mIvClose = findViewById(R.id.img_close)
        mTvPageNum = findViewById(R.id.page_num)
        mIvFullscreen = findViewById(R.id.iv_fullscreen)
        mSvContent = findViewById(R.id.sv_content)
        mLyLiveControl = findViewById(R.id.ly_live_control)
        mIvSound = findViewById(R.id.iv_sound)
        mIvShikuang = findViewById(R.id.iv_live_switch)
        mIvAutoPlay = findViewById(R.id.iv_auto_play)
    }

    override fun getCurrentSourcePage(): Int {
        return 71
    }

    /**
     * Returns just the source feed id once a feed is cached; before that, the parent's list.
     */
    override fun getFeedIdList(): Array<String> {
        val feed = mSourceFeed
        return if (feed != null) {
            arrayOf<String>(feed.feedId)
        } else {
            super.getFeedIdList()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.timeline_preview_info
    }

    /**
     * 打开别人的profile页面
     *
     */
    fun openUserProfile(userId: String, userName: String?) {
        // Blocked clicks return before any navigation.
        if (ClickGuard.isBlocked()) {
            return
        }

        val profileActivity = mContext

        // When mContext is already a ProfileActivity showing this same userId, nothing opens.
        if (profileActivity is ProfileActivity && userId == profileActivity.userId) {
            return
        }
        ActivityModel.toProfileActivity(
            profileActivity, AppLaunchReporter.getSourcePage(profileActivity), userId, userName, "", "", "", SdkConfig.getMode(), SdkConfig.getToken()
        )
    }

    /**
     * Opens the tag line with the cached feed's circle id, or null when there is no feed or no
     * circle.
     */
    fun openTagLine(userId: String?, userName: String?) {
        if (ClickGuard.isBlocked()) {
            return
        }
        val context = mContext
        val page = AppLaunchReporter.getSourcePage(context)
        ActivityModel.toTagLineActivity(context, userId, userName, page, 1, mSourceFeed?.circle?.circleId)
    }

    /**
     * The button shows loading until the result arrives, and toString() is sent as the tag that
     * onCareUserEvent compares to decide whether to report a failure.
     */
    fun followUser(userId: String) {
        mBtnCare?.setBtnStatus(HyNormalButton.Status.LOADING)
        mFollowViewModel?.follow(userId, toString(), "")
    }

    /**
     * Teen mode and anonymous feeds always hide the button. bilateral 0 or 3 shows the follow text
     * in normal state; 1 and 2 show their followed texts only when flag is true, then hide after
     * three seconds; any other value hides the button.
     */
    fun updateCareButton(flag: Boolean) {
        val feed = mSourceFeed ?: return
        if (UserManager2.getInstance().isTeenMode) {
            mBtnCare?.visibility = View.GONE
            return
        }
        if (feed.anonymous) {
            mBtnCare?.visibility = View.GONE
            return
        }
        when (feed.bilateral) {
            0, 3 -> {
                mBtnCare?.setText(R.string.care_this_friend)
                mBtnCare?.visibility = View.VISIBLE
                mBtnCare!!.setBtnStatus(HyNormalButton.Status.NORMAL)
            }

            1 -> {
                if (flag) {
                    mBtnCare?.setText(R.string.cared_sns)
                    mBtnCare?.visibility = View.VISIBLE
                    mBtnCare?.setBtnStatus(HyNormalButton.Status.SUCCESS_DISABLE)
                    hideCareLater()
                } else {
                    mBtnCare?.visibility = View.GONE
                }
            }

            2 -> {
                if (flag) {
                    mBtnCare?.setText(R.string.cared_each_other_sns)
                    mBtnCare?.visibility = View.VISIBLE
                    mBtnCare?.setBtnStatus(HyNormalButton.Status.SUCCESS_DISABLE)
                    hideCareLater()
                } else {
                    mBtnCare?.visibility = View.GONE
                }
            }

            else -> mBtnCare?.visibility = View.GONE
        }
    }

    /**
     * Hides the follow button 3000 ms later through the companion hideCareButton.
     */
    fun hideCareLater() {
        mHandler?.postDelayed({ hideCareButton(this) }, 3000L)
    }

    fun refreshSoundIcon() {
        mIvSound?.setImageResource(
            if (soundOn) R.drawable.btn_shengyin_on_normal else R.drawable.btn_shengyin_off_normal
        )
    }

    /**
     * The sound button is visible only while auto-play is on, and the auto-play option button
     * always collapses here.
     */
    fun refreshLiveSwitch() {
        mIvShikuang?.setImageResource(
            if (autoPlayOn) R.drawable.btn_shikuang_up_normal else R.drawable.btn_shikuang_off_normal
        )
        mIvSound?.visibility = if (autoPlayOn) View.VISIBLE else View.GONE
        mIvAutoPlay?.visibility = View.GONE
    }

    /**
     * Live controls appear only for live-photo options while the overlay is visible.
     */
    fun updateLiveControlVisibility() {
        mLyLiveControl?.visibility =
            if (isLivePhotoOption() && infoVisible) View.VISIBLE else View.GONE
    }

    /**
     * Returns false when the current option is not a PrewImageOption.
     */
    fun isLiveSoundOn(): Boolean {
        val opt = getCurrentOption() as? PrewImageOption
        return opt != null && opt.isLiveSoundOn
    }

    fun isShikuangOn(): Boolean {
        val opt = getCurrentOption() as? PrewImageOption
        return opt != null && opt.isShikuangOn
    }

    /**
     * Sound on maps to volume 1 and off to 0; a null fragment is ignored.
     */
    fun applySound(fragment: PrewImageFragment?) {
        if (fragment == null) return
        fragment.setLiveVolume(if (soundOn) 1f else 0f)
    }

    /**
     * The flag is stored on the option before playback starts or stops, so the option and the
     * player state agree.
     */
    fun applyShikuang(fragment: PrewImageFragment?) {
        if (fragment == null) return
        val option = fragment.getOption() ?: return
        option.isShikuangOn = autoPlayOn
        if (autoPlayOn) {
            fragment.playLivePhotoManually()
        } else {
            fragment.stopLivePhoto()
        }
    }

    /**
     * With commentCount 12 the comment label is the icon glyph, a space and formatWanInt(12); at 0
     * or below it shows the feed_detail_comment text instead. The repost label uses an icon span
     * built at size 13 in Blk_12 followed by the formatted count or the feed_detail_repost text.
     */
    fun updateActionCounts() {
        val feed = mSourceFeed ?: return
        val commentCount = feed.commentCount
        if (commentCount > 0) {
            mIvComment?.text = StringUtil2.getStringRes(
                R.string.ic_pinglun_1) + " " + NumberFormats.formatWanInt(
                feed.commentCount)
        } else {
            mIvComment?.text = StringUtil2.getStringRes(R.string.ic_pinglun_1) + " " + StringUtil2.getStringRes(R.string.feed_detail_comment)
        }
        val repostCount = feed.repostCount
        if (repostCount > 0) {
            val ssb = SpannableStringBuilder()
            ssb.append(IconBitmapFactory.createIconText(R.string.ic_zhuanfa_2, 13, R.color.Blk_12))
                .append(" ")
                .append(NumberFormats.formatWanInt(feed.repostCount))
            mTvRepost?.text = ssb
        } else {
            val ssb = SpannableStringBuilder()
            ssb.append(IconBitmapFactory.createIconText(R.string.ic_zhuanfa_2, 13, R.color.Blk_12))
                .append(" ")
                .append(StringUtil2.getStringRes(R.string.feed_detail_repost))
            mTvRepost?.text = ssb
        }
    }

    fun setSVContent(mSVContent: View) {
        this.mSVContent = mSVContent
    }


    fun setVUserInfo(mVUserInfo: View) {
        this.mVUserInfo = mVUserInfo
    }

    override fun onPause() {
        SourceFeedMapper.setActive(false)
        super.onPause()
    }

    /**
     * Clears the diagnostics feed id set in setupViewPager and unregisters from the bus only if
     * still registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        DiagnosticsHelper.clearFeedId()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
    }

    companion object {
        /**
         * On success mSourceFeed is replaced by data.sourceFeed, which may be null, and only the
         * labels are redrawn; text and follow button keep what setupViewPager drew. A failed
         * response leaves the cached feed untouched.
         */
        private fun onSourceFeedLoaded(activity: TimeLinePreviewActivity, response: BaseResponse<NewFeedBean>) {
            if (response.isSuccessful) {
               var sourceFeed = response.data.sourceFeed
                activity.mSourceFeed = sourceFeed
                Logger2.log("zf", "mFeedDetailViewModel mSourceFeed feedId = " + sourceFeed?.feedId)
                activity.mSourceLoaded = true
                activity.updateActionCounts()

                // While an animation runs, the overlay refresh is skipped because onEnterAnimEnd
                // will run when it ends.
                if (!activity.mHeaderShowed) {
                    activity.onEnterAnimEnd()
                }
            }
        }

        private fun refreshLayout(activity: TimeLinePreviewActivity) {
            activity.onEnterAnimEnd()
        }

        /**
         * Builds one ActionInfo with index -1 that holds a single SpanInfo carrying the event's
         * name, description and URL, with linkType 1 and type 5.
         */
        private fun buildAnchors(event: WebViewLotteryExecutor.LotteryEvent): ArrayList<ActionInfo> {
            val list = ArrayList<ActionInfo>()
            val info = ActionInfo()
            info.index = -1

            val anchors = ArrayList<SpanInfo>()
            val span = SpanInfo()
            span.linkName = event.actionShow
            span.linkDesc = event.actionDesc
            span.linkUrl = event.action
            span.linkType = 1
            span.type = 5
            anchors.add(span)

            info.anchors = anchors
            list.add(info)
            return list
        }

        /**
         * LinkSpan type 1 opens a profile and type 3 opens a tag line, and other LinkSpan types
         * are ignored. A LinkSpan2 opens its label as a web page unless ClickGuard blocks it.
         */
        private fun onSpanClick(a: TimeLinePreviewActivity, span: ClickableSpan) {
            if (span is LinkSpan) {
                if (span.type == 1) {
                    val targetId = span.id
                    val targetName = span.name
                    a.openUserProfile(targetId, targetName)
                    return
                }
                if (span.type == 3) {
                    val targetId = span.id
                    val targetName = span.name
                    a.openTagLine(targetId, targetName)
                    return
                }
                return
            }
            if (span is LinkSpan2 && !ClickGuard.isBlocked()) {
                WebPageLauncher.openUrl(a.mContext, span.label)
            }
        }

        private fun onZoomClick(a: TimeLinePreviewActivity, view: View) {
            a.toggleInfoBar()
        }

        private fun ignoreClick(view: View) {}

        /**
         * Anonymous feeds never open a profile; otherwise a report is sent before the profile
         * screen opens.
         */
        private fun openProfile(activity: TimeLinePreviewActivity, v: View) {
            if (ClickGuard.isBlocked()) {
                return
            }
            val feed = activity.mSourceFeed ?: return
            if (feed.anonymous) {
                return
            }

            ReportManager.getInstance().report(
                289, 0, "", "", arrayOf<String>(feed.userId), "", false, "", "", 0, 0, 0, 0, 71
            )

            ActivityModel.toProfileActivity(activity, AppLaunchReporter.getSourcePage(activity), feed.userId, feed.userName, feed.avatar)
        }

        private fun hideCareButton(activity: TimeLinePreviewActivity) {
            activity.mBtnCare?.visibility = View.GONE
        }

        /**
         * The follow request goes out before the report is sent; the button state then follows
         * onCareUserEvent.
         */
        private fun onCareClick(a: TimeLinePreviewActivity, v: View) {
            if (ClickGuard.isBlocked()) {
                return
            }
            val feed = a.mSourceFeed ?: return
            a.followUser(feed.userId)
            ReportManager.getInstance().report(
                229, 0, "", "", arrayOf<String>(feed.userId), "", false, "", "", 0, 0, 0, 0, 71
            )
        }

        /**
         * The same feed id is passed twice, together with the circleBi and sourcePage read from
         * the intent.
         */
        private fun onRepostClick(a: TimeLinePreviewActivity, v: View) {
            if (ClickGuard.isBlocked()) {
                return
            }
            val feed = a.mSourceFeed ?: return
            a.mContext.let {
                    ActivityModel.toFeedDetailActivity(it, feed.feedId, feed.feedId, 0, 2, "", false, a.circleBi, a.sourcePage)
            }

        }

        private fun onCommentClick(a: TimeLinePreviewActivity, v: View) {
            if (ClickGuard.isBlocked()) {
                return
            }
            val feed = a.mSourceFeed ?: return
            FeedRepostUtils.openCommentHalfScreen(a, FeedBeanUtils.wrapSourceFeed(feed), null,71, 0, null)
        }

        private fun onMoreClick(a: TimeLinePreviewActivity, v: View) {
            if (ClickGuard.isBlocked()) {
                return
            }
            val feed = a.mSourceFeed ?: return
            val mFeed = FeedBeanUtils.wrapSourceFeed(feed)
            SourceFeedMapper.showMore(v, v.context, mFeed)
        }

        /**
         * Closing is routed through the current fragment's back handling rather than finishing the
         * activity directly.
         */
        private fun onCloseClick(a: TimeLinePreviewActivity, v: View) {
            if (ClickGuard.isBlocked()) {
                return
            }
            val fragment = a.getCurrentFragment() ?: return
            fragment.onFragmentBackPressed()
        }

        /**
         * Flips sound, saves it, redraws the icon and applies the new volume to the current page
         * only.
         */
        private fun toggleSound(a: TimeLinePreviewActivity, v: View) {
            a.soundOn = !a.soundOn
            SpUtilMigrations.getInstance()
                .putBoolean("sp_key_live_photo_sound_on", a.soundOn)
            a.refreshSoundIcon()
            a.applySound(a.getCurrentImageMedia())
        }

        /**
         * With auto-play on, each tap shows or hides the auto-play option button and swaps the
         * switch icon between up and down. With it off, a tap turns auto-play on and sound off,
         * saves both and applies them to the current page.
         */
        private fun onShikuangClick(a: TimeLinePreviewActivity, v: View) {
            if (a.autoPlayOn) {
                // 点击 iv_live_switch 时 iv_auto_play 默认不可见；每次点击在 0 与 GONE 之间切换。
                val autoPlay = a.mIvAutoPlay ?: return
                autoPlay.visibility = if (autoPlay.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                val liveSwitch = a.mIvShikuang ?: return
                liveSwitch.setImageResource(
                    if (autoPlay.visibility == View.VISIBLE) R.drawable.btn_shikuang_up_normal else R.drawable.btn_shikuang_down_normal)
            } else {
                a.autoPlayOn = true
                a.soundOn = false
                SpUtilMigrations.getInstance()
                    .putBoolean("sp_key_live_photo_auto_play_on", a.autoPlayOn)
                SpUtilMigrations.getInstance()
                    .putBoolean("sp_key_live_photo_sound_on", a.soundOn)
                a.refreshSoundIcon()
                a.refreshLiveSwitch()
                val fragment = a.getCurrentImageMedia() ?: return

                a.applySound(fragment)
                a.applyShikuang(fragment)
            }
        }

        /**
         * Turns auto-play off, saves it, collapses the option button through refreshLiveSwitch and
         * stops the current live photo.
         */
        private fun toggleAutoPlay(activity: TimeLinePreviewActivity, v: View) {
            activity.autoPlayOn = false
            SpUtilMigrations.getInstance()
                .putBoolean("sp_key_live_photo_auto_play_on", activity.autoPlayOn)
            activity.refreshLiveSwitch()
            activity.applyShikuang(activity.getCurrentImageMedia())
        }
    }
}
