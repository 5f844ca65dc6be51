/*
 * Shows one feed in full: the feed item in a collapsing app bar, a pager of repost and comment
 * lists with a tab strip below it, a bottom action bar, and share and screenshot handling.
 * loadData reads the arguments and gets the view models, and onDelayedVisible starts the fetch.
 * The feedDetailLiveData observer then either builds the header holder, pager and bottom bar in
 * onFeedLoaded or shows an error, deleted or private page. Tab positions live in repostIndex and
 * commentIndex, which swap when isJobFeed or isStpl15Feed holds, and an anonymous feed has a
 * single comment page. RxBus events and LiveDataBus channels keep counts, votes, top and hidden
 * state current after the load, and the comment view's app bar callbacks drive a scripted collapse
 * and expand through pendingOffset, scrollRange and the offset listener.
 */
package unnamed



import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterViewFlipper
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.sohu.generate.RankListActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.bean.CircleUser
import hy.sohu.com.app.circle.bean.FeedRankItem
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent
import hy.sohu.com.app.circle.event.CircleTopEvent
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.dialog.HyShareData
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.common.videoview.BaseVideoView
import hy.sohu.com.app.timeline.view.widgets.video.VideoPlayController
import hy.sohu.com.app.common.widget.HyFeedRepostAnim
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity
import hy.sohu.com.app.feeddetail.view.widgets.DetailBehavior
import hy.sohu.com.app.feeddetail.view.widgets.DetailOperationView
import hy.sohu.com.app.feeddetail.view.widgets.DetailTopHintView
import hy.sohu.com.app.feeddetail.view.widgets.DetailViewPager
import hy.sohu.com.app.feeddetail.view.widgets.ScrollCoordinatorLayout
import hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews.BaseRepostAndCommentView
import hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews.DetailRepostView
import hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews.TimeLineCommentView
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean
import hy.sohu.com.app.feedoperation.view.FeedOperationSuccessTip
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import hy.sohu.com.app.feedoperation.view.RepostPopup
import hy.sohu.com.app.feedoperation.viewmodel.RepostViewModel
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import hy.sohu.com.app.home.bean.ShareDataRequest
import hy.sohu.com.app.resource.QuickCommentResourceManager
import hy.sohu.com.app.timeline.bean.ActionInfo
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.app.timeline.view.adapter.viewholders.FeedBaseViewHolder
import hy.sohu.com.app.timeline.view.adapter.viewholders.TimelineViewholderFactory
import hy.sohu.com.app.timeline.bean.SpanInfo
import hy.sohu.com.app.timeline.bean.VotePoll
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedHeadContainer
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.app.webview.jsbridge.jsexecutor.WebViewLotteryExecutor
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.NumberUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.share_module.OnShareDialogClickListener
import hy.sohu.com.share_module.ShareData
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import java.util.UUID
import kotlin.math.abs

class FeedDetailFragment : BaseFragment() {
    /**
     * Set to a fresh random UUID in loadData. onResume copies it into activeFragmentId and onPause
     * clears that value, so screenshot events are handled only by the resumed detail page.
     */
    private var pageId:String = ""
    private var feedId:String = ""              // 动态ID
    private var commentId:String = ""           // 需要定位的评论ID
    private var score:String = ""
    private var tpl:Int = 0
    /**
     * Only 1 and 2 pick a tab directly. The default -1 lets selectInitialTab choose from the
     * loaded counts, and any other value leaves the tab unchanged.
     */
    private var type:Int = -1                   // 1 选中转发tab，2 选中评论tab
    private var identityTag:Int = 0
    private var isCommentFromMsg:Boolean = false
    /**
     * When non-empty, it replaces feedId in every fetchFeedDetail call and as the id bound to the
     * repost and comment pages.
     */
    private var pureRepostId:String = ""        // 纯转发的id
    /**
     * Falls back to feedId at the end of readArguments. It is stored on the loaded bean and sent
     * in the FeedOwnerHiddenEvent posted from onPause.
     */
    private var timelineFeedId:String = ""
    private var sourcePage:Int = 0             // 统计上报用的
    private var sourceClick:Int = 0            // 统计上报用的
    private var feedIdList:ArrayList<String> = ArrayList<String>()           // 进入动态详情的列表
    private var sourceFeedId:String = ""
    private var circleName:String = ""          // 统计上报用的
    private var flowName:Int = 0               // 统计上报用的
    private var boardId:String = ""
    private var boardList:ArrayList<CircleBoard>? = null
    /**
     * Stays -1 when the argument is absent. fetchFeedDetail gets true only when the value is 1.
     * onFeedLoaded copies it onto a circle feed, and a passing CircleRelationEvent replaces it.
     */
    private var circleBi:Int = -1
    private var circleUser:CircleUser? = null
    private var linkCircleUser:CircleUser? = null
    private var circleBean: CircleBean? = null
    private var userEpithet:String = ""        // 用户后缀
    private var masterEpithet:String = ""      // 圈主后缀
    private var adminEpithet:String = ""       // 管理后缀
    private var isBumpUser:Boolean = false
    private var feedVote:VotePoll? = null
    /**
     * False when sourcePage is 80 or 103. While it is true, onFeedLoaded fetches the circle guide
     * for a feed with a circle id, and that guide can bring in the hot feed list.
     */
    private var autoScrollPending = true

    private var feed: NewFeedBean? = null
    private lateinit var mFeedDetailViewModel: FeedDetailViewModel
    private lateinit var mRepostViewModel: RepostViewModel
    private lateinit var mCircleViewModel: CircleViewModel
    private lateinit var mTitles: Array<String>
    private var pages: MutableList<View>? = null
    private var currentHolder: AbsViewHolder<NewFeedBean>? = null
    private lateinit var mTabLayout: SmartTabLayout

    // tab下标
    private var repostIndex = 0
    /**
     * These are positions in mTitles, pages and the tab strip. initViewPager swaps them to comment
     * 0 and repost 1 when isJobFeed or isStpl15Feed holds, since such feeds have only a comment
     * page. Anonymous feeds use anonymousCommentIndex 0 for their single comment page, and
     * currentTab holds the selected position.
     */
    private var commentIndex = 1
    private var anonymousCommentIndex = 0
    private var currentTab = repostIndex
    /**
     * Makes the argument-driven tab pick in onFeedLoaded run only once, so a later load does not
     * pick a tab again.
     */
    private var tabsInitialized = false
    private var isDeleted = false

    private var pendingOwnerHidden = false
    /**
     * Collapse distance applied by onAppbarItemAction; 0 when nothing is pending.
     */
    private var pendingOffset = 0
    /**
     * Collapse distance still left when onAppbarItemAction ran.
     */
    private var scrollRange = 0

    // 滑动状态
    private var stateIdle = 0
    /**
     * scrollState records which scripted app bar move the offset listener is waiting on: stateIdle
     * after onAppbarItemAction collapses the bar, stateScrolling after onAppbarExpanded expands
     * it.
     */
    private val stateScrolling = 1
    private var scrollState = stateIdle

    /**
     * Set only when a scripted move covers the whole remaining range. The offset listener clears
     * it on reaching the target offset, so the comment list gets its follow-up call once.
     */
    private var contentLoaded = false

    /**
     * Last offset reported to the app bar listener: 0 when fully expanded, down to
     * -totalScrollRange when collapsed, so abs() gives the collapsed distance.
     */
    private var verticalOffset = 0

    /**
     * True while the share dialog is up (its dismiss listener resets it) or when set through
     * setSharePopupShowing; screenshot events are ignored while it holds.
     */
    private var sharePopupShowing = false

    private var firstRepostLoad = true

    private val reportBuffer = StringBuffer()

    /**
     * Kept so that onDestroy can remove the same listener from the app bar.
     */
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    var normalPopup: NormalPopupWithArrow? = null

    private lateinit var feeddetailNavi: HyNavigation
    private lateinit var detailFeedcontainer: FrameLayout
    private lateinit var detailOperation: DetailOperationView
    private lateinit var detailAppbar: AppBarLayout
    private lateinit var detailViewpager: DetailViewPager
    private lateinit var detailScrollRv: RelativeLayout
    private lateinit var detailCoordinatorlayout: ScrollCoordinatorLayout
    private lateinit var detailBlankpage: HyBlankPage
    private lateinit var feeddetailRootView: RelativeLayout
    private lateinit var bottomLayout: ViewGroup
    private lateinit var hotFeedLayout: View
    private var topHintView: DetailTopHintView? = null
    private var hotFeedFlipper: AdapterViewFlipper? = null
    private lateinit var animFillSpace: View
    private var hotFeedVisible = false

    companion object {
        /**
         * Shared by every instance: holds the pageId of the resumed detail page, or an empty
         * string while none is resumed.
         */
        var activeFragmentId = ""
    }

    /**
     * Pages are views built once in setupViewPager. instantiateItem attaches the same instance
     * each time and destroyItem detaches it, so a page keeps its loaded list while off screen, and
     * the view itself serves as the page key.
     */
    inner class DetailPagerAdapter(var pages: List<View>, var titles: Array<String>) : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(pages[position])
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = pages[position]
            container.addView(view)
            return view
        }
    }

    /**
     * Assigns the lateinit view fields; any method that reads one of them before this has run
     * throws UninitializedPropertyAccessException.
     */
    override fun onViewInflated() {
        super.onViewInflated()
        feeddetailNavi = rootView.findViewById(R.id.feeddetail_navi)
        detailFeedcontainer = rootView.findViewById(R.id.detail_feedcontainer)
        detailOperation = rootView.findViewById(R.id.detail_operation)
        detailAppbar = rootView.findViewById(R.id.detail_appbar)
        detailViewpager = rootView.findViewById(R.id.detail_viewpager)
        detailScrollRv = rootView.findViewById(R.id.detail_scroll_rv)
        detailCoordinatorlayout = rootView.findViewById(R.id.detail_coordinatorlayout)
        animFillSpace = rootView.findViewById(R.id.anim_fill_space)
        detailBlankpage = rootView.findViewById(R.id.detail_blankpage)
        feeddetailRootView = rootView.findViewById(R.id.feeddetail_root_view)
        bottomLayout = rootView.findViewById(R.id.bottomLayout)
        topHintView = rootView.findViewById(R.id.top_activity_view)
        hotFeedLayout = rootView.findViewById(R.id.ll_hot_feed)
        hotFeedFlipper = rootView.findViewById(R.id.viewFlipper)
        feeddetailNavi.setImageRight1Bitmap(IconBitmapFactory.create(R.string.ic_gdheng_1, 20, R.color.Blk_4))
    }

    override fun getBoardId(): String {
        return boardId
    }

    override fun getCircleName(): String {
        return circleName
    }

    override fun getFeedIdList(): Array<String> {
        return feedIdList.toTypedArray()
    }
    override fun getFlowName(): Int {
        return flowName
    }

    /**
     * A closed vote takes precedence over the user's own vote. An open vote already voted in gives
     * "VOTING_VOTED", and an open one not yet voted in gives "VOTING_NOTVOTE". Without a feed_vote
     * argument the base value is used.
     */
    override fun getReportDynamicPage(): String {
        if (feedVote != null) {
            if (feedVote!!.getVoteIsEnd()) {
                return "VOTECLOSE"
            } else if (feedVote!!.isVote!!) {
                return "VOTING_VOTED"
            } else {
                return "VOTING_NOTVOTE"
            }
        } else {
            return super.getReportDynamicPage()
        }
    }

    override fun getReportPageEnumId(): Int {
        return 2
    }

    override fun getReportSourceClick(): Int {
        return sourceClick
    }

    override fun getReportSourcePage(): Int {
        return sourcePage
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feed_detail
    }

    override fun getSourceFeedId(): String {
        return sourceFeedId
    }

    /**
     * Registers for RxBus events, gives this page a new pageId and reads the arguments before the
     * view models are fetched. mTitles starts with both tabs, repost first; onFeedLoaded may cut
     * it down to the comment tab alone before the pager is built.
     */
    override fun loadData() {
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
        pageId = UUID.randomUUID().toString()
        readArguments()
        // 初始化titles
        mTitles = arrayOf(
            requireContext().resources.getString(R.string.feed_detail_repost),
            requireContext().resources.getString(R.string.feed_detail_comment)
        )
        // FeedDetailViewModel is scoped to this fragment, while the next two are scoped to the
        // hosting activity, so other users of that activity share their data. The cast requires
        // the context to be a FragmentActivity.
        mFeedDetailViewModel = ViewModelProviders.of(this).get(FeedDetailViewModel::class.java)
        mRepostViewModel = ViewModelProvider(requireContext() as FragmentActivity).get(RepostViewModel::class.java)
        mCircleViewModel = ViewModelProvider(requireContext() as FragmentActivity).get(CircleViewModel::class.java)
    }

    /**
     * Shows the loading status (11) on the blank page and starts the fetch; pureRepostId is used
     * in place of feedId when set. The retry paths use the same ids but pass false as the last
     * argument.
     */
    override fun onDelayedVisible() {
        super.onDelayedVisible()
        detailBlankpage.visibility = View.VISIBLE
        detailBlankpage.setStatus(11)
        if (TextUtils.isEmpty(pureRepostId)) {
            mFeedDetailViewModel.fetchFeedDetail(feedId, circleBi == 1, true)
            return
        }
        mFeedDetailViewModel.fetchFeedDetail(pureRepostId, circleBi == 1, true)
    }

    /**
     * The tab strip belongs to the operation view. The blank page starts with the deleted-feed
     * text and image, which showDeletedPage sets again.
     */
    override fun setupPage() {
        mTabLayout = detailOperation.getTabLayout()
        detailBlankpage.setEmptyTitleText(resources.getString(R.string.feed_detail_deleted))
        detailBlankpage.setEmptyImage(R.drawable.img_dongtaishanchu)
        normalPopup = NormalPopupWithArrow(context)
        detailOperation.refreshVisibility()
    }

    override fun initViews() {
        feeddetailNavi.setGoBackClickListener {
            getActivity()?.finish()
        }
        initExtraListener()
        // An anonymous feed has one comment page, so any tap scrolls it to the top. Otherwise, a
        // tap on an unselected tab selects it and asks its list to load, and a tap on the selected
        // tab scrolls its list back to the top.
        val onTabClickListener = object : SmartTabLayout.OnTabClickListener {
            override fun onTabClicked(position: Int) {
                if (isAnonymousFeed()) {
                    (pages?.get(anonymousCommentIndex) as TimeLineCommentView).scrollToTop()
                    return
                }
                if (position == repostIndex) {
                    if (currentTab != repostIndex) {
                        setCurrentTab(repostIndex, true)
                        (pages?.get(repostIndex) as DetailRepostView).tryLoad(false, true)
                        return
                    }
                    (pages?.get(repostIndex) as DetailRepostView).mRv.scrollToPosition(0)
                    return
                }
                if (position == commentIndex) {
                    if (currentTab != commentIndex) {
                        setCurrentTab(commentIndex, true)
                        (pages?.get(commentIndex) as TimeLineCommentView).tryLoad(false, true)
                        return
                    }
                    (pages?.get(commentIndex) as TimeLineCommentView).scrollToTop()
                }
            }
        }

        mTabLayout.setOnTabClickListener(onTabClickListener)

        // popupWindow lives in this listener object, so a second tap while the popup is showing
        // dismisses it instead of opening another. The create flag is true when the feed already
        // has a pure repost id, and repostListener handles the chosen item.
        detailOperation.getRepostBtn()!!.setOnClickListener(object : View.OnClickListener {
            var popupWindow: RepostPopup? = null

            override fun onClick(view: View) {
                if (popupWindow != null && popupWindow!!.isShowing()) {
                    popupWindow!!.dismissPopup()
                    return
                }
                val popup = RepostPopup.create(
                    this@FeedDetailFragment.context,
                    !TextUtils.isEmpty(FeedBeanUtils.getPureRepostId(feed))
                )
                popupWindow = popup
                popup.setListener(repostListener)
                popup.showAuto(detailOperation.getRepostBtn(), -10)
            }
        })

        // Shows the quick comment popup at the comment button and reports a long click. Returning
        // true consumes the long press, so the single-click listener below does not also fire.
        detailOperation.getCommentBtn()!!.setOnLongClickListener {
            if (context != null && feed != null) {
                QuickCommentResourceManager.showPopup(
                    requireContext(),
                    feed!!,
                    1,
                    detailOperation.getCommentBtn()!!
                )
                val statEvent = StatEvent()
                statEvent.setActionId(323)
                statEvent.setFeedId(FeedBeanUtils.getFeedId(feed))
                statEvent.setSourcePage(sourcePage)
                statEvent.setExtra("LONG_CLICK")
                ReportManager.getInstance()!!.reportClick(statEvent)
            }
            true
        }
        // Opens the comment half screen only with an activity context and a loaded feed, outside a
        // fast repeated click, and when checkCircleJoin allows it. Otherwise nothing is reported.
        detailOperation.getCommentBtn()!!.setOnClickListener {
            if (context is FragmentActivity && feed != null && !ClickGuard.isFastClick() && checkCircleJoin()) {
                val statEvent = StatEvent()
                statEvent.setActionId(323)
                statEvent.setFeedId(FeedBeanUtils.getFeedId(feed))
                statEvent.setSourcePage(14)
                statEvent.setExtra("SINGLE_CLICK")
                ReportManager.getInstance()!!.reportClick(statEvent)
                FeedRepostUtils.openCommentHalfScreen(context as FragmentActivity, feed!!, null, 14, 0, null)
            }
        }

        // Replays the header video when the coordinator layout reports its scroll state, but only
        // for feed types 4 and 5. currentHolder is created in onFeedLoaded after feed is set, so
        // feed is non-null whenever the holder is.
        detailCoordinatorlayout.setScrollStateListener {
            if (currentHolder != null) {
                if (mFeedDetailViewModel.getFeedType(feed!!) != 4) {
                    if (mFeedDetailViewModel.getFeedType(feed!!) != 5) {
                        return@setScrollStateListener
                    }
                }
                val videoView = currentHolder?.itemView!!.findViewById<BaseVideoView>(R.id.feed_video_view)
                if (videoView != null) {
                    VideoPlayController.getInstance().playVideo(videoView)
                }
            }
        }

        // Runs on every app bar offset change. It checks hot feed exposure, stores the offset,
        // closes the quick comment popup and passes the offset to the shown comment list for
        // exposure tracking, and only then handles the scripted collapse and expand below.
        offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            checkHotFeedExposure()
            verticalOffset = i
            QuickCommentResourceManager.dismissPopup()

            if (currentTab == commentIndex) {
                (pages?.get(commentIndex) as TimeLineCommentView).mAdapter.onScrolledExposure(i.toFloat())
            }
            if (isAnonymousFeed()) {
                (pages?.get(anonymousCommentIndex) as TimeLineCommentView).mAdapter.onScrolledExposure(i.toFloat())
            }

            if (contentLoaded) {
                // Idle state is set by onAppbarItemAction. Its collapse ends at the full scroll range,
                // and the list is then told the app bar is collapsed.
                if (scrollState == stateIdle) {
                    if (abs(verticalOffset) == detailAppbar.totalScrollRange) {
                        (pages?.get(repostIndexOfSpecial()) as TimeLineCommentView).onAppbarCollapsed()
                        // Cleared so this list call happens once per scripted collapse; later
                        // offset changes fall through.
                        contentLoaded = false
                        return@OnOffsetChangedListener
                    }
                }
                // Scrolling state is set by onAppbarExpanded, which expands back by scrollRange. The
                // target is the offset held before the collapse. Example: range 600 and earlier
                // offset -200 give scrollRange 400, so the match is at abs(offset) 200.
                if (scrollState == stateScrolling) {
                    if (abs(verticalOffset) == detailAppbar.totalScrollRange - scrollRange) {
                        (pages?.get(repostIndexOfSpecial()) as TimeLineCommentView).resetScroll()
                        (pages?.get(repostIndexOfSpecial()) as TimeLineCommentView).mRv.scrollToPosition(0)
                        contentLoaded = false
                    }
                }
            }
        }
        detailAppbar.addOnOffsetChangedListener(offsetListener)

        // Retries the detail fetch. onFeedError later installs an equal retry listener on the same
        // button.
        detailBlankpage.setNetButtonClickListener(ClickListenerWrapper(View.OnClickListener {
            if (TextUtils.isEmpty(pureRepostId)) {
                mFeedDetailViewModel.fetchFeedDetail(feedId, circleBi == 1, false)
                return@OnClickListener
            }
            mFeedDetailViewModel.fetchFeedDetail(pureRepostId, circleBi == 1, false)
        }))

        observeLiveData()

        // Acts only on a passing relation event for this feed's circle. The new bilateral value
        // goes into the shared circle data, the feed and circleBi, and a toast appears unless the
        // value is 3 or 5.
        LiveDataBus.with(CircleRelationEvent::class.java).observe(this) { event ->
            if (feed?.circleId == event.getCircleId() && event.getStatus() == "PASS") {
                Logger2.debug("feed_detail_tag", "FeedDetail_CircleRelationEvent:" + event.getCircleBilateral())
                val value = mCircleViewModel.getCircleData().value as CircleBean?
                value?.circleBilateral = event.getCircleBilateral()
                feed?.circleBilateral = event.getCircleBilateral()
                val bilateral = event.getCircleBilateral()
                circleBi = bilateral
                if (bilateral != 3 && bilateral != 5) {
                    ToastUtil.show(HyApp.getContext(), "加圈成功")
                }
            }
        }
        // A screenshot starts an image share only on the resumed page, with no share dialog open
        // and the feed container still on screen. The feed must also be neither owner-hidden nor
        // second-hand, have its tpl in FeedBeanUtils.tplTypes, and have an stpl of 1, 2, 3, 4, 7,
        // 15 or 16.
        LiveDataBus.with(ScreenshotEvent::class.java).observe(this) { event ->
            if (pageId == activeFragmentId && !sharePopupShowing && isFeedContentVisible()) {
                val currentFeed = feed
                if (currentFeed != null && currentFeed.sourceFeed != null && FeedBeanUtils.tplTypes.contains(currentFeed.tpl) && !FeedBeanUtils.isOwnerHidden(feed)) {
                    if (feed?.sourceFeed?.secondhand == null) {
                        val stpl = feed!!.sourceFeed.stpl
                        if (stpl == 1 || stpl == 2 || stpl == 3 || stpl == 4 || stpl == 7 || stpl == 15 || stpl == 16) {
                            shareScreenshot()
                        }
                    }
                }
            }
        }
    }

    private fun observeLiveData() {
        // The first successful repost page picks the starting tab. firstRepostLoad keeps later
        // pages from switching tabs under the user. The observer is bound to this fragment, so a
        // destroyed fragment is not kept by the activity-scoped view model.
        mRepostViewModel.getListLiveData().observe(this) { response ->
            if (response?.data != null && response.isStatusOk() && firstRepostLoad) {
                val feedList = response.data.feedList
                // A null feed list counts as zero reposts.
                selectInitialTab(feedList?.size ?: 0)
                firstRepostLoad = false
            }
        }

        mFeedDetailViewModel.feedDetailLiveData.observe(this, object : Observer<BaseResponse<NewFeedBean>?> {
            // Hides the more button and the content, then on the main executor rewires the retry
            // button and lets ResponseHandler fill the blank page. The lambda tells
            // ResponseHandler whether it handled the error, which is true only for -101.
            fun onFeedError(throwable: ResponseThrowable) {
                feeddetailNavi.setImageRight1Visibility(View.GONE)
                detailCoordinatorlayout.visibility = View.GONE
                HyApp.getAppExecutors().mainThread().execute {
                    detailBlankpage.setNetButtonClickListener {
                        if (TextUtils.isEmpty(pureRepostId)) {
                            mFeedDetailViewModel.fetchFeedDetail(feedId, circleBi == 1, false)
                        } else {
                            mFeedDetailViewModel.fetchFeedDetail(pureRepostId, circleBi == 1, false)
                        }
                    }
                    // validateFeedResponse's -101: the feed was deleted.
                    ResponseHandler.applyErrorToPage(throwable, detailBlankpage) { t, _ ->
                        if (t.errorCode == -101) {
                            showDeletedPage()
                        }
                        t.errorCode == -101
                    }
                }
            }

            // Builds the bottom bar first, then copies what the caller passed in the arguments
            // onto the fresh bean before any view binds it: circle data, timeline id, board list,
            // epithets, bump flag and link user. After that it builds the header holder and pager,
            // unless the private page is shown instead.
            fun onFeedLoaded(bean: NewFeedBean) {
                feed = bean
                initBottomLayout()
                feed?.circleId = FeedBeanUtils.getCircleId(bean)
                feed?.circleName = FeedBeanUtils.getCircleName(bean)
                feed?.mTimelineFeedId = timelineFeedId
                // Moves the board name and id into the rating's theme fields; the safe calls skip
                // this for feeds without a rating.
                feed?.sourceFeed?.rating?.themeName = bean.sourceFeed.boardName
                feed?.sourceFeed?.rating?.themeId = bean.sourceFeed.boardId
                if (boardList != null) {
                    feed?.boardList = boardList
                }
                if (feed?.sourceFeed?.circle != null) {
                    feed?.circleBilateral = circleBi
                    // Publishing the circle from the arguments into the activity-scoped view model
                    // lets other observers of getCircleData see it. Its master and admin list are
                    // also copied onto the feed's own circle.
                    if (circleBean != null) {
                        mCircleViewModel.getCircleData().value = circleBean!!
                        feed?.sourceFeed?.circle?.circleMasterUser = circleBean?.circleMasterUser
                        feed?.sourceFeed?.circle?.circleAdminList = circleBean?.circleAdminList
                    }
                }
                // Requested only while autoScrollPending holds; the answer arrives through
                // circleGuideLiveData.
                if (!TextUtils.isEmpty(feed?.circleId) && autoScrollPending) {
                    mFeedDetailViewModel.fetchCircleGuide(feed?.circleId ?: "")
                }
                if (circleUser != null) {
                    feed?.sourceFeed?.circleUser = circleUser
                }
                feed?.user_epithet = userEpithet
                feed?.admin_epithet = adminEpithet
                feed?.master_epithet = masterEpithet
                feed?.isCanBump = isBumpUser
                if (linkCircleUser != null) {
                    val linkContent = feed?.linkContent
                    if (linkContent != null && linkContent.size > 0) {
                        feed?.linkContent?.get(0)?.circleUser = linkCircleUser
                    }
                }
                // A feed counts as top in its circle when isTopFeed or isPaidTopFeed equals 1.
                feed?.isCircleTopFeed = feed?.isTopFeed == 1 || feed?.isPaidTopFeed == 1
                // Only sourcePage 32 carries identityTag onto the feed.
                if (sourcePage == 32) {
                    feed?.idTagForCircle = identityTag
                }
                // Maps sourcePage to fromSourcePage: 32, 80 and 82 give 78, and 1 gives 1. Any
                // other value leaves the bean's own field, so sourcePage 80 sets 78 while
                // sourcePage 5 sets nothing.
                if (sourcePage != 32 && sourcePage != 80 && sourcePage != 82) {
                    if (sourcePage == 1) {
                        feed?.fromSourcePage = 1
                    }
                } else {
                    feed?.fromSourcePage = 78
                }
                feed?.inWhichPage = 2
                isDeleted = false
                detailOperation.visibility = View.VISIBLE
                // Makes onPause post one FeedOwnerHiddenEvent for this load.
                pendingOwnerHidden = true
                // Stops before any holder or pager is built. pendingOwnerHidden is already set, so
                // onPause still posts its event.
                if (shouldShowPrivatePage(feed)) {
                    showPrivatePage()
                    return
                }
                // These feeds get only the comment tab and no repost button. mTitles must change
                // here, before initViewPager builds pages from it.
                if (isAnonymousFeed() || isJobFeed() || isStpl15Feed()) {
                    detailOperation.getRepostBtn()!!.visibility = View.GONE
                    mTitles = arrayOf(requireContext().resources.getString(R.string.feed_detail_comment))
                }
                detailCoordinatorlayout.visibility = View.VISIBLE
                hideBlankPage()
                feeddetailNavi.setImageRight1Visibility(View.VISIBLE)
                feeddetailNavi.setImageRight1Description("更多")
                // The holder type comes from the feed type, and the holder is inflated with no
                // parent; its itemView then replaces whatever the container held.
                currentHolder = TimelineViewholderFactory.createViewHolder(
                    LayoutInflater.from(requireContext()),
                    null,
                    mFeedDetailViewModel.getFeedType(feed!!),
                    getReportPageEnumId()
                ) as AbsViewHolder<NewFeedBean>
                // Ties the header video to this fragment's lifecycle when the holder has a video
                // view.
                val videoView = currentHolder?.itemView!!.findViewById<BaseVideoView>(R.id.feed_video_view)
                if (videoView != null) {
                    VideoPlayController.getInstance().bindViewRecycle(videoView, this@FeedDetailFragment)
                }
                // Clearing first keeps a second load from stacking a second header.
                detailFeedcontainer.removeAllViews()
                detailFeedcontainer.addView(currentHolder?.itemView)
                val headContainer = currentHolder?.itemView?.findViewById<HyFeedHeadContainer>(R.id.feed_item_header)
                headContainer?.setShowAtFeedDetail(true)
                initViewPager()
                currentHolder?.setData(feed)
                currentHolder?.bindData()
                if (currentHolder is FeedBaseViewHolder) {
                    (currentHolder as FeedBaseViewHolder).hideHeadFootOperations()
                }
                // Posted so it runs after the new header has been laid out. Type 1 selects the
                // repost tab and collapses the app bar. Type 2 selects the comment tab (or
                // refreshes the single anonymous tab) and then calls setAppbarExpanded(false).
                // Other types leave the choice to selectInitialTab, and the containers are shown
                // in every case.
                currentHolder?.itemView?.post {
                    if (!tabsInitialized) {
                        if (type != 1) {
                            if (type == 2) {
                                if (isAnonymousFeed()) {
                                    updateAnonymousCommentTab()
                                } else {
                                    setCurrentTab(commentIndex, true)
                                    detailViewpager.currentItem = commentIndex
                                }
                                if (!10.equals(commentId)) {
                                    setAppbarExpanded(false)
                                }
                            }
                        } else {
                            setCurrentTab(repostIndex, true)
                            setAppbarExpanded(false)
                        }
                        tabsInitialized = true
                    }
                    detailScrollRv.visibility = View.VISIBLE
                    detailFeedcontainer.visibility = View.VISIBLE
                }
                // Inside FeedDetailActivity, the activity's root background is made transparent
                // once content is shown.
                if (requireContext() is FeedDetailActivity) {
                    (requireContext() as FeedDetailActivity).findViewById<RelativeLayout>(R.id.root_view).background =
                        requireContext().resources.getDrawable(R.drawable.transparent)
                }
                feeddetailNavi.setImageRight1ClickListener(ClickListenerWrapper(View.OnClickListener {
                    reportMoreClick()
                    showShareDialog()
                }))
                // Posts a FeedActionState of type -14 carrying the loaded feed on RxBus, then
                // refreshes the user state.
                val interactEvent = FeedActionState(-14)
                interactEvent.setFeed(feed)
                RxBus.getDefault().post(interactEvent)
                UserManager2.getInstance().refreshState()
                // For these feeds, comment is page 0 after initViewPager, so its list loads at
                // once without waiting for a tab tap.
                if (isJobFeed()) {
                    (pages!![commentIndex] as TimeLineCommentView).tryLoad(false, true)
                }
            }

            // A successful response goes to onFeedLoaded. A failure with a throwable shows the
            // error page and the content containers, and a null response only shows the
            // containers. A failed response without a throwable changes nothing.
            override fun onChanged(response: BaseResponse<NewFeedBean>?) {
                if (response != null) {
                    if (response.isSuccessful) {
                        onFeedLoaded(response.data!!)
                        return
                    }
                    val responseThrowable = response.responseThrowable
                    if (responseThrowable != null) {
                        onFeedError(responseThrowable)
                        detailScrollRv.visibility = View.VISIBLE
                        detailFeedcontainer.visibility = View.VISIBLE
                    }
                    return
                }
                detailScrollRv.visibility = View.VISIBLE
                detailFeedcontainer.visibility = View.VISIBLE
            }
        })

        // The top hint is shown only for an OK response with data; otherwise it is hidden.
        mFeedDetailViewModel.topActivityLiveData.observe(this) { response ->
            if (response != null && response.isStatusOk() && response.data != null) {
                topHintView?.visibility = View.VISIBLE
                topHintView?.bindData(response.data, circleName)
            } else {
                topHintView?.visibility = View.GONE
            }
        }

        // Only a non-empty rank list shows the hot feed block; other responses leave its
        // visibility as it was.
        mFeedDetailViewModel.circleGuideLiveData.observe(this) { response ->
            if (response?.data != null && response.isStatusOk()
                && CollectionUtil.isNotEmpty(response.data.circleFeedRankList)) {
                showHotFeedList(response.data.circleFeedRankList)
            }
        }
    }

    /**
     * The circle info is "name_id" from the loaded feed, else from the circle argument. With
     * neither, the event is reported without circle info.
     */
    private fun reportHotFeedExposure() {
        val exposureEvent = StatEvent()
        exposureEvent.setEventId(76)
        val currentFeed = feed
        if (currentFeed != null) {
            exposureEvent.setCircleInfo(FeedBeanUtils.getCircleName(currentFeed) + "_" + FeedBeanUtils.getCircleId(feed))
        } else if (circleBean != null) {
            exposureEvent.setCircleInfo(circleBean!!.circleName + "_" + circleBean!!.circleId)
        }
        exposureEvent.setSourcePage(14)
        ReportManager.getInstance()!!.reportExposure(exposureEvent)
    }

    /**
     * Builds a fresh adapter on every call, starts flipping and reports exposure. hotFeedVisible
     * is set so that the offset listener's exposure check does not report the same appearance
     * again. An empty or null list hides the block.
     */
    private fun showHotFeedList(list: List<FeedRankItem>?) {
        if (list != null && !list.isEmpty()) {
            initHotFeedFlipper()
            hotFeedLayout.visibility = View.VISIBLE
            hotFeedVisible = true
            val adapter = hotFeedFlipper?.adapter as? FeedRankAdapter
            adapter?.setItems(list)
            adapter?.notifyDataSetChanged()
            hotFeedFlipper?.startFlipping()
            initFlipperAnimation()
            reportHotFeedExposure()
            return
        }
        hotFeedLayout.visibility = View.GONE
    }

    /**
     * Builds the pages, attaches the tab strip, and then writes the count into each title; an
     * anonymous feed's single tab is filled by updateAnonymousCommentTab.
     */
    private fun initViewPager() {
        setupViewPager(detailViewpager)
        mTabLayout.setViewPager(detailViewpager)
        if (isAnonymousFeed()) {
            updateAnonymousCommentTab()
            return
        }
        if (!isJobFeed() && !isStpl15Feed()) {
            updateTabTitle(commentIndex)
            updateTabTitle(repostIndex)
            return
        }
        // Example: a feed where isJobFeed holds has mTitles [comment] and pages [comment view], so
        // commentIndex becomes 0, repostIndex 1, and only title 0 is updated.
        commentIndex = 0
        repostIndex = 1
        updateTabTitle(0)
    }

    /**
     * Does nothing before the feed is loaded. The share info request uses type 10 when isJobFeed
     * holds and 5 otherwise, is signed by RequestSignUtil, and its result is registered for
     * channel items 2, 3, 4, 1, 7 and 6.
     */
    private fun showShareDialog() {
        val currentFeed = feed
        if (currentFeed != null) {
            val shareDialog = ShareChannelDialog(requireContext() as FragmentActivity, "feed")
            val businessItems = FeedShareDialogUtil.buildShareItems(requireContext(), feed!!, "", shareDialog, sourcePage)
            val request = ShareDataRequest()
            if (isJobFeed()) {
                request.type = 10
            } else {
                request.type = 5
            }
            request.feed_id = feedId
            val shareItems = arrayListOf(2, 3, 4, 1, 7, 6)
            val shareData = HyShareData()
            shareData.setChatShareData(currentFeed)
            val (headers, params) = RequestSignUtil.buildSignedParams(request)
            val observable = ApiServiceLocator.getPrivacyApi().getShareInfo(headers, params)
            shareDialog.registerTypeObservable(observable, shareItems).setShareClickListener(object : OnShareDialogClickListener {
                override fun onClick(dialog: ShareDialog, i: Int, data: ShareData): Boolean {
                    ReportHelper.reportFeedShare(i, feed)
                    return false
                }
            }).setBusinessItems(businessItems).setOnBusinessClickListener { dialog, i, data ->
                FeedShareDialogUtil.handleShareItemClick(requireContext(), i, data, feed!!, { false }, dialog)
                true
            }.setShareData(shareData).setOnShareClickListener(object : OnShareDialogClickListener {
                override fun onClick(dialog: ShareDialog, i: Int, data: ShareData): Boolean {
                    return false
                }
            }).setOnDismissListener {
                sharePopupShowing = false
            }
            // Set before show, so a screenshot taken while the dialog opens is ignored; the
            // dismiss listener above clears it.
            sharePopupShowing = true
            // The visible share items differ: one fixed set when isJobFeed holds, another when
            // isStpl15Feed holds, and the dialog's defaults for every other feed.
            if (isJobFeed()) {
                shareDialog.setShareItems(intArrayOf(2, 3, 4, 1, 7)).show()
                return
            }
            if (isStpl15Feed()) {
                shareDialog.setShareItems(intArrayOf(11, 1, 4, 2, 7)).show()
                return
            }
            shareDialog.setDefaultShareItems(true).show()
        }
    }

    /**
     * Counts the flipper as visible when its bottom lies below the status bar plus navigation bar
     * and its top lies above the screen bottom. Exposure is reported once when it becomes visible,
     * and again whenever reportForce is set while it is visible. Moving out of view resets
     * hotFeedVisible.
     */
    private fun checkHotFeedExposure(reportForce: Boolean = false) {
        if (hotFeedFlipper != null) {
            if (hotFeedLayout.visibility == View.VISIBLE) {
                val location = IntArray(2)
                hotFeedFlipper!!.getLocationInWindow(location)
                val flipperBottom = location[1] + hotFeedFlipper!!.height
                // Example: a 60 px status bar and a 120 px navigation bar give visibleTop 180. A
                // flipper at y 150 with height 100 ends at 250, past 180, so it counts as visible.
                val visibleTop = DensityUtils.getStatusBarHeight(requireContext()) + feeddetailNavi.height
                val screenHeight = DensityUtils.getScreenHeight(requireContext())
                val flipperTop = location[1]
                if (flipperBottom > visibleTop && flipperTop < screenHeight && reportForce) {
                    hotFeedVisible = true
                    reportHotFeedExposure()
                    return
                }
                if (flipperBottom > visibleTop && flipperTop < screenHeight && !hotFeedVisible) {
                    hotFeedVisible = true
                    reportHotFeedExposure()
                }
                if (flipperBottom <= visibleTop || flipperTop >= screenHeight) {
                    hotFeedVisible = false
                }
            }
        }
    }

    private fun hideBlankPage() {
        detailBlankpage.visibility = View.GONE
    }

    /**
     * Flips every 3000 ms. A tap outside a fast repeated click opens the rank list with source 1,
     * for the circle argument or, when none was passed, for a CircleBean built from the feed's
     * circle name and id.
     */
    private fun initHotFeedFlipper() {
        val adapter = FeedRankAdapter(requireContext())
        hotFeedFlipper?.setAdapter(adapter)
        hotFeedFlipper?.setAutoStart(true)
        hotFeedFlipper?.setFlipInterval(3000)
        adapter.setOnItemClickListener(object : FlipperAdapter.OnItemClickListener<FeedRankItem> {
            override fun onItemClick(item: FeedRankItem, position: Int) {
                val source = 1
                if (!ClickGuard.isFastClick()) {
                    if (circleBean != null) {
                        RankListActivityLauncher.Builder().setMCircleBean(circleBean).setSource(source)
                            .lunch(requireContext())
                    } else {
                        val bean = CircleBean()
                        bean.circleName = FeedBeanUtils.getCircleName(feed)
                        bean.circleId = FeedBeanUtils.getCircleId(feed)
                        RankListActivityLauncher.Builder().setMCircleBean(bean).setSource(source)
                            .lunch(requireContext())
                    }
                    reportRankListClick()
                }
            }
        })
    }

    /**
     * The repost popup's items act on this page's feed (source page 14), as the timeline's RepostMenuCallback does on its
     * own; the say-repost half screen opens only for a feed this user has not purely reposted.
     */
    private val repostListener = object : RepostPopup.RepostListener {
        override fun onSayRepost() {
            feed?.takeIf { TextUtils.isEmpty(FeedBeanUtils.getPureRepostId(it)) }
                ?.let { FeedRepostUtils.openRepostHalfScreen(requireContext(), it, 14, 0, null) }
        }

        override fun onPureRepost() {
            feed?.let {
                val event = AnalyticsEvent()
                event.setSourceId(300)
                event.setPageUrl(it.feedId)
                event.setStatus(14)
                FeedRepostUtils.repostPure(it, HyAtFaceEditText.AtEditContent(), event)
            }
        }

        override fun onCancelPureRepost() {
            feed?.let { FeedRepostUtils.cancelRepost(it, FeedBeanUtils.getPureRepostId(it)) }
        }
    }

    private fun hideRepostPopup(hasAnim: Boolean) {
        // The dismiss event's flag picks dismiss() (at once) when true, dismissPopup() otherwise.
        RepostPopup.postDismiss(requireContext(), !hasAnim)
    }

    fun reportRankListClick() {
        val statEvent = StatEvent()
        statEvent.setActionId(325)
        statEvent.setCircleInfo(FeedBeanUtils.getCircleName(feed) + "_" + FeedBeanUtils.getCircleId(feed))
        statEvent.setSourcePage(14)
        ReportManager.getInstance()?.reportClick(statEvent)
    }

    fun reportMoreClick() {
        val statEvent = StatEvent()
        statEvent.setActionId(106)
        statEvent.setUserIds(arrayOf(FeedBeanUtils.getUserId(feed)))
        statEvent.setSourcePage(14)
        ReportManager.getInstance()!!.reportClick(statEvent)
    }

    /**
     * Plays the repost animation over the tab strip, after the delay built into showWithDelay.
     */
    fun playRepostAnim() {
        HyFeedRepostAnim.getInstance(requireContext()).showWithDelay(detailOperation.getDetailTabs())
    }

    /**
     * The anonymous page's single tab sits at index 0, so currentTab becomes 0. The tab is shown
     * selected with the current comment count, and the arrow is moved under it.
     */
    fun updateAnonymousCommentTab() {
        currentTab = 0
        (mTabLayout.getTabAt(anonymousCommentIndex) as? TextView)
            ?.setTextColor(requireContext().resources.getColor(R.color.Blk_1))
        (mTabLayout.getTabAt(anonymousCommentIndex) as? TextView)?.text =
            requireContext().resources.getString(R.string.feed_detail_comment) + " " +
                NumberUtils.getCommentNum(FeedBeanUtils.getCommentCount(feed))
        updateHeaderArrow()
    }

    /**
     * Waits for the next global layout of the feed container before expanding or collapsing the
     * app bar. The listener removes itself, so this happens once per call.
     */
    fun setAppbarExpanded(expanded: Boolean) {
        val viewTreeObserver = detailFeedcontainer.viewTreeObserver
        viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                Log.d("IReportPageView", "onGlobalLayout: " + detailFeedcontainer.height)
                detailAppbar.setExpanded(expanded, true)
                detailFeedcontainer.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    fun setSharePopupShowing(showing: Boolean) {
        sharePopupShowing = showing
    }

    // 更新列表头部箭头的位置，使其对准选中的tab
    fun updateHeaderArrow() {
        // Posted to the main looper so the tab widths are measured. The arrow goes to the middle
        // of its tab minus 4 dp, and for the comment tab the repost tab's width comes first.
        // Example: a 200 px repost tab, a 180 px comment tab and 4 dp = 12 px give 200 + 90 - 12 =
        // 278.
        Handler(Looper.getMainLooper()).post {
            if (isAnonymousFeed()) {
                val view = pages?.get(anonymousCommentIndex)
                if (view != null) {
                    (view as TimeLineCommentView).setHeaderArrowMarginLeft(
                        (mTabLayout.getTabAt(anonymousCommentIndex) as TextView).width / 2.0f
                            - DensityUtils.dp2Px(requireContext(), 4.0f)
                    )
                    return@post
                }
            } else if (!isJobFeed() && !isStpl15Feed()) {
                val repostView = pages?.get(repostIndex)
                if (repostView != null) {
                    (repostView as DetailRepostView).setHeaderArrowMarginLeft(
                        (mTabLayout.getTabAt(repostIndex) as TextView).width / 2.0f
                            - DensityUtils.dp2Px(requireContext(), 4.0f)
                    )
                }
                val commentView = pages?.get(commentIndex)
                if (commentView != null) {
                    val repostTabWidth = (mTabLayout.getTabAt(repostIndex) as TextView).width.toFloat()
                    (commentView as TimeLineCommentView).setHeaderArrowMarginLeft(
                        repostTabWidth + (mTabLayout.getTabAt(commentIndex) as TextView).width / 2.0f
                            - DensityUtils.dp2Px(requireContext(), 4.0f)
                    )
                    return@post
                }
            } else {
                val view = pages?.get(commentIndex)
                if (view != null) {
                    (view as TimeLineCommentView).setHeaderArrowMarginLeft(
                        (mTabLayout.getTabAt(commentIndex) as TextView).width / 2.0f
                            - DensityUtils.dp2Px(requireContext(), 4.0f)
                    )
                }
            }
        }
    }

    fun initExtraListener() {}

    /**
     * Rewrites one tab's title as its label plus the feed's current count, then moves the header
     * arrow. A position matching neither index only moves the arrow.
     */
    fun updateTabTitle(position: Int) {
        if (position == repostIndex) {
            (mTabLayout.getTabAt(repostIndex) as TextView).text =
                requireContext().resources.getString(R.string.feed_detail_repost) + " " +
                    NumberUtils.getRepostNum(FeedBeanUtils.getRepostCount(feed))
        } else if (position == commentIndex) {
            (mTabLayout.getTabAt(commentIndex) as TextView).text =
                requireContext().resources.getString(R.string.feed_detail_comment) + " " +
                    NumberUtils.getCommentNum(FeedBeanUtils.getCommentCount(feed))
        }
        updateHeaderArrow()
    }

    /**
     * The chosen tab gets its label with the count, in Blk_1 when selected and Blk_4 otherwise,
     * while the other tab turns Blk_4. A position matching neither index only sets currentTab and
     * moves the arrow.
     */
    fun setCurrentTab(position: Int, selected: Boolean) {
        currentTab = position
        val color = if (selected) R.color.Blk_1 else R.color.Blk_4
        if (position == repostIndex) {
            (mTabLayout.getTabAt(repostIndex) as? TextView)?.setTextColor(requireContext().resources.getColor(color))
            (mTabLayout.getTabAt(commentIndex) as? TextView)?.setTextColor(requireContext().resources.getColor(R.color.Blk_4))
            (mTabLayout.getTabAt(repostIndex) as? TextView)?.text =
                requireContext().resources.getString(R.string.feed_detail_repost) + " " +
                    NumberUtils.getRepostNum(FeedBeanUtils.getRepostCount(feed))
        } else if (position == commentIndex) {
            (mTabLayout.getTabAt(commentIndex) as? TextView)?.setTextColor(requireContext().resources.getColor(color))
            (mTabLayout.getTabAt(repostIndex) as? TextView)?.setTextColor(requireContext().resources.getColor(R.color.Blk_4))
            (mTabLayout.getTabAt(commentIndex) as? TextView)?.text =
                requireContext().resources.getString(R.string.feed_detail_comment) + " " +
                    NumberUtils.getCommentNum(FeedBeanUtils.getCommentCount(feed))
        }
        updateHeaderArrow()
    }

    /**
     * The outgoing item slides up by 55 dp and the incoming one rises from 55 dp below, each over
     * 300 ms.
     */
    fun initFlipperAnimation() {
        val outAnimator = ObjectAnimator.ofFloat(hotFeedFlipper, "translationY",
            0.0f, -DensityUtils.dp2PxFloat(requireContext(), 55.0f))
        val inAnimator = ObjectAnimator.ofFloat(hotFeedFlipper, "translationY",
            DensityUtils.dp2PxFloat(requireContext(), 55.0f), 0.0f)
        inAnimator.duration = 300L
        outAnimator.duration = 300L
        hotFeedFlipper?.setOutAnimation(outAnimator)
        hotFeedFlipper?.setInAnimation(inAnimator)
    }

    /**
     * Builds one page per title by comparing it with the repost and comment labels, so mTitles
     * must be final before this runs. Both pages bind to pureRepostId when it is set, otherwise to
     * feedId, and both need the feed to be loaded.
     */
    fun setupViewPager(viewPager: DetailViewPager) {
        viewPager.setSlide(false)
        pages = ArrayList()
        for (i in mTitles.indices) {
            val title = mTitles[i]
            if (title == requireContext().resources.getString(R.string.feed_detail_repost)) {
                val repostView = DetailRepostView(requireContext())
                var id = feedId
                if (!TextUtils.isEmpty(pureRepostId)) {
                    id = pureRepostId
                }
                repostView.bindFeed(id, feed!!, commentId, score)
                repostView.repostItemClickListener = object : DetailRepostView.RepostItemClickListener {}
                pages?.add(repostView)
            } else if (title == requireContext().resources.getString(R.string.feed_detail_comment)) {
                val commentView = TimeLineCommentView(requireContext())
                commentView.initHeader()
                commentView.setOnAppbarCollapseListener(object : BaseRepostAndCommentView.AppbarCollapseListener {
                    // Undoes the scroll made by onAppbarItemAction. A partial collapse is expanded
                    // back by the same pendingOffset. A full one expands by scrollRange and flags
                    // contentLoaded, so the offset listener resets the list when it arrives.
                    // pendingOffset is zeroed so the undo happens once.
                    override fun onAppbarExpanded(offset: Int) {
                        scrollState = stateScrolling
                        contentLoaded = false
                        // Example: pendingOffset 150 with scrollRange 400 expands the app bar back
                        // by 150, with no follow-up call to the list.
                        if (pendingOffset > 0 && pendingOffset < scrollRange) {
                            scrollAppbar(pendingOffset, false)
                            pendingOffset = 0
                            return
                        }
                        if (pendingOffset > 0) {
                            contentLoaded = true
                            scrollAppbar(scrollRange, false)
                            pendingOffset = 0
                            return
                        }
                        (pages?.get(repostIndexOfSpecial()) as TimeLineCommentView).onAppbarCollapseFinished(offset)
                    }

                    // Collapses the app bar just enough to bring the bottom of the view acted on
                    // up to offset on screen, capped by the collapse distance still left. When the
                    // app bar is already fully collapsed, the list is told at once.
                    override fun onAppbarItemAction(offset: Int, view: View?) {
                        scrollState = stateIdle
                        if (abs(verticalOffset) != detailAppbar.totalScrollRange) {
                            scrollRange = 0
                            contentLoaded = false
                            val location = IntArray(2)
                            view?.getLocationOnScreen(location)
                            // Example: a view top of 900 px, height 200 and offset 800 give
                            // distance 300. With range 600 and offset -200, scrollRange is 400, so
                            // the bar collapses by 300 and pendingOffset is 300. A distance of 0
                            // or less changes nothing.
                            val distance = location[1] + view!!.measuredHeight - offset
                            scrollRange = detailAppbar.totalScrollRange - abs(verticalOffset)
                            // A partial collapse is remembered in pendingOffset so onAppbarExpanded can
                            // undo exactly that much.
                            if (distance > 0 && distance < scrollRange) {
                                pendingOffset = distance
                                scrollAppbar(distance, true)
                                return
                            }
                            // A distance at or beyond the remaining range collapses the bar fully
                            // and sets contentLoaded, so the offset listener calls
                            // onAppbarCollapsed when the bar reaches totalScrollRange.
                            if (distance > 0) {
                                pendingOffset = scrollRange
                                contentLoaded = true
                                scrollAppbar(scrollRange, true)
                            }
                            return
                        }
                        (pages?.get(repostIndexOfSpecial()) as TimeLineCommentView).onAppbarCollapsed()
                    }
                })
                var id = feedId
                if (!TextUtils.isEmpty(pureRepostId)) {
                    id = pureRepostId
                }
                commentView.setData(
                    id,
                    feed = feed!!,
                    commentId = commentId,
                    score = 0.0,
                    isCommentFromMsg = isCommentFromMsg,
                    blankPage = detailBlankpage
                )
                pages?.add(commentView)
            }
        }
        viewPager.adapter = DetailPagerAdapter(pages!!, mTitles)
    }

    /**
     * Does nothing once the fragment is detached, since it reads resources.
     */
    fun showDeletedPage() {
        if (context != null && isAdded) {
            isDeleted = true
            detailCoordinatorlayout.visibility = View.GONE
            detailOperation.visibility = View.GONE
            detailBlankpage.visibility = View.VISIBLE
            detailBlankpage.setEmptyImage(R.drawable.img_dongtaishanchu)
            detailBlankpage.setEmptyTitleText(resources.getString(R.string.feed_detail_deleted))
            detailBlankpage.setStatus(-2)
        }
    }

    fun showNoFeedPage() {
        if (context != null && isAdded) {
            detailBlankpage.visibility = View.VISIBLE
            detailBlankpage.setEmptyTitleText(resources.getString(R.string.feed_detail_nofeed))
            detailBlankpage.setStatus(-2)
        }
    }

    /**
     * Hides the content, operation bar and more button and empties the bottom bar, leaving only
     * the private-feed blank page.
     */
    fun showPrivatePage() {
        if (context != null && isAdded) {
            detailCoordinatorlayout.visibility = View.GONE
            detailOperation.visibility = View.GONE
            bottomLayout.removeAllViews()
            detailBlankpage.visibility = View.VISIBLE
            detailBlankpage.setEmptyImage(R.drawable.img_yinsi)
            detailBlankpage.setEmptyTitleText(resources.getString(R.string.feed_detail_private))
            detailBlankpage.setStatus(-2)
            feeddetailNavi.setImageRight1Visibility(View.GONE)
        }
    }

    /**
     * Blocks commenting on a second-hand feed by anyone other than its author who has not joined
     * its circle, when a circle argument is present. In that case a two-button dialog offers
     * joining (source 83) and false is returned; all other cases return true.
     */
    fun checkCircleJoin():Boolean {
        if (FeedBeanUtils.isSecondhand(feed) && !UserManager2.getInstance().isMe(FeedBeanUtils.getUserId(feed))
            && !FeedBeanUtils.isJoinedCircle(feed) && circleBean != null
        ) {
            DialogHelper2.showTwoButtonDialog(
                requireContext() as FragmentActivity,
                StringUtil2.getString(R.string.circle_second_hand_join_circle_comment),
                StringUtil2.getString(R.string.cancel),
                StringUtil2.getString(R.string.join_circle),
                object : BaseDialogFragment.DialogListener {
                    override fun onConfirm(dialog: BaseDialogFragment) {
                        mCircleViewModel.onJoinLimitClick(requireContext(), circleBean!!, 83)
                        dialog.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialogFragment) {
                        dialog.dismiss()
                    }
                })
            return false
        }
        return true
    }

    /**
     * Uses a 200 ms animation.
     */
    fun scrollAppbar(offset: Int, isCollapsing: Boolean) {
        scrollAppbarWithDuration(offset, isCollapsing, 200L)
    }

    /**
     * Animates from 0 to offset and feeds each frame's increase to the app bar behavior, so the
     * steps sum to offset. Collapsing passes the step as pre-scroll dy, and expanding passes its
     * negative as unconsumed dy. Example: offset 300 with frames at 0, 120 and 300 sends steps 120
     * and 180.
     */
    fun scrollAppbarWithDuration(offset: Int, isCollapsing: Boolean, duration: Long) {
        var lastValue = 0
        val animator = ValueAnimator.ofInt(0, offset).setDuration(duration)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val delta = value - lastValue
            val behavior = (detailAppbar.layoutParams as CoordinatorLayout.LayoutParams).behavior as DetailBehavior
            if (isCollapsing) {
                Logger2.debug("appbar_offset", "offsetConsume: $delta")
                behavior.onNestedPreScroll(detailCoordinatorlayout, detailAppbar, detailScrollRv, 0, delta, IntArray(2), 0)
            } else {
                behavior.onNestedScroll(detailCoordinatorlayout, detailAppbar, detailScrollRv, 0, 0, 0, 0 - delta, 0, IntArray(2))
            }
            lastValue = value
        }
        animator.start()
    }

    /**
     * A top-level comment (empty rootCommentId) updates the comment count and shows a success tip;
     * tapping the tip selects the comment page and scrolls to the new comment, highlighted. A
     * reply only refreshes the comment tab.
     */
    fun onCommentPosted(commentReplyBean: CommentReplyBean) {
        if (StringUtil2.isEmpty(commentReplyBean.rootCommentId)) {
            if (isAnonymousFeed()) {
                updateAnonymousCommentTab()
                FeedOperationSuccessTip.create(getActivity()).setOnTipClickListener {
                    commentReplyBean.highlight = true
                    (pages!![anonymousCommentIndex] as TimeLineCommentView).scrollToComment(commentReplyBean.commentId, true, true)
                }.show(FeedOperationSuccessTip.Type.COMMENT)
                return
            }
            updateTabTitle(commentIndex)
            FeedOperationSuccessTip.create(getActivity()).setOnTipClickListener {
                setCurrentTab(commentIndex, true)
                detailViewpager.currentItem = commentIndex
                commentReplyBean.highlight = true
                (pages!![commentIndex] as TimeLineCommentView).scrollToComment(commentReplyBean.commentId, true, true)
            }.show(FeedOperationSuccessTip.Type.COMMENT)
            return
        }
        if (isAnonymousFeed()) {
            updateAnonymousCommentTab()
            return
        }
        setCurrentTab(commentIndex, true)
    }

    /**
     * Index of the comment page: anonymousCommentIndex for anonymous feeds, otherwise
     * commentIndex.
     */
    fun repostIndexOfSpecial() =
        if (isAnonymousFeed()) {
            anonymousCommentIndex
        } else {
            commentIndex
        }

    /**
     * True while the feed container's bottom lies below the collapsed distance. Example: bottom
     * 800 with offset -500 counts as visible, while offset -800 does not.
     */
    fun isFeedContentVisible(): Boolean {
        return detailFeedcontainer.bottom > abs(verticalOffset)
    }

    /**
     * Shows a relation error only for a failed event tagged with this context plus "_feedlist".
     * When the feed's bilateral status changes, the header rebinds with payload -3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCareUserEvent(event: UserRelationChangedEvent) {
        if (!BaseResponse.isStatusOk(event.status) && event.sourceTag == "${requireContext()}_feedlist") {
            ChatUtils.handleError(requireContext() as FragmentActivity, event.status, event.message, null, event.userId)
        }
        val currentFeed = feed
        if (currentFeed != null) {
            val holder = currentHolder
            if (holder != null && holder is FeedBaseViewHolder
                && FeedRepostUtils.updateBilateralStatus(currentFeed, event.userId, event.relation)) {
                holder.bindPayloads(arrayListOf<Any>(-3))
            }
        }
    }

    /**
     * Reacts only to operate types 100000 and 245816 in this feed's circle. Top status 0 clears
     * both top flags, 1 sets isTopFeed and isCircleTopFeed, and null or any other value changes
     * nothing; the header is not rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleTopOperation(event: CircleTopEvent) {
        val currentFeed = feed
        if (currentFeed != null) {
            val circleId = currentFeed.circleId
            if (circleId != null && event.getCircleId() == circleId
                && (event.getOperateType() == 100000 || event.getOperateType() == 245816)) {
                val topStatus = event.getTopStatus()
                if (topStatus == null || topStatus != 0) {
                    if (event.getTopStatus() == 1) {
                        feed?.isTopFeed = 1
                        feed?.isCircleTopFeed = true
                    }
                } else {
                    feed?.isTopFeed = 0
                    feed?.isPaidTopFeed = 0
                    feed?.isCircleTopFeed = false
                }
            }
        }
    }

    /**
     * Unsubscribes from RxBus, removes the offset listener and releases the comment page. The
     * repost page exists only when neither isJobFeed nor isStpl15Feed holds, so only then is its
     * RxBus registration dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
        detailAppbar.removeOnOffsetChangedListener(offsetListener)
        (pages?.get(repostIndexOfSpecial()) as? TimeLineCommentView)?.release()
        if (!isJobFeed() && !isStpl15Feed()) {
            (pages?.get(repostIndex) as? DetailRepostView)?.unregisterRxBus()
        }
    }

    /**
     * For this feed (same circle and feed id), operation 0 closes the page. Operation 4 flips the second-hand
     * status: 0 becomes 1 and anything else becomes 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFeedOperation(event: CircleFeedOperationEvent) {
        val currentFeed = feed
        if (currentFeed != null) {
            if (currentFeed.circleId == event.feed.circleId && FeedBeanUtils.getFeedId(currentFeed) == FeedBeanUtils.getFeedId(event.feed)) {
                val operationType = event.operationType
                if (operationType != 0) {
                    if (operationType == 4) {
                        val secondhand = feed?.sourceFeed?.secondhand
                        if (secondhand != null) {
                            secondhand.status = if (secondhand.status == 0) 1 else 0
                            val holder = currentHolder
                            if (holder != null && holder is FeedBaseViewHolder) {
                                holder.bindPayloads(arrayListOf<Any>(-15))
                            }
                        }
                    }
                } else {
                    getActivity()?.finish()
                }
            }
        }
    }

    /**
     * Applies only events that carry no newFeed and name this feed, then rebinds the header with
     * payload -17.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedOwnerHiddenUpdateEvent(event: FeedOwnerHiddenEvent) {
        if (event.newFeed == null && event.feedId == FeedBeanUtils.getFeedId(feed)) {
            FeedBeanUtils.setOwnerHidden(feed, event.ownerHidden)
            val holder = currentHolder
            if (holder != null && holder is FeedBaseViewHolder) {
                holder.bindPayloads(arrayListOf<Any>(-17))
            }
        }
    }

    /**
     * For this feed, a non-skipped event with a vote supplies the participant count and options,
     * and the vote is marked as cast and to be animated. The header is rebound for any event about
     * this feed, skipped or not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedVoteSelectEvent(event: FeedVoteEvent) {
        val currentFeed = feed
        if (currentFeed != null && event.getFeedId() == FeedBeanUtils.getFeedId(currentFeed)) {
            if (!event.shouldSkip() && event.getVote() != null) {
                val vote = currentFeed.sourceFeed?.vote
                if (vote != null) {
                    vote.attendUserNum = event.getVote()!!.attendUserNum
                    currentFeed.sourceFeed.vote.options = event.getVote()!!.options
                    currentFeed.sourceFeed.vote.isVote = true
                    currentFeed.sourceFeed.vote.isNedAnimal = true
                }
            }
            val holder = currentHolder
            if (holder != null && holder is FeedBaseViewHolder) {
                holder.bindData()
            }
        }
    }

    /**
     * Passes reportForce, so the hot feed exposure is reported again on each resume while the
     * flipper is on screen.
     */
    override fun dispatchResume(isActivityResume: Boolean) {
        super.dispatchResume(isActivityResume)
        topHintView?.reportExposure()
        checkHotFeedExposure(true)
    }

    /**
     * Handles FeedActionState codes about this feed or a related one; codes not listed are
     * ignored. An anonymous feed refreshes its single tab where other feeds would select the
     * comment tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInteractEvent(event: FeedActionState) {
        when (event.getType()) {
            -13 -> {
                val currentFeed = feed
                if (currentFeed != null && event.isSameFeed(currentFeed)) {
                    if (isAnonymousFeed()) {
                        updateAnonymousCommentTab()
                        return
                    }
                    setCurrentTab(commentIndex, true)
                }
            }
            -12 -> {
                val currentFeed = feed
                if (currentFeed != null) {
                    val bean = event.getFeed()
                    // -12 copies the comment count only when the event's bean equals the current
                    // feed.
                    if (bean != null && bean == currentFeed) {
                        FeedBeanUtils.setCommentCount(feed, FeedBeanUtils.getCommentCount(bean))
                    }
                    if (event.isSameFeed(currentFeed)) {
                        if (isAnonymousFeed()) {
                            updateAnonymousCommentTab()
                            return
                        }
                        setCurrentTab(commentIndex, true)
                    }
                }
            }
            -11 -> {
                val currentFeed = feed
                if (currentFeed != null && event.isSameFeed(currentFeed)) {
                    // -11 takes the new repost count from the event's result code.
                    FeedBeanUtils.setRepostCount(currentFeed, event.getResultCode())
                    updateTabTitle(repostIndex)
                }
            }
            -10 -> {
                val currentFeed = feed
                if (currentFeed != null && event.isSameFeed(currentFeed)) {
                    if (isAnonymousFeed()) {
                        updateAnonymousCommentTab()
                        return
                    }
                    updateTabTitle(commentIndex)
                }
            }
            -9 -> {
                val currentFeed = feed
                if (currentFeed != null) {
                    // -9: on success the page closes if the event is about this feed, or this
                    // user's repost is removed if the event is about a related feed. On failure,
                    // only the blank page status is set to -3.
                    if (event.isCurrentResponseSuccessful()) {
                        if (event.isSameFeed(currentFeed)) {
                            requireActivity().finish()
                            return
                        }
                        if (event.isRelatedFeed(currentFeed)) {
                            FeedRepostUtils.removeSelfRepost(currentFeed, false)
                            updateTabTitle(repostIndex)
                        }
                        return
                    }
                    detailBlankpage.setStatus(-3)
                }
            }
            -8 -> {
                val currentFeed = feed
                if (currentFeed != null && event.isSameFeed(currentFeed)) {
                    if (isAnonymousFeed()) {
                        updateAnonymousCommentTab()
                        return
                    }
                    setCurrentTab(commentIndex, true)
                }
            }
            -7 -> {
                val currentFeed = feed
                if (currentFeed != null && event.isRelatedFeed(currentFeed)) {
                    // -7 removes this user's repost with the flag true, where -9 passes false.
                    FeedRepostUtils.removeSelfRepost(currentFeed, true)
                    updateTabTitle(repostIndex)
                }
            }
            -6 -> {
                val currentFeed = feed
                if (currentFeed != null && event.isSameFeed(currentFeed)) {
                    onCommentPosted(event.getLikeResponse()!!.data as CommentReplyBean)
                }
            }
            -5 -> {
                val currentFeed = feed
                if (currentFeed != null && event.isRelatedFeed(currentFeed)) {
                    // -5 and -4 both add this user's repost from the response. The flag is true
                    // for -5, which also plays the repost animation, and false for -4.
                    FeedRepostUtils.addSelfRepost(currentFeed, event.getStatusResponse()!!.data as RepostPostResponseBean, true)
                    updateTabTitle(repostIndex)
                    playRepostAnim()
                }
            }
            -4 -> {
                val currentFeed = feed
                if (currentFeed != null && event.isRelatedFeed(currentFeed)) {
                    FeedRepostUtils.addSelfRepost(currentFeed, event.getStatusResponse()!!.data as RepostPostResponseBean, false)
                    updateTabTitle(repostIndex)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Acts only on events for the header's feed. Anchors whose link equals originalAction get the
     * new name, description and link, while a feed with no anchors gets one new anchor (index -1,
     * type 5, link type 1). The link content is then rebuilt and the header rebinds with payload
     * -2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLotteryEvent(event: WebViewLotteryExecutor.LotteryEvent) {
        val holder = currentHolder
        if (holder != null && (holder.mData as NewFeedBean).sourceFeed.feedId == event.feedId) {
            val bean = holder.mData as NewFeedBean
            if (bean.sourceFeed.anchorIndices != null) {
                for (actionInfo in bean.sourceFeed.anchorIndices) {
                    for (spanInfo in actionInfo.anchors) {
                        if (spanInfo.linkUrl == event.originalAction) {
                            spanInfo.linkName = event.actionShow
                            spanInfo.linkDesc = event.actionDesc
                            spanInfo.linkUrl = event.action
                        }
                    }
                }
            } else {
                val actionList = ArrayList<ActionInfo>()
                val actionInfo = ActionInfo()
                actionInfo.index = -1
                val spanList = ArrayList<SpanInfo>()
                val spanInfo = SpanInfo()
                spanInfo.linkName = event.actionShow
                spanInfo.linkDesc = event.actionDesc
                spanInfo.linkUrl = event.action
                spanInfo.linkType = 1
                spanInfo.type = 5
                spanList.add(spanInfo)
                actionInfo.anchors = spanList
                actionList.add(actionInfo)
                (holder.mData as NewFeedBean).sourceFeed.anchorIndices = actionList
            }
            FeedBeanUtils.updateLinkContent(holder.mData as NewFeedBean)
            holder.bindPayloads(arrayListOf<Any>(-2))
        }
    }

    /**
     * Clears activeFragmentId so screenshots are ignored while paused, closes the repost popup
     * without animation and detaches the share and screenshot helpers. It also posts at most one
     * FeedOwnerHiddenEvent per load.
     */
    override fun onPause() {
        super.onPause()
        activeFragmentId = ""
        hideRepostPopup(false)
        FeedShareImageHelper.unregister()
        ScreenshotHelper.INSTANCE.release()
        if (pendingOwnerHidden) {
            pendingOwnerHidden = false
            Logger2.debug("feed_detail_tag", "mPendingOwnerHiddenNotify:" + timelineFeedId + ":" + feed)
            val currentFeed = feed
            if (currentFeed != null) {
                RxBus.getDefault().post(FeedOwnerHiddenEvent(timelineFeedId, false, currentFeed))
            }
        }
    }

    /**
     * Counterpart of onPause: marks this page active, registers the comment page's bus again and
     * attaches the share and screenshot helpers to the root view.
     */
    override fun onResume() {
        super.onResume()
        activeFragmentId = pageId
        (pages?.get(repostIndexOfSpecial()) as? TimeLineCommentView)?.registerEventBus()
        FeedShareImageHelper.setContainer(feeddetailRootView).setActivity(requireActivity())
        ScreenshotHelper.INSTANCE.withFragment(this).withContainer(feeddetailRootView).attachView()
    }

    /**
     * Only events for this page's context apply. Enabled shows loading status 12 and disabled
     * returns to -3, the same pair of statuses shareScreenshot uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowOrHideLoading(event: ContextOptions) {
        if (event.getContext() !== requireContext()) {
            return
        }
        if (event.isEnabled()) {
            detailBlankpage.setStatus(12)
            return
        }
        detailBlankpage.setStatus(-3)
    }

    /**
     * Type 1 or 2 picks that tab, and any other value besides -1 changes nothing. With type -1,
     * reposts come first, then comments, then the repost tab as the fallback; for example, 0
     * reposts and 3 comments select the comment tab.
     */
    fun selectInitialTab(repostSize: Int) {
        if (type != -1) {
            if (type != 1) {
                if (type != 2) {
                    return
                }
                setCurrentTab(commentIndex, true)
                detailViewpager.currentItem = commentIndex
                return
            }
            setCurrentTab(repostIndex, true)
            detailViewpager.currentItem = repostIndex
            return
        }
        if (repostSize > 0) {
            setCurrentTab(repostIndex, true)
            detailViewpager.currentItem = repostIndex
            return
        }
        if (FeedBeanUtils.getCommentCount(feed) > 0) {
            setCurrentTab(commentIndex, true)
            detailViewpager.currentItem = commentIndex
            return
        }
        setCurrentTab(repostIndex, true)
        detailViewpager.currentItem = repostIndex
    }

    fun isAnonymousFeed(): Boolean {
        return feed?.sourceFeed?.anonymous == true
    }

    fun isJobFeed(): Boolean {
        return feed?.sourceFeed?.stpl == 14
    }

    /**
     * With link content, the page is private when the first link's owner hid it, the bilateral
     * status is not 4 and the viewer is not that owner. Otherwise the feed's own owner-hidden flag
     * decides, and a feed without a sourceFeed is never private.
     */
    fun shouldShowPrivatePage(feed: NewFeedBean?): Boolean {
        if (feed?.sourceFeed == null) {
            return false
        }
        if (FeedBeanUtils.hasLinkContent(feed)) {
            val bean = feed!!.linkContent[0]
            return bean.ownerHidden && FeedBeanUtils.getBilateral(feed) != 4
                && !UserManager2.getInstance().isMe(bean.userId)
        }
        return FeedBeanUtils.isOwnerHidden(feed)
    }

    fun isStpl15Feed(): Boolean {
        return feed?.sourceFeed?.stpl == 15
    }

    /**
     * Fills the bottom bar: a contact bar when isJobFeed holds (with a phone button only when a
     * tel is present), the repost and comment bar for other feeds that are not second-hand, and
     * nothing new for second-hand feeds.
     */
    fun initBottomLayout() {
        val currentFeed = feed
        if (isJobFeed()) {
            bottomLayout.removeAllViews()
            val tel = currentFeed?.sourceFeed?.tel
            val chatView: View?
            var phoneView: View? = null
            if (!TextUtils.isEmpty(tel)) {
                val contactView = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_feed_detail_job_contact, null, false)
                chatView = contactView.findViewById(R.id.tv_chat)
                val phoneLayout = contactView.findViewById<View>(R.id.layout_phone)
                bottomLayout.addView(contactView)
                phoneView = phoneLayout
            } else {
                val contactView = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_feed_detail_job_contact_nophone, null, false)
                chatView = contactView.findViewById(R.id.tv_chat)
                bottomLayout.addView(contactView)
            }
            chatView?.setOnClickListener {
                val statEvent = StatEvent()
                statEvent.setSourcePage(96)
                statEvent.setActionId(343)
                statEvent.setUserIds(arrayOf(FeedBeanUtils.getUserId(feed)))
                statEvent.setCircleInfo(FeedBeanUtils.getCircleName(feed) + "_" + FeedBeanUtils.getCircleId(feed))
                statEvent.setFeedId(FeedBeanUtils.getFeedId(feed))
                ReportManager.getInstance()?.reportClick(statEvent)
                ActivityModel.toSingleChatActivity(context, FeedBeanUtils.getUserId(feed), 0, feed)
            }
            phoneView?.setOnClickListener {
                if (!TextUtils.isEmpty(feed?.sourceFeed?.tel)) {
                    val intent = Intent("android.intent.action.DIAL")
                    val key = CryptoUtils.getAesKey()
                    // The tel field is decrypted with CryptoUtils first, and ACTION_DIAL only
                    // opens the dialer with the number filled in.
                    intent.data = Uri.parse("tel:" + CryptoUtils.aesDecrypt(key, feed?.sourceFeed?.tel ?: ""))
                    context?.startActivity(intent)
                    val statEvent = StatEvent()
                    statEvent.setActionId(388)
                    statEvent.setSourcePage(96)
                    statEvent.setCircleInfo(FeedBeanUtils.getCircleName(feed) + "_" + FeedBeanUtils.getCircleId(feed))
                    ReportManager.getInstance()?.reportClick(statEvent)
                }
            }
        } else if (!FeedBeanUtils.isSecondhand(currentFeed)) {
            val operateView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_bottom_operate, null, false)
            bottomLayout.removeAllViews()
            val operateLayout = operateView.findViewById<LinearLayout>(R.id.ll_operate)
            val repostLayout = operateView.findViewById<RelativeLayout>(R.id.rl_repost)
            val commentLayout = operateView.findViewById<RelativeLayout>(R.id.rl_comment)
            val textHint = operateView.findViewById<TextView>(R.id.tv_text_hint)
            val repostText = operateView.findViewById<TextView>(R.id.tv_repost)
            textHint.text = "评论 " + NumberUtils.getCommentNum(FeedBeanUtils.getCommentCount(feed)) + "："
            // Anonymous and stpl 15 feeds show only the comment hint text; other feeds show the
            // repost and comment buttons.
            if (!isAnonymousFeed() && !isStpl15Feed()) {
                operateLayout.visibility = View.VISIBLE
                textHint.visibility = View.GONE
            } else {
                operateLayout.visibility = View.GONE
                textHint.visibility = View.VISIBLE
            }
            // Held per inflated bar, so a second tap on repost dismisses the open popup instead of
            // opening another.
            var popupWindow: RepostPopup? = null
            repostLayout.setOnClickListener {
                if (popupWindow != null && popupWindow!!.isShowing()) {
                    popupWindow!!.dismissPopup()
                    return@setOnClickListener
                }
                val popup = RepostPopup.create(context, !TextUtils.isEmpty(FeedBeanUtils.getPureRepostId(feed)))
                popupWindow = popup
                popup.setListener(repostListener)
                popup.showAuto(repostText, -10)
            }
            val commentClickListener = View.OnClickListener {
                if (context is FragmentActivity && feed != null && !ClickGuard.isFastClick() && checkCircleJoin()) {
                    val statEvent = StatEvent()
                    statEvent.setActionId(323)
                    statEvent.setFeedId(FeedBeanUtils.getFeedId(feed))
                    statEvent.setSourcePage(14)
                    statEvent.setExtra("SINGLE_CLICK")
                    ReportManager.getInstance()!!.reportClick(statEvent)
                    FeedRepostUtils.openCommentHalfScreen(context as FragmentActivity, feed!!, null, 14, 0, null)
                }
            }
            commentLayout.setOnClickListener(commentClickListener)
            textHint.setOnClickListener(commentClickListener)
            bottomLayout.addView(operateView)
        }
    }

    /**
     * Shows loading status 12 on the main thread and returns to -3 when the share image succeeds
     * or fails.
     */
    fun shareScreenshot() {
        HyApp.getAppExecutors().mainThread().execute {
            detailBlankpage.setStatus(12)
            val currentFeed = feed
            if (currentFeed != null) {
                FeedShareImageHelper.setFeed(currentFeed).setShareType(2).setCallback(object : FeedShareImageHelper.ShareImageCallback() {
                    override fun onSuccess() {
                        detailBlankpage.setStatus(-3)
                    }

                    override fun onFailure() {
                        detailBlankpage.setStatus(-3)
                    }
                }).startShare()
            }
        }
    }

    /**
     * Optional keys are read only when present, so absent ones keep their field defaults. The
     * arguments themselves are required: a null bundle fails at the sourcePage read.
     */
    fun readArguments(){
        val bundle = getArguments()
        if (bundle != null && bundle.get("feed_id") != null) {
            feedId = bundle.get("feed_id") as String
        }
        if (bundle != null && bundle.get("comment_id") != null) {
            commentId = bundle.get("comment_id") as String
        }
        if (bundle != null && bundle.get("score") != null) {
            score = bundle.get("score") as String
        }
        if (bundle != null && bundle.get("tpl") != null) {
            tpl = bundle.get("tpl") as Int
        }
        if (bundle != null && bundle.get("type") != null) {
            type = bundle.get("type") as Int
        }
        if (bundle != null && bundle.get("identity_tag") != null) {
            identityTag = bundle.get("identity_tag") as Int
        }
        if (bundle != null && bundle.get("is_comment_from_msg") != null) {
            isCommentFromMsg = bundle.get("is_comment_from_msg") as Boolean
        }
        if (bundle != null && bundle.get("pure_repost_id") != null) {
            pureRepostId = bundle.get("pure_repost_id") as String
        }
        if (bundle != null && bundle.get("timeline_feed_id") != null) {
            timelineFeedId = bundle.get("timeline_feed_id") as String
        }

        sourcePage = bundle?.getInt("sourcePage")!!
        sourceClick = bundle!!.getInt("sourceClick")
        feedIdList = bundle.getStringArrayList("feedIdList") ?: ArrayList()
        sourceFeedId = bundle.getString("sourceFeedId", "")!!
        circleName = bundle.getString("circle_name", "")!!
        flowName = bundle.getInt("flow_name")
        if (bundle.get("board_id") != null) {
            boardId = bundle.getString("board_id", "")!!
        }
        if (bundle.get("board_list") != null) {
            boardList = bundle.getSerializable("board_list") as ArrayList<CircleBoard>?
        }
        if (bundle.get("circle_bi") != null) {
            circleBi = bundle.get("circle_bi") as Int
        }
        if (bundle.get("circle_user") != null) {
            circleUser = bundle.getSerializable("circle_user") as CircleUser?
        }
        if (bundle.get("link_circle_user") != null) {
            linkCircleUser = bundle.getSerializable("link_circle_user") as CircleUser?
        }
        if (bundle.get("circle_bean") != null) {
            circleBean = bundle.getSerializable("circle_bean") as CircleBean?
        }

        //圈内动态
        if (bundle.get("user_epithet") != null) {
            userEpithet = bundle.getString("user_epithet", "")!!
        }
        if (bundle.get("master_epithet") != null) {
            masterEpithet = bundle.getString("master_epithet", "")!!
        }
        if (bundle.get("admin_epithet") != null) {
            adminEpithet = bundle.getString("admin_epithet", "")!!
        }
        if (bundle.get("is_bump_user") != null) {
            isBumpUser = bundle.getBoolean("is_bump_user", false)
        }
        if (bundle.get("feed_vote") != null) {
            feedVote = bundle.getSerializable("feed_vote") as VotePoll?
        }
        // Source pages 80 and 103 skip the circle guide fetch.
        autoScrollPending = sourcePage != 80 && sourcePage != 103

        // An absent or empty timeline_feed_id falls back to feedId.
        if (timelineFeedId.length == 0) {
            timelineFeedId = feedId
        }
    }
}
