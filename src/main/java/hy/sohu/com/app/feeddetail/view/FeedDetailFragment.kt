/*
 * Shows one feed in detail: it reads launch arguments, asks FeedDetailViewModel for the feed and,
 * when feedDetailLiveData delivers it, builds the feed cell into a header and a ViewPager of
 * repost and comment pages whose tabs carry counts. The header sits in a collapsing AppBarLayout,
 * and the offset listener, the comment page's collapse and expand callbacks and
 * animateAppBarOffset work together to scroll the header and land on a comment. RxBus and
 * LiveDataBus events from other screens change the cached feedBean in place, then redraw parts of
 * the cell or the tab titles. setupPage must bind views before initData and initView, and
 * initViews, which attaches the listeners, needs the fields those steps assign. Circle feeds also
 * get a hot-feed flipper, a hint banner and join checks, and job feeds get a contact bar in place
 * of the repost and comment bar.
 */
package hy.sohu.com.app.feeddetail.view

import hy.sohu.com.app.timeline.bean.ActionInfo
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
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
import bus.FeedRepostEvent
import chat.ChatUserConverter
import com.google.android.material.appbar.AppBarLayout
import com.sohu.generate.RankListActivityLauncher
import events.DetailEvent
import events.FeedRefreshEvent
import events.VoteEvent
import hy.sohu.com.app.ApiHolder
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActJumpUtil
import hy.sohu.com.app.circle.bean.BoardBean
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleFeedRankData
import hy.sohu.com.app.circle.bean.CircleHotFeed
import hy.sohu.com.app.circle.bean.CircleUser
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent
import unnamed.CircleRelationEvent
import hy.sohu.com.app.circle.event.CircleTopEvent
import hy.sohu.com.app.circle.view.widgets.adapter.BaseFeedAdapter
import hy.sohu.com.app.circle.view.widgets.adapter.CircleHotFeedAdapter
import hy.sohu.com.app.circle.viewmodel.CircleViewModel
import hy.sohu.com.app.common.base.repository.ErrorPageHelper
import hy.sohu.com.app.common.base.view.BaseFragment
import hy.sohu.com.app.common.base.view.LifecycleListener
import hy.sohu.com.app.common.dialog.DialogUtils
import hy.sohu.com.app.common.dialog.HyShareDialog
import hy.sohu.com.app.common.dialog.ShareChatData
import hy.sohu.com.app.common.videoview.BaseVideoView
import hy.sohu.com.app.common.widget.HyFeedRepostAnim
import hy.sohu.com.app.feeddetail.bean.ActivityInfo
import hy.sohu.com.app.feeddetail.view.widgets.DetailBehavior
import hy.sohu.com.app.feeddetail.view.widgets.DetailOperationView
import hy.sohu.com.app.feeddetail.view.widgets.DetailTopHintView
import hy.sohu.com.app.feeddetail.view.widgets.DetailViewPager
import hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews.BaseRepostAndCommentView
import hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews.DetailRepostView
import hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews.TimeLineCommentView
import hy.sohu.com.app.feeddetail.view.widgets.ScrollCoordinatorLayout
import hy.sohu.com.app.feeddetail.viewmodel.FeedDetailViewModel
import hy.sohu.com.app.feedoperation.util.FeedActionUtil
import hy.sohu.com.app.feedoperation.util.FeedActions
import hy.sohu.com.app.feedoperation.util.FeedPopupManager
import hy.sohu.com.app.feedoperation.view.CommentPopupFactory
import hy.sohu.com.app.feedoperation.view.FeedPopupHelper
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow
import hy.sohu.com.app.feedoperation.viewmodel.RepostViewModel
import hy.sohu.com.app.home.bean.FeedFollowRequest
import hy.sohu.com.app.resource.ResourceManager
import hy.sohu.com.app.timeline.bean.Anchor
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.FeedUserBean
import hy.sohu.com.app.timeline.bean.VoteInfo
import hy.sohu.com.app.timeline.util.FeedShareDialogUtil
import unnamed.FeedBeanUtils
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder
import hy.sohu.com.app.timeline.view.adapter.viewholders.FeedBaseViewHolder
import hy.sohu.com.app.timeline.view.adapter.viewholders.FeedViewHolderFactory
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedHeadContainer
import hy.sohu.com.app.timeline.view.widgets.video.VideoPlayManager
import unnamed.UserManager2
import hy.sohu.com.app.user.UserRelationChangedEvent
import hy.sohu.com.app.webview.jsbridge.jsexecutor.UpdateAnchorExecutor
import unnamed.ClickListenerWrapper
import unnamed.ClickGuard
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.NumberUtils
import hy.sohu.com.comm_lib.utils.PhoneUtils
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.share_module.ShareClickListener
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.share_module.ShareInfo
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.CollectionUtils2
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.IconBitmapFactory
import network.ApiManager
import hy.sohu.com.app.common.net.BaseResponse
import network.ResponseThrowable
import unnamed.StatEvent
import report.ReportEvent2
import hy.sohu.com.app.feedoperation.bean.FeedRepostsBean
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean
import unnamed.ToastUtil
import java.util.UUID

/**
 * The report hooks this class overrides from BaseFragment and LifecycleListener return values
 * copied from the arguments in readArguments, so they return their defaults (empty string or 0)
 * until setupPage has run.
 */
class FeedDetailFragment : BaseFragment(), LifecycleListener {

    /**
     * currentPageId is shared by every instance: onResume writes this instance's pageId and
     * onPause clears it, so onFeedRepostEvent can tell whether this page is the one in front.
     */
    companion object {
        const val STATE_NORMAL = 1
        const val STATE_TIMELINE = 11
        const val TPL_JOB = 3
        const val TPL_COUPON = 4
        const val TPL_RECRUIT = 5

        /**
         * 当前处于前台的详情页 id
         */
        var currentPageId = ""
    }

    /**
     * The same page id is passed to FeedViewHolderFactory.create, so the feed cell reports under
     * the page this fragment reports.
     */
    override fun getReportPageEnumId(): Int {
        return 2
    }

    override fun getLayoutId(): Int = R.layout.fragment_feed_detail

    /**
     * Fragment-scoped view model, assigned in initData; loadData, the retry button and the detail
     * observers all go through it.
     */
    private lateinit var mFeedDetailViewModel: FeedDetailViewModel

    /**
     * Request id for the detail, comment and repost loads, unless pureRepostId is non-empty, in
     * which case that id is used in its place.
     */
    private var feedId = ""
    private var commentId = ""
    /**
     * Passed only to DetailRepostView.setData; the comment page always receives 0.0 as its score.
     */
    private var score = ""
    private var pureRepostId = ""
    /**
     * readArguments falls back to feedId when this is empty, and onDetailLoaded copies it into
     * feedBean.mTimelineFeedId.
     */
    private var timelineFeedId = ""
    private var tplValue = 0
    /**
     * -1 means the caller chose no tab; 1 selects the repost tab and 2 the comment tab in
     * onFeedViewPosted and selectDefaultTab.
     */
    private var type = -1
    /**
     * Copied to feedBean.idTagForCircle only when sourcePageId is 32.
     */
    private var identityTag: Int = 0

    /**
     * 是否从消息进入写评论
     */
    private var isCommentFromMsg = false

    /**
     * Null until the first successful load, and the event handlers return early while it is null.
     * Each load replaces it, and the handlers then change this same object in place.
     */
    private var feedBean: NewFeedBean? = null

    /**
     * 加载cell的viewholder
     */
    private var feedViewHolder: AbsViewHolder<NewFeedBean>? = null

    /**
     * 标题名称
     */
    private lateinit var mTitles: Array<String>

    /**
     * 转发和评论列表 用于显示在viewPager上
     */
    private var pageViews: MutableList<View>? = null

    /**
     * Taken from detailOperation.tabLayout in initTabLayout, so detailOperation must be bound
     * first.
     */
    private lateinit var mTabLayout: SmartTabLayout

    /**
     * 转发tab下标
     */
    private var repostTabIndex = 0

    /**
     * 评论tab下标
     */
    private var commentTabIndex = 1

    /**
     * 匿名内容只有评论tab时的下标
     */
    private val anonymousCommentTabIndex = 0

    /**
     * A fresh random UUID set on each initData call; onFeedRepostEvent compares it with
     * currentPageId.
     */
    private var pageId = ""

    /**
     * 当前选择的tab下标
     */
    private var currentTab = repostTabIndex

    /**
     * Last offset reported by the AppBarLayout: 0 when fully expanded and negative as it
     * collapses, so its absolute value is compared with totalScrollRange.
     */
    private var appBarOffset = 0
    /**
     * Distance recorded by onExpand and used by the next onCollapse, which resets it to 0.
     */
    private var pendingScrollOffset = 0

    /**
     * 是否需要在appbar滚动结束后跳转到评论
     */
    private var needScrollToComment = false
    /**
     * Collapsible distance still left when onExpand ran, equal to totalScrollRange minus
     * abs(appBarOffset); for example 800 minus 300 gives 500.
     */
    private var scrollRange = 0
    /**
     * Set by onExpand; the offset listener then completes a pending jump when the appbar reaches
     * full collapse.
     */
    private val scrollModeStart = 0
    /**
     * Set by onCollapse; the offset listener then completes a pending jump when abs(offset)
     * reaches totalScrollRange minus scrollRange.
     */
    private val scrollModeEnd = 1
    /**
     * Decides which of the two target checks the offset listener runs while needScrollToComment is
     * set.
     */
    private var scrollMode = scrollModeStart

    /**
     * 默认tab是否已选中
     */
    private var isTabSelected = false

    /**
     * 是否已删除
     */
    private var isDeleted = false

    /**
     * Source pages 80 and 103 turn off showDetailUi; 32, 80 and 82 rewrite the bean's source page;
     * 32 also copies identityTag.
     */
    private var sourcePageId: Int = 0

    /**
     * 入口点击事件类型
     */
    private var sourceClick = 0
    /**
     * Returned as an array by getFeedIdList; an absent argument gives an empty list.
     */
    private var feedIdList: ArrayList<String> = arrayListOf()
    /**
     * Argument values reported back through the getSource* and getCircleName overrides.
     */
    private var sourceFeedId = ""
    private var circleName = ""
    private var flowName: Int = 0

    //进入的Feed详情Board参数传递
    private var boardId = ""
    /**
     * Copied onto feedBean.boardList only when the argument was present.
     */
    private var boardList: ArrayList<BoardBean>? = null

    //圈子相关
    private var circleBilateral = -1
    /**
     * When present, it replaces sourceFeed.circleUser on each loaded bean.
     */
    private var circleUser: CircleUser? = null
    /**
     * When present, it is pushed into circleLiveData on load and used by the join dialog, the
     * rank-list launcher and the exposure report.
     */
    private var circleBean: CircleBean? = null
    /**
     * Applied only to the first linkContent entry of the loaded feed.
     */
    private var linkCircleUser: CircleUser? = null
    private var userEpithet = ""
    private var masterEpithet = ""
    private var adminEpithet = ""
    /**
     * Copied to feedBean.isCanBump on each load.
     */
    private var isBumpUser = false
    /**
     * False when sourcePageId is 80 or 103; the hot-feed request is made only while this is true.
     */
    private var showDetailUi = true
    /**
     * Set only from arguments; getReportDynamicPage reads it, and no loaded data changes it.
     */
    private var feedVote: VoteInfo? = null

    /**
     * Created in initAppbarTitle.
     */
    private var popupWindow: NormalPopupWithArrow? = null

    /**
     * Kept in a field so onDestroy can remove the same listener instance from the appbar.
     */
    private var appBarOffsetListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * Scoped to the host activity, so its repostLiveData is shared with other users of that
     * activity.
     */
    private lateinit var mRepostViewModel: RepostViewModel

    /**
     * 首次拿到转发列表时选择默认tab
     */
    private var scrollModeEndCheck = true

    /**
     * The right icon is set in bindViews, shown after a load and hidden on request errors.
     */
    private lateinit var feeddetailNavi: HyNavigation

    /**
     * 加载cell的layout
     */
    private lateinit var detailFeedcontainer: FrameLayout

    /**
     * Holds the tab layout and the repost and comment buttons; it is shown only after a feed has
     * loaded.
     */
    private lateinit var detailOperation: DetailOperationView

    /**
     * 头部折叠布局
     */
    private lateinit var detailAppbar: AppBarLayout

    /**
     * Swiping is turned off in buildPagerAdapter, so pages change only through setCurrentItem
     * calls.
     */
    private lateinit var detailViewpager: DetailViewPager

    /**
     * The scroll area and the feed container stay hidden until onFeedViewPosted, a null response
     * or a request error makes them visible.
     */
    private lateinit var detailScrollRv: RelativeLayout

    /**
     * Reports scroll-state changes to scrollStateChangedHandler; it is hidden on request errors
     * and shown on load.
     */
    private lateinit var detailCoordinatorlayout: ScrollCoordinatorLayout

    private lateinit var fillSpaceView: View

    /**
     * Also handed to the comment page in initData, so that page can change its status too.
     */
    private lateinit var detailBlankpage: HyBlankPage

    private lateinit var feeddetailRootView: RelativeLayout

    /**
     * Emptied and refilled by bindBottomLayout on each load, except for bump feeds.
     */
    private lateinit var bottomLayout: ViewGroup

    /**
     * Activity-scoped; its circleLiveData receives circleBean on load and new bilateral values
     * from relation events.
     */
    private lateinit var mCircleViewModel: CircleViewModel

    /**
     * Shown only when rank data arrives with at least one entry.
     */
    private lateinit var hotFeedLayout: View

    /**
     * Nullable and accessed with ?. throughout; activityInfoLiveData shows or hides it.
     */
    private var topHintView: DetailTopHintView? = null

    /**
     * 热门动态轮播
     */
    private var hotFeedFlipper: AdapterViewFlipper? = null

    /**
     * 热门动态曝光是否已上报
     */
    private var hasHotFeed = false

    /**
     * 分享面板是否展示中
     */
    private var isSharing = false

    /**
     * True from just before the share dialog shows until its dismiss listener runs;
     * onFeedRepostEvent does nothing while it is true.
     */
    fun isSharingInProgress(): Boolean = isSharing

    /**
     * Lets callers outside this class set the same flag that the share dialog sets.
     */
    fun setSharing(b: Boolean) {
        isSharing = b
    }

    /**
     * Values copied from arguments; after readArguments, absent string keys read as empty and
     * absent int keys as 0.
     */
    override fun getSourceFeedId(): String = sourceFeedId

    override fun getSourcePage(): Int = sourcePageId

    override fun getSourceClick(): Int = sourceClick

    override fun getCircleName(): String = circleName

    override fun getBoardId(): String = boardId

    override fun getFlowName(): Int = flowName

    /**
     * 订阅feed操作事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedOperationEventReceived(event: DetailEvent) {
        // doFeedOperation returns at once while feedBean is null, so events that arrive before the
        // first load have no effect.
        doFeedOperation(event)
    }

    /**
     * 圈子置顶状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleTopEventReceived(event: CircleTopEvent) {
        // Only the flags on the cached bean change; no redraw of the cell is requested here.
        val bean = feedBean
        if (bean != null) {
            val circleId = bean.getCircleId()
            // Matching uses the circle id alone, together with operate type 100000 or 245816;
            // other operate types are ignored.
            if (circleId != null && event.getCircleId() == circleId
                && (event.getOperateType() == 100000 || event.getOperateType() == 245816)
            ) {
                // Status 0 clears all three top flags; status 1 sets isTopFeed and isCircleTopFeed
                // but leaves isPaidTopFeed as it was; any other status changes nothing.
                if (event.getTopStatus() == 0) {
                    feedBean?.isTopFeed = 0
                    feedBean?.isPaidTopFeed = 0
                    feedBean?.isCircleTopFeed = false
                } else if (event.getTopStatus() == 1) {
                    feedBean?.isTopFeed = 1
                    feedBean?.isCircleTopFeed = true
                }
            }
        }
    }

    /**
     * 圈子动态删除或二手状态变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleFeedOperationReceived(event: CircleFeedOperationEvent) {
        val bean = feedBean
        if (bean != null) {
            // Events for another circle or another feed are ignored. When both circle ids are null
            // they compare equal and the event is handled.
            if (bean.getCircleId() != event.getFeed()?.getCircleId()
                || FeedBeanUtils.getFeedId(bean) != FeedBeanUtils.getFeedId(event.getFeed())
            ) {
                return
            }
            // Type 0 finishes the host activity, type 4 flips the secondhand status, and any other
            // type is ignored.
            when (event.getType()) {
                //删除
                0 -> {
                    activity?.finish()
                }
                //二手状态变更
                4 -> {
                    val secondhand = feedBean?.sourceFeed?.secondhand
                    if (secondhand != null) {
                        // 0 becomes 1 and any other value becomes 0; for example a status of 2
                        // becomes 0.
                        secondhand.status = if (secondhand.status == 0) 1 else 0
                        val holder = feedViewHolder
                        // Only FeedBaseViewHolder cells take the partial update with part -15;
                        // other holder types keep what they show.
                        if (holder != null && holder is FeedBaseViewHolder) {
                            holder.notifyPartUpdate(arrayListOf(-15))
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoteEventReceived(event: VoteEvent) {
        val bean = feedBean
        // Matches by feed id. Failed events and events without vote data still reach updateUI
        // below, so the cell redraws from the bean as it stands.
        if (bean != null && event.getFeedId() == FeedBeanUtils.getFeedId(bean)) {
            if (!event.isFailed() && event.getVoteData() != null) {
                // Runs only when sourceFeed and its vote are both present; it copies the count and
                // options and sets both the voted and animation flags.
                bean.sourceFeed?.vote?.let {
                    it.attendUserNum = event.getVoteData()!!.attendUserNum
                    bean.sourceFeed.vote.options = event.getVoteData()!!.options
                    bean.sourceFeed.vote.isVote = true
                    bean.sourceFeed.vote.isNedAnimal = true
                }
            }
            val holder = feedViewHolder
            if (holder != null && holder is FeedBaseViewHolder) {
                holder.updateUI()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlankPageStatusReceived(event: FeedRefreshEvent) {
        // Matched by context identity, so only events from this fragment's own host take effect;
        // loading sets status 12 and anything else -3.
        if (event.getContext() !== requireContext()) return
        if (event.isLoading()) {
            detailBlankpage.setStatus(12)
        } else {
            detailBlankpage.setStatus(-3)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRelationChangedEvent(event: UserRelationChangedEvent) {
        // The error is shown only for a failed status whose tag is this context's string plus
        // "_feedlist"; the relation update below runs whatever the status.
        if (!BaseResponse.isStatusOk(event.getStatus()) && event.getTag() == requireContext().toString() + "_feedlist") {
            ChatUserConverter.showRelationError(requireContext() as FragmentActivity, event.getStatus(), event.getMessage(), null, event.getUserId())
        }
        val bean = feedBean
        if (bean != null) {
            val holder = feedViewHolder
            // updateBilateralStatus returns whether the bean changed, and only then is part -3 of
            // the cell redrawn.
            if (holder != null && holder is FeedBaseViewHolder
                && FeedRepostUtils.updateBilateralStatus(bean, event.getUserId(), event.getRelation())
            ) {
                holder.notifyPartUpdate(arrayListOf(-3))
            }
        }
    }

    /**
     * animate=true makes updateHotFeedVisibility report exposure whenever the flipper is on
     * screen, even if it has been reported before.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        topHintView?.refresh()
        updateHotFeedVisibility(true)
    }

    /**
     * The result depends only on the vote passed in arguments: an ended vote gives VOTECLOSE,
     * otherwise isVote chooses between voted and not voted, and the !! requires isVote to be
     * non-null.
     */
    override fun getReportDynamicPage(): String {
        val voteInfo = feedVote
        if (voteInfo != null) {
            if (voteInfo.voteIsEnd) {
                return "VOTECLOSE"
            }
            return if (voteInfo.isVote!!) "VOTING_VOTED" else "VOTING_NOTVOTE"
        }
        // Without a vote, LifecycleListener's default is used rather than BaseFragment's.
        return super<LifecycleListener>.getReportDynamicPage()
    }

    fun initData() {
        // The check keeps a second initData call from registering this fragment twice; onDestroy
        // unregisters it.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }
        // Each call creates a new page id, so a page that was in front before the call no longer
        // matches currentPageId.
        pageId = UUID.randomUUID().toString()
        readArguments()
        mTitles = arrayOf(requireContext().resources.getString(R.string.feed_detail_repost), requireContext().resources.getString(R.string.feed_detail_comment))
        mFeedDetailViewModel = ViewModelProviders.of(this).get(FeedDetailViewModel::class.java)
        // The cast requires a FragmentActivity host; both this model and the circle model are
        // shared at activity scope, while the detail model belongs to this fragment.
        mRepostViewModel = ViewModelProvider(requireContext() as FragmentActivity).get(RepostViewModel::class.java)
        mCircleViewModel = ViewModelProvider(requireContext() as FragmentActivity).get(CircleViewModel::class.java)
    }

    fun initView() {
        initTabLayout()
    }

    fun findViews() {
        bindViews()
    }

    /**
     * findViews runs first because initView reaches detailOperation and detailBlankpage, and
     * initData must run before a load because the pager is built from mTitles.
     */
    override fun setupPage() {
        findViews()
        initData()
        initView()
    }

    /**
     * The listeners use mTabLayout, the views and the view models, all lateinit and assigned in
     * setupPage, so this depends on setupPage having run.
     */
    override fun initViews() {
        initListeners()
    }

    /**
     * Optional keys are read only when present, so absent ones keep the field defaults; the casts
     * require the stored values to be String, Int or Boolean as written, or they throw
     * ClassCastException.
     */
    private fun readArguments() {
        val bundle = arguments
        if (bundle?.get("feed_id") != null)
            feedId = bundle.get("feed_id") as String
        if (bundle?.get("comment_id") != null)
            commentId = bundle.get("comment_id") as String
        if (bundle?.get("score") != null)
            score = bundle.get("score") as String
        if (bundle?.get("tpl") != null)
            tplValue = bundle.get("tpl") as Int
        if (bundle?.get("type") != null)
            type = bundle.get("type") as Int
        if (bundle?.get("identity_tag") != null)
            identityTag = bundle.get("identity_tag") as Int
        if (bundle?.get("is_comment_from_msg") != null)
            isCommentFromMsg = bundle.get("is_comment_from_msg") as Boolean
        if (bundle?.get("pure_repost_id") != null)
            pureRepostId = bundle.get("pure_repost_id") as String
        if (bundle?.get("timeline_feed_id") != null)
            timelineFeedId = bundle.get("timeline_feed_id") as String

        // Arguments must be set: with a null bundle both the cast to Int and bundle!! throw.
        // Absent int keys read as 0 and absent string keys as the empty default.
        sourcePageId = bundle?.getInt("sourcePage") as Int
        sourceClick = bundle!!.getInt("sourceClick")
        feedIdList = bundle.getStringArrayList("feedIdList") ?: arrayListOf()
        sourceFeedId = bundle.getString("sourceFeedId", "")
        circleName = bundle.getString("circle_name", "")
        flowName = bundle.getInt("flow_name")
        //Board参数传递
        if (bundle.get("board_id") != null)
            boardId = bundle.getString("board_id", "")
        if (bundle.get("board_list") != null)
            boardList = bundle.getSerializable("board_list") as ArrayList<BoardBean>?
        //圈子参数传递
        if (bundle.get("circle_bi") != null)
            circleBilateral = bundle.get("circle_bi") as Int
        if (bundle.get("circle_user") != null)
            circleUser = bundle.getSerializable("circle_user") as CircleUser?
        if (bundle.get("link_circle_user") != null)
            linkCircleUser = bundle.getSerializable("link_circle_user") as CircleUser?
        if (bundle.get("circle_bean") != null)
            circleBean = bundle.getSerializable("circle_bean") as CircleBean?
        //头衔
        if (bundle.get("user_epithet") != null)
            userEpithet = bundle.getString("user_epithet", "")
        if (bundle.get("master_epithet") != null)
            masterEpithet = bundle.getString("master_epithet", "")
        if (bundle.get("admin_epithet") != null)
            adminEpithet = bundle.getString("admin_epithet", "")
        if (bundle.get("is_bump_user") != null)
            isBumpUser = bundle.getBoolean("is_bump_user", false)
        //投票
        if (bundle.get("feed_vote") != null)
            feedVote = bundle.getSerializable("feed_vote") as VoteInfo?

        showDetailUi = sourcePageId != 80 && sourcePageId != 103
        // With no timeline feed id, actions use the requested feed id; for example feed_id "a"
        // with no timeline_feed_id gives timelineFeedId "a".
        if (timelineFeedId.isEmpty()) {
            timelineFeedId = feedId
        }
    }

    /**
     * initAppbarTitle runs here as well, so the blank page's empty state is set up before any
     * load.
     */
    private fun initTabLayout() {
        mTabLayout = detailOperation.tabLayout
        initAppbarTitle()
    }

    private fun postTabsPlaceholder() {
    }

    /**
     * Shows the blank page in status 11 and requests the detail; the result arrives through
     * feedDetailLiveData, not as a return value.
     */
    override fun loadData() {
        detailBlankpage.visibility = View.VISIBLE
        detailBlankpage.setStatus(11)
        // pureRepostId takes precedence over feedId, and the flag is true only when
        // circleBilateral is 1; the retry button makes the same choice.
        if (TextUtils.isEmpty(pureRepostId)) {
            mFeedDetailViewModel.loadFeedDetail(feedId, circleBilateral == 1, true)
        } else {
            mFeedDetailViewModel.loadFeedDetail(pureRepostId, circleBilateral == 1, true)
        }
    }

    /**
     * All lookups go through rootView and must run before any other method touches these lateinit
     * fields.
     */
    private fun bindViews() {
        feeddetailNavi = rootView.findViewById(R.id.feeddetail_navi)
        detailFeedcontainer = rootView.findViewById(R.id.detail_feedcontainer)
        detailOperation = rootView.findViewById(R.id.detail_operation)
        detailAppbar = rootView.findViewById(R.id.detail_appbar)
        detailViewpager = rootView.findViewById(R.id.detail_viewpager)
        detailScrollRv = rootView.findViewById(R.id.detail_scroll_rv)
        detailCoordinatorlayout = rootView.findViewById(R.id.detail_coordinatorlayout)
        fillSpaceView = rootView.findViewById(R.id.anim_fill_space)
        detailBlankpage = rootView.findViewById(R.id.detail_blankpage)
        feeddetailRootView = rootView.findViewById(R.id.feeddetail_root_view)
        bottomLayout = rootView.findViewById(R.id.bottomLayout)
        topHintView = rootView.findViewById(R.id.top_activity_view)
        hotFeedLayout = rootView.findViewById(R.id.ll_hot_feed)
        hotFeedFlipper = rootView.findViewById(R.id.viewFlipper)

        // The right icon is created here but kept hidden until a feed loads and gets its click
        // listener in onDetailLoaded.
        feeddetailNavi.setImageRight1Bitmap(IconBitmapFactory.create(R.string.ic_gdheng_1, 20, R.color.Blk_4))
    }

    /**
     * Presets the empty state to the deleted title and image; showNoFeedPage later replaces only
     * the title, which is why showDeletedPage sets both again.
     */
    private fun initAppbarTitle() {
        detailBlankpage.setEmptyTitleText(resources.getString(R.string.feed_detail_deleted))
        detailBlankpage.setEmptyImage(R.drawable.img_dongtaishanchu)
        popupWindow = NormalPopupWithArrow(context)
        detailOperation.reset()
    }

    private fun initListeners() {
        feeddetailNavi.setGoBackClickListener { onBackClicked() }

        postTabsPlaceholder()

        mTabLayout.setOnTabClickListener(object : SmartTabLayout.OnTabClickListener {
            override fun onTabClick(index: Int) {
                // Anonymous feeds have only the comment page at index 0, so any tab click scrolls
                // that page to the top.
                if (isAnonymousSource()) {
                    (pageViews?.get(anonymousCommentTabIndex) as TimeLineCommentView).scrollToTop(true)
                    return
                }
                // A click on the tab already current scrolls its list to the top; a click on the
                // other tab recolors the tabs and tells that page it was selected.
                if (index == repostTabIndex) {
                    if (currentTab != repostTabIndex) {
                        setTabColors(repostTabIndex, true)
                        (pageViews?.get(repostTabIndex) as DetailRepostView).onTabSelected(true, true)
                    } else {
                        (pageViews?.get(repostTabIndex) as DetailRepostView).scrollToTop(true)
                    }
                } else if (index == commentTabIndex) {
                    if (currentTab != commentTabIndex) {
                        setTabColors(commentTabIndex, true)
                        (pageViews?.get(commentTabIndex) as TimeLineCommentView).onTabSelected(true, true)
                    } else {
                        (pageViews?.get(commentTabIndex) as TimeLineCommentView).scrollToTop(true)
                    }
                }
            }
        })

        detailOperation.repostBtn.setOnClickListener(object : View.OnClickListener {

            // Kept per listener, so a second click while the popup is showing dismisses it instead
            // of opening another.
            private var popup: CommentPopupFactory? = null

            override fun onClick(v: View) {
                //点击时判断popup是否show，如果是则dismiss
                val isShow = popup?.isShowing() ?: false
                if (isShow) {
                    popup?.dismiss()
                    return
                }

                // The second argument is true when the feed has a user id.
                popup = CommentPopupFactory.create(context, !TextUtils.isEmpty(FeedBeanUtils.getUserId(feedBean)))
                popup!!.setOnRepostClickListener(FeedRepostCallback(this@FeedDetailFragment))
                    .showAtView(detailOperation.repostBtn, -10)
            }
        })

        // A long press shows the ResourceManager panel for the comment button and reports event
        // 323 with the source page id.
        detailOperation.commentBtn.setOnLongClickListener {
            if (context != null && feedBean != null) {
                ResourceManager.show(requireContext(), feedBean!!, 1, detailOperation.commentBtn)
                val event = StatEvent()
                event.setEventId(323)
                event.setFeedId(FeedBeanUtils.getFeedId(feedBean))
                event.setPageType(sourcePageId)
                event.setClickType("LONG_CLICK")
                val reportManager = ReportManager.getInstance()
                reportManager!!.report(event)
            }
            // Returning true consumes the long press, so no click follows it.
            true
        }

        detailOperation.commentBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Fast repeat clicks and clicks that bring up the join dialog stop here; otherwise
                // event 323 is reported with page type 14 and the comment half screen opens.
                if (context is FragmentActivity && feedBean != null) {
                    //检测快速点击
                    if (ClickGuard.isFastClick())
                        return
                    if (!checkCircleJoin())
                        return
                    val event = StatEvent()
                    event.setEventId(323)
                    event.setFeedId(FeedBeanUtils.getFeedId(feedBean))
                    event.setPageType(14)
                    event.setClickType("SINGLE_CLICK")
                    val reportManager = ReportManager.getInstance()
                    reportManager!!.report(event)

                    FeedRepostUtils.openCommentHalfScreen(context as FragmentActivity, feedBean!!, null, 14, 0, null)
                }
            }
        })

        // Each scroll-state change may release the player of a video cell.
        detailCoordinatorlayout.setScrollStateListener(object : ScrollCoordinatorLayout.ScrollStateListener {
            override fun onScrollStateChanged() {
                scrollStateChangedHandler()
            }
        })

        // The offset is stored before the scroll-to-comment checks below, which compare it with
        // the appbar's range.
        appBarOffsetListener = object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, i: Int) {
                updateHotFeedVisibility()
                appBarOffset = i
                ResourceManager.dismiss()
                // The comment page's adapter gets the offset only while the comment tab is
                // current, or always for anonymous feeds.
                if (currentTab == commentTabIndex) {
                    val itemView = pageViews?.get(commentTabIndex) as TimeLineCommentView
                    itemView.mAdapter.setAppbarOffset(i)
                }

                if (isAnonymousSource()) {
                    val itemView = pageViews?.get(anonymousCommentTabIndex) as TimeLineCommentView
                    itemView.mAdapter.setAppbarOffset(i)
                }

                // Completes a jump started by the collapse or expand callbacks once the appbar
                // reaches its target; the checks use exact equality, so intermediate offsets leave
                // the flag set.
                if (needScrollToComment) {
                    if (scrollMode == scrollModeStart) {
                        // Start mode waits for full collapse; for example with a range of 600 it
                        // fires when the offset is -600.
                        if (Math.abs(appBarOffset) == detailAppbar.totalScrollRange) {
                            val commentView = pageViews?.get(getCommentIndex()) as TimeLineCommentView
                            commentView.scrollToComment()
                            needScrollToComment = false
                            return
                        }
                    }
                    // End mode waits for the range minus scrollRange; for example 600 minus 200
                    // fires at -400, then resets the comment list and moves it to position 0.
                    if (scrollMode == scrollModeEnd) {
                        if (Math.abs(appBarOffset) == detailAppbar.totalScrollRange - scrollRange) {
                            val commentView = pageViews?.get(getCommentIndex()) as TimeLineCommentView
                            commentView.resetScroll()
                            val commentPosView = pageViews?.get(getCommentIndex()) as TimeLineCommentView
                            commentPosView.scrollToPosition(0)
                            needScrollToComment = false
                        }
                    }
                }
            }
        }

        // Removed again in onDestroy using the stored instance.
        detailAppbar.addOnOffsetChangedListener(appBarOffsetListener)

        // Retry uses the same id choice as loadData but goes through refreshFeedDetail.
        detailBlankpage.setNetButtonClickListener(ClickListenerWrapper(View.OnClickListener {
            if (TextUtils.isEmpty(pureRepostId)) {
                mFeedDetailViewModel.refreshFeedDetail(feedId, circleBilateral == 1)
            } else {
                mFeedDetailViewModel.refreshFeedDetail(pureRepostId, circleBilateral == 1)
            }
        }))

        setLiveDataObserve()

        // Both observers are bound to this fragment's lifecycle, so they stop delivering once it
        // is destroyed.
        LiveDataBus.with(CircleRelationEvent::class.java).observe(this, { event: CircleRelationEvent -> onCircleRelationEvent(event) })
        LiveDataBus.with(FeedRepostEvent::class.java).observe(this, { event: FeedRepostEvent -> onFeedRepostEvent(event) })
    }

    /**
     * 评论时加圈状态处理
     */
    fun checkCircleJoin(): Boolean {
        // Returns false and shows a join dialog only for a bump feed that is not the current
        // user's, is not secondhand, and has a known circleBean; callers stop their comment action
        // on false.
        if (FeedBeanUtils.isBumpFeed(feedBean)
            && !UserManager2.getInstance().isCurrentUser(FeedBeanUtils.getUserId(feedBean))
            && !FeedBeanUtils.isSecondhand(feedBean)
            && circleBean != null
        ) {
            DialogUtils.showDialog(requireContext() as FragmentActivity, StringUtils2.getString(R.string.circle_second_hand_join_circle_comment),
                StringUtils2.getString(R.string.cancel), StringUtils2.getString(R.string.join_circle), object : BaseDialog.DialogListener() {
                    override fun onRightClicked(dialog: BaseDialog) {
                        mCircleViewModel.joinCircle(requireContext(), circleBean!!, 83)
                        dialog.dismiss()
                    }

                    override fun onLeftClicked(dialog: BaseDialog) {
                        dialog.dismiss()
                    }
                })
            return false
        }
        return true
    }

    /**
     * 滚动时释放视频类 feed 的播放器
     */
    private fun scrollStateChangedHandler() {
        // Only feed types 4 and 5 continue to the release; the !! requires feedBean to be set
        // whenever a holder exists.
        if (feedViewHolder != null) {
            if (mFeedDetailViewModel.getFeedType(feedBean!!) != 4) {
                if (mFeedDetailViewModel.getFeedType(feedBean!!) != 5) {
                    return
                }
            }
            // Cells without a video view give null here, and nothing is released.
            val videoView = feedViewHolder?.itemView!!.findViewById<BaseVideoView>(R.id.feed_video_view)
            if (videoView != null) {
                VideoPlayManager.get().release(videoView)
            }
        }
    }

    /**
     * Every observer uses this fragment as lifecycle owner; the detail observer drives the whole
     * view setup through onDetailLoaded.
     */
    private fun setLiveDataObserve() {
        mRepostViewModel.repostLiveData.observe(this, { t: BaseResponse<FeedRepostsBean>? ->
            onRankFeedLoaded(t)
        })
        mFeedDetailViewModel.feedDetailLiveData.observe(this, object : Observer<BaseResponse<NewFeedBean>> {
            override fun onChanged(feedBeanApiResponse: BaseResponse<NewFeedBean>?) {
                // Success goes to onDetailLoaded, a failure with a throwable shows the error page,
                // a failure without one changes nothing, and a null response only reveals the
                // scroll area.
                if (feedBeanApiResponse != null) {
                    if (feedBeanApiResponse.isSuccessful) {
                        onDetailLoaded(feedBeanApiResponse.data)
                    } else {
                        val throwable = feedBeanApiResponse.responseThrowable
                        if (throwable != null) {
                            handleRequestError(throwable)
                            detailScrollRv.visibility = View.VISIBLE
                            detailFeedcontainer.visibility = View.VISIBLE
                        }
                    }
                } else {
                    detailScrollRv.visibility = View.VISIBLE
                    detailFeedcontainer.visibility = View.VISIBLE
                }
            }
        })

        mFeedDetailViewModel.activityInfoLiveData.observe(this, object : Observer<BaseResponse<ArrayList<ActivityInfo>>> {
            override fun onChanged(activityInfoRespone: BaseResponse<ArrayList<ActivityInfo>>?) {
                // The hint is shown only with an OK status and non-null data; any other response
                // hides it.
                if (activityInfoRespone != null && activityInfoRespone.isStatusOk()
                    && activityInfoRespone.data != null
                ) {
                    topHintView?.visibility = View.VISIBLE
                    topHintView?.setData(activityInfoRespone.data, circleName)
                } else {
                    topHintView?.visibility = View.GONE
                }
            }
        })
        // Rank data for the hot-feed flipper; the request is made in onDetailLoaded only for
        // circle feeds with showDetailUi set.
        mFeedDetailViewModel.guideContentLiveData.observe(this, { t: BaseResponse<CircleFeedRankData>? -> onHotFeedRank(t) })
    }

    /**
     * Hides the more button and the whole coordinator so only the error page remains.
     */
    private fun handleRequestError(throwable: ResponseThrowable) {
        feeddetailNavi.setImageRight1Visibility(View.GONE)
        detailCoordinatorlayout.visibility = View.GONE
        // The error display is posted to the main-thread executor instead of running inline.
        HyApp.getExecutors().mainThread().execute {
            ErrorPageHelper.showError(
                throwable,
                detailBlankpage,
                RequestErrorHandler(this)
            )
        }
    }

    /**
     * Does nothing once the fragment is detached; status -2 is set with the no-feed title.
     */
    fun showNoFeedPage() {
        if (context != null && isAdded) {
            detailBlankpage.visibility = View.VISIBLE
            detailBlankpage.setEmptyTitleText(resources.getString(R.string.feed_detail_nofeed))
            detailBlankpage.setStatus(-2)
        }
    }

    /**
     * Sets isDeleted and restores both the deleted image and title, since showNoFeedPage may have
     * changed the title.
     */
    fun showDeletedPage() {
        if (context != null && isAdded) {
            isDeleted = true
            detailBlankpage.visibility = View.VISIBLE
            detailBlankpage.setEmptyImage(R.drawable.img_dongtaishanchu)
            detailBlankpage.setEmptyTitleText(resources.getString(R.string.feed_detail_deleted))
            detailBlankpage.setStatus(-2)
        }
    }

    /**
     * Copies argument-supplied circle, board, epithet and top data onto the fresh bean, builds the
     * cell and the pager, then announces the bean through RxBus.
     */
    private fun onDetailLoaded(feedData: NewFeedBean) {
        feedBean = feedData
        // Runs after feedBean is assigned because bindBottomLayout reads it for the job, bump,
        // anonymous and phone checks.
        bindBottomLayout()
        //设置圈子信息到feedBean中
        feedBean?.setCircleId(FeedBeanUtils.getCircleId(feedData))
        feedBean?.setCircleName(FeedBeanUtils.getCircleName(feedData))
        //使用时间轴回复的feedID作为操作
        feedBean?.mTimelineFeedId = timelineFeedId

        // The rating's theme mirrors the feed's board name and board id.
        feedBean?.sourceFeed?.rating?.themeName = feedData.sourceFeed.boardName
        feedBean?.sourceFeed?.rating?.themeId = feedData.sourceFeed.getBoardId()
        if (boardList != null) {
            feedBean?.boardList = boardList
        }

        /* 刷新CircleBean */
        if (feedBean?.sourceFeed?.circle != null) {
            // The circle relation from arguments is copied onto the bean only for circle feeds,
            // and circleBean's master and admin list only when circleBean was passed.
            feedBean?.circleBilateral = circleBilateral
            if (circleBean != null) {
                mCircleViewModel.circleLiveData.setValue(circleBean!!)
                feedBean?.sourceFeed?.circle?.setCircleMasterUser(circleBean?.getCircleMasterUser())
                feedBean?.sourceFeed?.circle?.setCircleAdminList(circleBean?.getCircleAdminList())
            }
        }

        /* 请求圈子热门动态接口 */
        if (!TextUtils.isEmpty(feedBean?.getCircleId()) && showDetailUi) {
            // An empty id cannot reach this call because of the isEmpty check above.
            mFeedDetailViewModel.loadGuideContent(feedBean?.getCircleId() ?: "")
        }

        /* 圈子中的用户处理 */
        if (circleUser != null) {
            feedBean?.sourceFeed?.circleUser = circleUser
        }
        // The epithets always come from arguments, so absent ones overwrite the bean's values with
        // empty strings.
        feedBean?.user_epithet = userEpithet
        feedBean?.admin_epithet = adminEpithet
        feedBean?.master_epithet = masterEpithet
        feedBean?.isCanBump = isBumpUser
        // Only the first linkContent entry gets the circle user, and only when the list is
        // non-empty.
        if (linkCircleUser != null) {
            val linkContent = feedBean?.linkContent
            if (linkContent != null && linkContent.size > 0) {
                feedBean?.linkContent?.get(0)?.circleUser = linkCircleUser
            }
        }

        /* 处理置顶 */
        feedBean?.isCircleTopFeed = feedBean?.isTopFeed == 1 || feedBean?.isPaidTopFeed == 1

        // Source page 32 is the only one that carries identityTag onto the bean.
        if (sourcePageId == 32) {
            feedBean?.idTagForCircle = identityTag
        }

        // Pages 32, 80 and 82 all mark the bean with source page 78 and inWhichPage 2.
        if (sourcePageId == 32 || sourcePageId == 80 || sourcePageId == 82) {
            feedBean?.fromSourcePage = 78
            feedBean?.inWhichPage = 2
        }

        isDeleted = false
        detailOperation.visibility = View.VISIBLE

        // Anonymous, job and recruitment feeds lose the repost button and the repost title; this
        // must happen before setupPagerAndTabs so only a comment page is built.
        if (isAnonymousSource() || isJobFeed || isRecruitmentFeed()) {
            detailOperation.repostBtn.visibility = View.GONE
            mTitles = arrayOf(requireContext().resources.getString(R.string.feed_detail_comment))
        }

        // Undoes the hiding done by handleRequestError after an earlier failed load.
        detailCoordinatorlayout.visibility = View.VISIBLE
        hideBlankPage()

        feeddetailNavi.setImageRight1Visibility(View.VISIBLE)
        feeddetailNavi.setImageRight1Description("更多")

        // A new holder is created on each load from the feed type, with no parent, and is attached
        // to the container below.
        feedViewHolder = FeedViewHolderFactory.create(
            LayoutInflater.from(requireContext()),
            null,
            mFeedDetailViewModel.getFeedType(feedBean!!),
            getReportPageEnumId()
        )
        // A cell that has a video view is bound to VideoPlayManager with this fragment.
        val videoView = feedViewHolder?.itemView!!.findViewById<BaseVideoView>(R.id.feed_video_view)
        if (videoView != null) {
            VideoPlayManager.get().bind(videoView, this@FeedDetailFragment)
        }
        // Clearing first makes a reload replace the previous cell instead of stacking a second
        // one.
        detailFeedcontainer.removeAllViews()
        detailFeedcontainer.addView(feedViewHolder?.itemView)
        feedViewHolder?.itemView?.findViewById<HyFeedHeadContainer>(R.id.feed_item_header)?.setShowAtFeedDetail(true)

        // The pages are built before the cell gets its data; buildPagerAdapter needs feedBean to
        // be non-null.
        setupPagerAndTabs()

        feedViewHolder?.setData(feedBean)
        feedViewHolder?.updateUI()
        if (feedViewHolder is FeedBaseViewHolder) {
            (feedViewHolder as FeedBaseViewHolder).onShowInDetail()
        }
        // Tab selection and revealing the scroll area wait until the cell has been laid out.
        feedViewHolder?.itemView?.post { onFeedViewPosted() }

        // When hosted in FeedDetailActivity, that activity's root view gets a transparent
        // background.
        if (requireContext() is FeedDetailActivity) {
            val activity = requireContext() as FeedDetailActivity
            activity.findViewById<RelativeLayout>(R.id.root_view).background = requireContext().resources.getDrawable(R.drawable.transparent)
        }
        feeddetailNavi.setImageRight1ClickListener(ClickListenerWrapper(View.OnClickListener {
            reportMoreClick()
            onShareClick()
        }))

        // Posts the loaded bean as event -14 for other subscribers; doFeedOperation here has no
        // branch for -14, so this fragment ignores its own event.
        val detailEvent = DetailEvent(-14)
        detailEvent.setFeed(feedBean)
        RxBus.getDefault().post(detailEvent)
        UserManager2.getInstance().refreshUserInfo()
        // For job feeds commentTabIndex is 0 after setupPagerAndTabs, so this reaches the single
        // comment page.
        if (isJobFeed) {
            val itemView = pageViews!![commentTabIndex] as TimeLineCommentView
            itemView.onJobFeedLoaded()
        }
    }

    /**
     * feed 布局完成后选择默认tab并展示滚动区域
     */
    private fun onFeedViewPosted() {
        // Runs once per fragment, because isTabSelected stays true; type 1 selects reposts and
        // type 2 the comment tab, or only the title for anonymous feeds.
        if (!isTabSelected) {
            if (type == 1) {
                setTabColors(repostTabIndex, true)
                expandAppbarAfterLayout(false)
            } else if (type == 2) {
                if (isAnonymousSource()) {
                    updateCommentTabTitle()
                } else {
                    setTabColors(commentTabIndex, true)
                    detailViewpager.setCurrentItem(commentTabIndex)
                }
                if (!10.equals(commentId)) {
                    expandAppbarAfterLayout(false)
                }
            }
            isTabSelected = true
        }
        // Shown on every call, even when the tab choice was skipped.
        detailScrollRv.visibility = View.VISIBLE
        detailFeedcontainer.visibility = View.VISIBLE
    }

    /**
     * Waits for the next global layout of the feed container, so totalScrollRange reflects the
     * cell's height, then animates; false collapses the appbar, and the listener removes itself so
     * it runs only once.
     */
    private fun expandAppbarAfterLayout(expanded: Boolean) {
        detailFeedcontainer.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                Log.d("IReportPageView", "onGlobalLayout: " + detailFeedcontainer.height)
                detailAppbar.setExpanded(expanded, true)
                detailFeedcontainer.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Only anonymous feeds count as comment-only here; job and recruitment feeds are not included.
     */
    private fun isCommentOnlyTab(): Boolean {
        return isAnonymousSource()
    }

    /**
     * Both branches forward the flag to CommentPopupFactory for this context.
     */
    private fun setPopupVisible(isVisible: Boolean) {
        if (isVisible) {
            CommentPopupFactory.setVisibleState(context, true)
        } else {
            CommentPopupFactory.setVisibleState(context, false)
        }
    }

    private fun onBackClicked() {
        activity?.finish()
    }

    /**
     * Only the first successful response with data picks the default tab, using the size of the
     * repost list; later responses are ignored.
     */
    private fun onRankFeedLoaded(response: BaseResponse<FeedRepostsBean>?) {
        if (response != null && response.data != null && response.isStatusOk() && scrollModeEndCheck) {
            val feedList = response.data.feedList
            selectDefaultTab(feedList?.size ?: 0)
            scrollModeEndCheck = false
        }
    }

    /**
     * Acts only on a "PASS" status for this feed's circle, and writes the new bilateral value to
     * the circle model, the bean and the field.
     */
    private fun onCircleRelationEvent(event: CircleRelationEvent) {
        if (feedBean?.getCircleId() == event.getCircleId() && event.getStatus() == "PASS") {
            Logger2.e("circledev", "FeedDetail_CircleRelationEvent:" + event.getCircleBilateral())
            mCircleViewModel.circleLiveData.value?.setCircleBilateral(event.getCircleBilateral())
            feedBean?.circleBilateral = event.getCircleBilateral()
            circleBilateral = event.getCircleBilateral()
            // No toast when the new value is 3 or 5.
            if (circleBilateral != 3 && circleBilateral != 5) {
                ToastUtil.show(HyApp.getContext(), "加圈成功")
            }
        }
    }

    /**
     * stpl 15 marks recruitment feeds and stpl 14 job feeds.
     */
    private fun isRecruitmentFeed(): Boolean {
        return feedBean?.sourceFeed?.stpl == 15
    }

    private fun isFromIdentityPage(): Boolean {
        return sourcePageId == 32
    }

    /**
     * True for bilateral values 1 and 4.
     */
    private fun isCircleJoined(): Boolean {
        return circleBilateral == 1 || circleBilateral == 4
    }

    /**
     * Builds a FeedUserBean from the id, name and avatar that UserManager2 holds for the current
     * user.
     */
    private fun buildCurrentUser(): FeedUserBean {
        val user = FeedUserBean()
        user.userId = UserManager2.getInstance().getUserId()
        user.userName = UserManager2.getInstance().getUserInfo().userName
        user.avatar = UserManager2.getInstance().getUserInfo().avatar
        return user
    }

    /**
     * 指定了type时选择对应tab，否则有转发时默认到转发，其次有评论时到评论
     */
    private fun selectDefaultTab(repostCount: Int) {
        // An explicit type of 1 or 2 wins; any other explicit value leaves the tabs as they are.
        if (type != -1) {
            when (type) {
                1 -> {
                    setTabColors(repostTabIndex, true)
                    detailViewpager.setCurrentItem(repostTabIndex)
                    return
                }
                2 -> {
                    setTabColors(commentTabIndex, true)
                    detailViewpager.setCurrentItem(commentTabIndex)
                    return
                }
            }
        } else {
            // Reposts first, then comments, then repost as the fallback; for example 0 reposts and
            // 3 comments selects the comment tab, and 0 of both selects the repost tab.
            if (repostCount > 0) {
                setTabColors(repostTabIndex, true)
                detailViewpager.setCurrentItem(repostTabIndex)
            } else if (FeedBeanUtils.getCommentCount(feedBean) > 0) {
                setTabColors(commentTabIndex, true)
                detailViewpager.setCurrentItem(commentTabIndex)
            } else {
                setTabColors(repostTabIndex, true)
                detailViewpager.setCurrentItem(repostTabIndex)
            }
        }
    }

    /**
     * True only when the flag is present and true; a missing flag counts as not anonymous.
     */
    private fun isAnonymousSource(): Boolean {
        return feedBean?.sourceFeed?.anonymous != null && feedBean?.sourceFeed?.anonymous!!
    }

    /**
     * Read on each access, so it follows whatever bean is loaded.
     */
    private val isJobFeed: Boolean
        get() = feedBean?.sourceFeed?.stpl == 14

    /**
     * 初始化热门动态轮播
     */
    private fun showHotFeedBanner() {
        // Each call installs a new adapter; clicks open the rank list for circleBean, or for a
        // bean built from the feed's circle name and id when no circleBean was passed.
        val adapter: BaseFeedAdapter<CircleHotFeed> = CircleHotFeedAdapter(requireContext())
        hotFeedFlipper?.setAdapter(adapter)
        hotFeedFlipper?.setAutoStart(true)
        //轮播图切换时间
        hotFeedFlipper?.setFlipInterval(3000)
        // Fast repeat clicks are ignored, and the rank click is reported after the launch.
        adapter.setOnItemClickListener(object : BaseFeedAdapter.OnItemClickListener<CircleHotFeed> {
            override fun onItemClick(data: CircleHotFeed, position: Int) {
                if (!ClickGuard.isFastClick()) {
                    if (circleBean != null) {
                        RankListActivityLauncher.Builder()
                            .setMCircleBean(circleBean)
                            .setSource(1)
                            .lunch(requireContext())
                    } else {
                        val bean = CircleBean()
                        bean.setCircleName(FeedBeanUtils.getCircleName(feedBean))
                        bean.setCircleId(FeedBeanUtils.getCircleId(feedBean))
                        RankListActivityLauncher.Builder()
                            .setMCircleBean(bean)
                            .setSource(1)
                            .lunch(requireContext())
                    }
                    reportRankClick()
                }
            }
        })
    }

    /**
     * 热门动态数据显示，无数据时隐藏
     */
    private fun showHotFeed(data: List<CircleHotFeed>?) {
        // Sets hasHotFeed after reporting exposure, so scroll checks do not report it again until
        // the flipper leaves view.
        if (data != null && !data.isEmpty()) {
            showHotFeedBanner()
            hotFeedLayout.visibility = View.VISIBLE
            hasHotFeed = true
            val adapter = hotFeedFlipper?.getAdapter()
            // If the flipper holds an adapter of another type this is null, and no data is set.
            val circleHotFeedAdapter = if (adapter is CircleHotFeedAdapter) adapter else null
            circleHotFeedAdapter?.setData(data)
            circleHotFeedAdapter?.notifyDataSetChanged()
            hotFeedFlipper?.startFlipping()

            animateHotFeed()
            reportHotFeedShow()
        } else {
            hotFeedLayout.visibility = View.GONE
        }
    }

    /**
     * 热门动态切换动画
     */
    fun animateHotFeed() {
        // The outgoing item slides up 55dp and the incoming one rises from 55dp below to 0, each
        // in 300ms; at density 2 that is 110px.
        val animationUp =
            ObjectAnimator.ofFloat(hotFeedFlipper, "translationY", 0f, -DensityUtils.dp2pxFloat(requireContext(), 55f))
        val animationDown =
            ObjectAnimator.ofFloat(hotFeedFlipper, "translationY", DensityUtils.dp2pxFloat(requireContext(), 55f), 0f)
        animationDown.duration = 300
        animationUp.duration = 300
        hotFeedFlipper?.setOutAnimation(animationUp)
        hotFeedFlipper?.setInAnimation(animationDown)
    }

    /**
     * 更多按钮点击上报
     */
    private fun reportMoreClick() {
        // Event 106 with page type 14 and the resolved feed id.
        val event = StatEvent()
        event.setEventId(106)
        event.setFeedIds(arrayOf(FeedBeanUtils.resolveFeedId(feedBean)))
        event.setPageType(14)
        val reportManager = ReportManager.getInstance()
        reportManager!!.report(event)
    }

    /**
     * Only a non-empty rank list reaches showHotFeed; any other response leaves the layout
     * unchanged.
     */
    private fun onHotFeedRank(response: BaseResponse<CircleFeedRankData>?) {
        if (response != null && response.data != null &&
            response.isStatusOk() && CollectionUtils2.isNotEmpty(response.data.circleFeedRankList)
        ) {
            showHotFeed(response.data.circleFeedRankList)
        }
    }

    /**
     * Three layouts: anonymous feeds keep the default indices and use anonymousCommentTabIndex,
     * normal feeds have both tabs, and job or recruitment feeds swap the indices so
     * commentTabIndex points at their single page.
     */
    private fun setupPagerAndTabs() {
        buildPagerAdapter(detailViewpager)
        mTabLayout.setViewPager(detailViewpager)
        // Anonymous feeds only get their single comment tab titled here.
        if (isAnonymousSource()) {
            updateCommentTabTitle()
        } else if (!isJobFeed && !isRecruitmentFeed()) {
            // Called twice so that both tab titles get their counts; the repost call comes last.
            setCurrentTab(commentTabIndex)
            setCurrentTab(repostTabIndex)
        } else {
            //只有评论tab
            commentTabIndex = 0
            // After the swap repostTabIndex is 1, which no page occupies; onDestroy and
            // updateArrowMargin skip the repost page for these feeds.
            repostTabIndex = 1
            setCurrentTab(0)
        }
    }

    /**
     * Builds the page list anew on each call, with one view per title, the type chosen by
     * comparing the title with the resource strings.
     */
    private fun buildPagerAdapter(vPager: DetailViewPager) {
        vPager.setSlide(false)
        // A new list replaces the old one, so the adapter and all index lookups refer to the views
        // built in this call.
        pageViews = ArrayList()
        for (i in mTitles.indices) {
            val title = mTitles[i]
            if (title == requireContext().resources.getString(R.string.feed_detail_repost)) {
                val repostView = DetailRepostView(requireContext())
                // pureRepostId takes precedence over feedId, as in loadData.
                var id = feedId
                if (!TextUtils.isEmpty(pureRepostId)) {
                    id = pureRepostId
                }
                repostView.setData(id, feedBean!!, commentId, score)

                repostView.setRepostItemClickListener(object : DetailRepostView.RepostItemClickListener {
                    // Does nothing while feedBean is null; otherwise it moves to the repost tab,
                    // plays the repost animation and refreshes the count title.
                    override fun onRepostSuccess() {
                        if (feedBean != null) {
                            setTabColors(repostTabIndex, true)
                            detailViewpager.setCurrentItem(repostTabIndex)
                            playRepostAnim()
                            setCurrentTab(repostTabIndex)
                        }
                    }

                    // Deletion and revocation both return to the repost tab and refresh its count;
                    // revocation also shows a toast.
                    override fun onRepostDeleted() {
                        setTabColors(repostTabIndex, true)
                        detailViewpager.setCurrentItem(repostTabIndex)
                        setCurrentTab(repostTabIndex)
                    }

                    override fun onRepostRevoked() {
                        setTabColors(repostTabIndex, true)
                        detailViewpager.setCurrentItem(repostTabIndex)
                        setCurrentTab(repostTabIndex)
                        ToastUtil.show(requireContext(), "撤销成功")
                    }
                })
                pageViews?.add(repostView)
            } else if (title == requireContext().resources.getString(R.string.feed_detail_comment)) {
                val commentView = TimeLineCommentView(requireContext())
                commentView.initHeader()
                commentView.setOnAppbarCollapseListener(object : BaseRepostAndCommentView.AppbarCollapseListener {
                    // Uses the distance onExpand recorded; for example with scrollRange 300, a
                    // pending 120 animates 120, a pending 300 animates 300 and sets
                    // needScrollToComment, and 0 lets the comment page handle the collapse itself.
                    override fun onCollapse(offset: Int) {
                        scrollMode = scrollModeEnd
                        needScrollToComment = false
                        // Both branches clear pendingScrollOffset, so each recorded distance is
                        // used once.
                        if (pendingScrollOffset > 0 && pendingScrollOffset < scrollRange) {
                            animateAppBarOffset(pendingScrollOffset, false)
                            pendingScrollOffset = 0
                        } else if (pendingScrollOffset > 0) {
                            needScrollToComment = true
                            animateAppBarOffset(scrollRange, false)
                            pendingScrollOffset = 0
                        } else {
                            // With nothing pending, the comment page handles the offset itself.
                            val commentView = pageViews?.get(getCommentIndex()) as TimeLineCommentView
                            commentView.onAppbarCollapse(offset)
                        }
                    }

                    // When the appbar is not fully collapsed, this measures how far the target's
                    // bottom lies below the screen top, less what has been consumed, and animates
                    // the appbar by that amount, capped at the remaining range.
                    override fun onExpand(offsetConsume: Int, target: View?) {
                        scrollMode = scrollModeStart
                        // When the appbar is already fully collapsed, it cannot move, so the
                        // comment page scrolls directly.
                        if (Math.abs(appBarOffset) != detailAppbar.totalScrollRange) {
                            scrollRange = 0
                            needScrollToComment = false
                            val location = IntArray(2)
                            target?.getLocationOnScreen(location)
                            // Example: target top 400, height 60, consumed 20 gives dy 440. The !!
                            // requires a non-null target on this path.
                            val dy = location[1] + target!!.measuredHeight - offsetConsume
                            // Example: totalScrollRange 800 with appBarOffset -300 leaves 500.
                            scrollRange = detailAppbar.totalScrollRange - Math.abs(appBarOffset)
                            // dy 440 under a range of 500 is animated as is; dy 700 is capped at
                            // 500 and sets needScrollToComment; dy of 0 or less does nothing.
                            if (dy > 0 && dy < scrollRange) {
                                pendingScrollOffset = dy
                                animateAppBarOffset(dy, true)
                            } else if (dy > 0) {
                                pendingScrollOffset = scrollRange
                                needScrollToComment = true
                                animateAppBarOffset(scrollRange, true)
                            }
                        } else {
                            // The same method the offset listener calls once a start-mode jump
                            // reaches full collapse.
                            val commentView = pageViews?.get(getCommentIndex()) as TimeLineCommentView
                            commentView.scrollToComment()
                        }
                    }
                })
                var id = feedId
                if (!TextUtils.isEmpty(pureRepostId)) {
                    id = pureRepostId
                }
                // The comment page shares this fragment's blank page and always gets a score of
                // 0.0.
                commentView.initData(
                    id,
                    feedBean = feedBean!!,
                    commentId = commentId,
                    score = 0.0,
                    isCommentFromMsg = isCommentFromMsg,
                    blankPage = detailBlankpage
                )
                pageViews?.add(commentView)
            }
        }
        // The adapter holds the same list as pageViews, so page positions match the indices used
        // elsewhere.
        vPager.setAdapter(RepostAndCommentAdapter(pageViews!!, mTitles))
    }

    private fun getCommentIndex(): Int {
        return if (isAnonymousSource()) {
            anonymousCommentTabIndex
        } else commentTabIndex
    }

    /**
     * Pages are pre-built views: instantiateItem adds one and returns it as its own key, so
     * isViewFromObject can compare the view with the key directly.
     */
    inner class RepostAndCommentAdapter(private val views: List<View>, private val titles: Array<String>) : PagerAdapter() {
        override fun getCount(): Int {
            return views.size
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view == o
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val v = views[position]
            container.addView(v)
            return v
        }

        /**
         * The view is only removed from the container, and the same instance is added again when
         * the page returns.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(views[position])
        }
    }

    /**
     * 更新tab上的转发数或评论数
     */
    private fun setCurrentTab(index: Int) {
        // Writes "title count" to the given tab without changing the selection; an index matching
        // neither tab only posts the arrow update.
        if (index == repostTabIndex) {
            val tabView = mTabLayout.getTabAt(repostTabIndex) as TextView
            tabView.text = requireContext().resources.getString(R.string.feed_detail_repost) +
                " " + NumberUtils.formatCount(FeedBeanUtils.getRepostCount(feedBean))
        } else if (index == commentTabIndex) {
            val tabView = mTabLayout.getTabAt(commentTabIndex) as TextView
            tabView.text = requireContext().resources.getString(R.string.feed_detail_comment) +
                " " + NumberUtils.formatCount(FeedBeanUtils.getCommentCount(feedBean))
        }
        // The arrow update is posted even when no title changed.
        postUpdateTabs()
    }

    /**
     * 匿名内容只有评论tab时更新评论tab
     */
    private fun updateCommentTabTitle() {
        // currentTab is set to 0 because anonymous feeds have only the comment page.
        currentTab = 0
        val tabView = mTabLayout.getTabAt(anonymousCommentTabIndex) as? TextView
        tabView?.setTextColor(requireContext().resources.getColor(R.color.Blk_1))
        val commentViewTab = mTabLayout.getTabAt(anonymousCommentTabIndex) as? TextView
        commentViewTab?.text = requireContext().resources.getString(R.string.feed_detail_comment) +
            " " + NumberUtils.formatCount(FeedBeanUtils.getCommentCount(feedBean))
        postUpdateTabs()
    }

    /**
     * Records the tab as current, colors it Blk_1 (or Blk_4 when scroll is false) and the other
     * tab Blk_4, then rewrites the chosen tab's title with its count.
     */
    private fun setTabColors(index: Int, scroll: Boolean) {
        currentTab = index
        // Every caller here passes true, so the chosen tab is always drawn in Blk_1.
        val textColorId = if (scroll) R.color.Blk_1 else R.color.Blk_4
        if (index == repostTabIndex) {
            val tabView = mTabLayout.getTabAt(repostTabIndex) as? TextView
            tabView?.setTextColor(requireContext().resources.getColor(textColorId))
            val commentTabView = mTabLayout.getTabAt(commentTabIndex) as? TextView
            commentTabView?.setTextColor(requireContext().resources.getColor(R.color.Blk_4))
            val repostViewTab = mTabLayout.getTabAt(repostTabIndex) as? TextView
            repostViewTab?.text =
                requireContext().resources.getString(R.string.feed_detail_repost) + " " + NumberUtils.formatCount(FeedBeanUtils.getRepostCount(feedBean))
        } else if (index == commentTabIndex) {
            val tabView = mTabLayout.getTabAt(commentTabIndex) as? TextView
            tabView?.setTextColor(requireContext().resources.getColor(textColorId))
            val repostTabView = mTabLayout.getTabAt(repostTabIndex) as? TextView
            repostTabView?.setTextColor(requireContext().resources.getColor(R.color.Blk_4))
            val commentViewTab = mTabLayout.getTabAt(commentTabIndex) as? TextView
            commentViewTab?.text = requireContext().resources.getString(R.string.feed_detail_comment) +
                " " + NumberUtils.formatCount(FeedBeanUtils.getCommentCount(feedBean))
        }
        postUpdateTabs()
    }

    private fun postUpdateTabs() {
        // Posting defers the arrow update to a later message, so tab widths are read after the
        // title changes have gone through layout.
        mHandler.post { updateArrowMargin(this) }
    }

    private fun animateAppBarOffset(offset: Int, isExpand: Boolean) {
        animateAppBarOffset(offset, isExpand, 200L)
    }

    /**
     * 通过 behavior 的嵌套滚动逐帧移动 appbar
     */
    private fun animateAppBarOffset(offset: Int, isExpand: Boolean, duration: Long) {
        // Animates from 0 to offset and feeds each frame's change to the appbar behavior;
        // expanding uses onNestedPreScroll with a positive dy, and otherwise onNestedScroll gets
        // the negated change as unconsumed dy.
        var tempValue = 0
        // Example: offset 200 over 200ms with frames at 0, 37 and 90 gives changes of 37 and 53.
        val valueAnim = ValueAnimator.ofInt(0, offset).setDuration(duration)
        valueAnim.addUpdateListener { animation: ValueAnimator ->
            val animatedValue = animation.animatedValue as Int
            // tempValue is updated after each frame, so the changes add up exactly to offset.
            val offsetConsume = animatedValue - tempValue
            val layoutParams = detailAppbar.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = layoutParams.behavior as DetailBehavior
            // The cast requires the appbar's behavior to be a DetailBehavior; any other behavior
            // throws here on the first frame.
            if (isExpand) {
                Logger2.e("feeddev111", "offsetConsume: $offsetConsume")
                behavior.onNestedPreScroll(detailCoordinatorlayout, detailAppbar, detailScrollRv, 0, offsetConsume, IntArray(2), 0)
            } else {
                behavior.onNestedScroll(detailCoordinatorlayout, detailAppbar, detailScrollRv, 0, 0, 0, -offsetConsume, 0)
            }
            tempValue = animatedValue
        }
        valueAnim.start()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the shared page id stops repost events from acting on this page while it is not
        // in front.
        currentPageId = ""
        setPopupVisible(false)
        FeedActions.release()
        FeedPopupManager.release()
    }

    override fun onResume() {
        super.onResume()
        // Marks this instance as the page in front; FeedActions and FeedPopupManager bound here
        // are released in onPause.
        currentPageId = pageId

        // as? gives null before the first load, when pageViews is still null, and then nothing is
        // resumed.
        val itemView = pageViews?.get(getCommentIndex()) as? TimeLineCommentView
        itemView?.resume()

        FeedActions.bindRootView(feeddetailRootView).bindActivity(requireActivity())
        FeedPopupManager.bind(this).attachView(feeddetailRootView).start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in initData.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
        // The stored instance is needed here; removing a different one would leave this listener
        // attached.
        detailAppbar.removeOnOffsetChangedListener(appBarOffsetListener)
        val commentView = pageViews?.get(getCommentIndex()) as? TimeLineCommentView
        commentView?.release()
        // Job and recruitment feeds have no repost page; for anonymous feeds index 0 holds the
        // comment view, so the as? cast gives null and nothing more is released.
        if (!isJobFeed && !isRecruitmentFeed()) {
            val repostView = pageViews?.get(repostTabIndex) as? DetailRepostView
            repostView?.release()
        }
    }

    private fun hideBlankPage() {
        detailBlankpage.visibility = View.GONE
    }

    /**
     * Copies the argument list on each call.
     */
    override fun getFeedIdList(): Array<String> {
        return feedIdList.toTypedArray()
    }

    /**
     * js 更新 feed 中锚点链接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnchorLinkUpdate(event: UpdateAnchorExecutor.JsAnchorEvent) {
        // Matches on the feed id inside the holder's data rather than feedBean, so it needs a
        // built cell.
        val holder = feedViewHolder
        if (holder == null || holder.mData.sourceFeed.feedId != event.getFeedId()) {
            return
        }

        val feed = holder.mData

        // Existing anchors are rewritten only where their link url equals the event's original
        // action; all other anchors stay as they are.
        if (feed.sourceFeed.anchorIndices != null) {
            for (anchorIndex in feed.sourceFeed.anchorIndices) {
                for (anchor in anchorIndex.getAnchors()) {
                    if (anchor.getLinkUrl() == event.getOriginalAction()) {
                        anchor.setLinkName(event.getActionShow())
                        anchor.setLinkDesc(event.getActionDesc())
                        anchor.setLinkUrl(event.getAction())
                    }
                }
            }
        } else {
            // With no anchors yet, a single entry is created with index -1, link type 1 and type
            // 5, holding the event's name, description and action.
            val anchorIndices = ArrayList<ActionInfo>()
            val anchorIndex = ActionInfo()
            anchorIndex.setIndex(-1)
            val anchors = ArrayList<Anchor>()
            val anchor = Anchor()
            anchor.setLinkName(event.getActionShow())
            anchor.setLinkDesc(event.getActionDesc())
            anchor.setLinkUrl(event.getAction())
            anchor.setLinkType(1)
            anchor.setType(5)
            anchors.add(anchor)
            anchorIndex.setAnchors(anchors)
            anchorIndices.add(anchorIndex)
            holder.mData.sourceFeed.anchorIndices = anchorIndices
        }

        // The link content is rebuilt from the changed anchors before part -2 of the cell is
        // redrawn.
        FeedBeanUtils.updateLinkContent(holder.mData)
        holder.notifyPartUpdate(arrayListOf(-2))
    }

    /**
     * 处理feed操作事件
     */
    private fun doFeedOperation(event: DetailEvent) {
        // Events arriving before the first load are dropped; types without a branch, including
        // -14, are ignored.
        val bean = feedBean ?: return

        // Each branch first checks that the event concerns this bean, through isCommentTarget,
        // isRepostTarget or isSameFeed, before touching tabs or counts.
        when (event.getType()) {
            -13 -> {
                // Refreshes the comment tab: its title alone for anonymous feeds, otherwise its
                // color and title.
                if (event.isCommentTarget(bean)) {
                    if (isAnonymousSource()) {
                        updateCommentTabTitle()
                    } else {
                        setTabColors(commentTabIndex, true)
                    }
                }
            }
            -12 -> {
                // The comment count is copied only when the event's feed equals this bean by
                // equals.
                val eventFeed = event.getFeed()
                // The count copy and the tab refresh below are separate checks, so one can happen
                // without the other.
                if (eventFeed != null && eventFeed == bean) {
                    FeedBeanUtils.setCommentCount(feedBean, FeedBeanUtils.getCommentCount(eventFeed))
                }
                if (event.isCommentTarget(bean)) {
                    if (isAnonymousSource()) {
                        updateCommentTabTitle()
                    } else {
                        setTabColors(commentTabIndex, true)
                    }
                }
            }
            -11 -> {
                //转发数更新
                if (event.isSameFeed(bean)) {
                    // The new repost count is written into the bean before setCurrentTab reads it
                    // back for the title.
                    FeedBeanUtils.setRepostCount(bean, event.getRepostCount())
                    setCurrentTab(repostTabIndex)
                }
            }
            -10 -> {
                // Refreshes the comment title; unlike -13 and -12 it does not recolor the tabs.
                if (event.isSameFeed(bean)) {
                    if (isAnonymousSource()) {
                        updateCommentTabTitle()
                    } else {
                        setCurrentTab(commentTabIndex)
                    }
                }
            }
            -9 -> {
                //feed删除
                if (event.isSuccess()) {
                    // A successful delete of this feed closes the page; deleting one of its
                    // reposts updates the list and count instead.
                    if (event.isSameFeed(bean)) {
                        requireActivity().finish()
                        return
                    }
                    // The false flag is passed on to removeSelfRepost; -7 below passes true.
                    if (event.isRepostTarget(bean)) {
                        FeedRepostUtils.removeSelfRepost(bean, false)
                        setCurrentTab(repostTabIndex)
                    }
                } else {
                    // A failed delete sets the blank page to status -3.
                    detailBlankpage.setStatus(-3)
                }
            }
            -8 -> {
                // Same handling as -13.
                if (event.isCommentTarget(bean)) {
                    if (isAnonymousSource()) {
                        updateCommentTabTitle()
                    } else {
                        setTabColors(commentTabIndex, true)
                    }
                }
            }
            -7 -> {
                // Same as the repost-delete path of -9 but with true passed to removeSelfRepost.
                if (event.isRepostTarget(bean)) {
                    // removeSelfRepost changes the bean, so the title refresh must come after it.
                    FeedRepostUtils.removeSelfRepost(bean, true)
                    setCurrentTab(repostTabIndex)
                }
            }
            -6 -> {
                // Reply events go to handleCommentEvent, which decides between a popup and a tab
                // refresh.
                if (event.isCommentTarget(bean)) {
                    val comment = event.getCommentResponse()
                    // A comment event must carry a response whose data is a CommentReplyBean.
                    handleCommentEvent(comment!!.data as CommentReplyBean)
                }
            }
            -5 -> {
                // The repost response must carry RepostPostResponseBean data; this branch passes
                // true and plays the repost animation.
                if (event.isRepostTarget(bean)) {
                    val res = event.getRepostResponse()
                    // The !! requires a response on the event.
                    FeedRepostUtils.addSelfRepost(bean, res!!.data as RepostPostResponseBean, true)
                    setCurrentTab(repostTabIndex)
                    playRepostAnim()
                }
            }
            -4 -> {
                // Same as -5 but passes false and plays no animation.
                if (event.isRepostTarget(bean)) {
                    val res = event.getRepostResponse()
                    // The cast requires RepostPostResponseBean data, as in -5.
                    FeedRepostUtils.addSelfRepost(bean, res!!.data as RepostPostResponseBean, false)
                    setCurrentTab(repostTabIndex)
                }
            }
        }
    }

    /**
     * 二级评论通知：有根评论时弹出回复列表并高亮，否则切到评论tab
     */
    private fun handleCommentEvent(commentBean: CommentReplyBean) {
        // A valid root comment id means a reply, so a popup offers to jump to it; otherwise only
        // the comment tab is refreshed.
        if (StringUtils2.isValid(commentBean.rootCommentId)) {
            if (isAnonymousSource()) {
                updateCommentTabTitle()
                // Anonymous feeds locate the comment in their single page without switching tabs.
                FeedPopupHelper.create(activity).setOnClickListener { endInfo: View -> handleCommentClick(commentBean, this, endInfo) }
                    .show(FeedPopupHelper.Type.COMMENT)
            } else {
                // Normal feeds refresh the count first; the popup click then switches to the
                // comment tab before locating.
                setCurrentTab(commentTabIndex)
                FeedPopupHelper.create(activity)
                    .setOnClickListener { v: View ->
                        onCommentPopupClick(this, commentBean, v)
                    }.show(FeedPopupHelper.Type.COMMENT)
            }
        } else {
            // Refresh only, with no popup, for a comment that has no root.
            if (isAnonymousSource()) {
                updateCommentTabTitle()
            } else {
                setTabColors(commentTabIndex, true)
            }
        }
    }

    /**
     * Marks the comment for highlighting before asking the anonymous comment page to locate it by
     * id.
     */
    private fun handleCommentClick(commentBean: CommentReplyBean, container: FeedDetailFragment, endInfo: View) {
        commentBean.highlight = true
        (container.pageViews!![container.anonymousCommentTabIndex] as TimeLineCommentView).locateComment(commentBean.commentId, true)
    }

    /**
     * Switches the pager to the comment tab first, so the page that locates the comment is the
     * visible one.
     */
    private fun onCommentPopupClick(container: FeedDetailFragment, commentBean: CommentReplyBean, endInfo: View) {
        container.setTabColors(container.commentTabIndex, true)
        container.detailViewpager.setCurrentItem(container.commentTabIndex)
        commentBean.highlight = true
        (container.pageViews!![container.commentTabIndex] as TimeLineCommentView).locateComment(commentBean.commentId, true)
    }

    /**
     * Builds and shows the share dialog; isSharing stays true from just before it shows until it
     * is dismissed.
     */
    private fun onShareClick() {
        if (feedBean == null) {
            return
        }
        // The cast requires a FragmentActivity host.
        val dialog = HyShareDialog(requireContext() as FragmentActivity, "feed")
        val panels = FeedShareDialogUtil.getShareItems(requireContext(), feedBean!!, "", dialog, sourcePageId)

        // The share data request uses type 10 for job feeds and 5 for all others.
        val followRequest = FeedFollowRequest()
        if (isJobFeed) {
            followRequest.setType(10)
        } else {
            followRequest.setType(5)
        }
        // The id sent is feedId from arguments, even when the detail was loaded by pureRepostId.
        followRequest.setFeed_id(feedId)

        // Channel list handed to the dialog together with the share-data observable.
        val channels = arrayListOf(2, 3, 4, 1, 7, 6)
        val shareChatData = ShareChatData()
        shareChatData.setChatShareData(feedBean)
        val chatObservable =
            ApiManager.getShareApi().getShareData(ApiHolder.getHeaders(), ApiHolder.getParams(followRequest))
        // Share clicks are reported through FeedActionUtil, and menu clicks go to
        // onShareMenuClick.
        dialog.setChatShareObservable(chatObservable, channels)
            .setShareClickListener(object : ShareClickListener {
                override fun onClick(dialog: ShareDialog, order: Int, info: ShareInfo): Boolean {
                    FeedActionUtil.reportShareClick(order, feedBean)
                    return false
                }
            })
            .setMenuItems(panels)
            .setOnMenuClickListener { dialog1, channel, shareInfo ->
                onShareMenuClick(dialog1, channel, shareInfo)
            }
            .setChatShareData(shareChatData)
            .setShareResultListener(ShareResultCallback(feedBean, this))
            .setOnDismissListener {
                isSharing = false
            }

        // Set before show; the dismiss listener clears it.
        isSharing = true
        // Job and recruitment feeds get fixed bottom-item lists; every other feed uses the default
        // bottom row.
        if (isJobFeed) {
            dialog.setBottomItems(intArrayOf(2, 3, 4, 1, 7)).show()
        } else if (isRecruitmentFeed()) {
            dialog.setBottomItems(intArrayOf(11, 1, 4, 2, 7)).show()
        } else {
            dialog.setShowDefaultBottom(true).show()
        }
    }

    /**
     * Both shareInfo and feedBean must be non-null here because of the !!.
     */
    private fun onShareMenuClick(dialog: ShareDialog, channel: Int, shareInfo: ShareInfo?): Boolean {
        FeedShareDialogUtil.onMenuClick(requireContext(), channel, shareInfo!!, feedBean!!, FeedMenuCallback(this), dialog)
        return true
    }

    /**
     * Plays over the tab area of the operation view.
     */
    private fun playRepostAnim() {
        val repostAnimView = HyFeedRepostAnim.get(requireContext())
        repostAnimView.play(detailOperation.detailTabs)
    }

    /**
     * feed 内容区域是否仍有部分未被 appbar 滚出
     */
    private fun isFeedVisible(): Boolean {
        // Example: a container bottom of 900 with offset -400 counts as visible; with offset -950
        // it does not.
        return detailFeedcontainer.bottom > Math.abs(appBarOffset)
    }

    /**
     * A repost event acts only on the page in front, while no share dialog is open and while part
     * of the feed is still visible.
     */
    private fun onFeedRepostEvent(t: FeedRepostEvent) {
        // All three checks must pass before the feed itself is examined.
        if (pageId != currentPageId || isSharing || !isFeedVisible()) return

        if (feedBean != null && feedBean!!.sourceFeed != null) {
            // Only picture-template feeds that are not reposts and have no secondhand data
            // continue, and then only for the listed stpl values.
            if (FeedBeanUtils.isPicTpl(feedBean!!.tpl) && !FeedBeanUtils.isFromRepost(feedBean)) {
                if (feedBean?.sourceFeed?.secondhand == null) {
                    when (feedBean!!.sourceFeed.stpl) {
                        1, 2, 3, 4, 7, 15, 16 -> loadFeedBoard()
                        else -> {}
                    }
                }
            }
        }
    }

    private fun loadFeedBoard() {
        // Posted to the main executor; sets status 12 and runs a FeedActions share flow of type 2
        // if feedBean is still set.
        HyApp.getExecutors().mainThread().execute {
            detailBlankpage.setStatus(12)
            if (feedBean != null) {
                FeedActions.prepare(feedBean!!).withType(2).withCallback(ShareDialogCallback(this)).execute()
            }
        }
    }

    /**
     * 热门动态点击上报
     */
    private fun reportRankClick() {
        // Event 325 with the circle name and id joined by an underscore.
        val event = StatEvent()
        event.setEventId(325)
        event.setFeedRef(FeedBeanUtils.getCircleName(feedBean) + "_" + FeedBeanUtils.getCircleId(feedBean))
        event.setPageType(14)
        val reportManager = ReportManager.getInstance()
        reportManager?.report(event)
    }

    /**
     * 调整转发/评论列表头部箭头位置，对准对应tab中心
     */
    private fun updateArrowMargin(container: FeedDetailFragment) {
        // Each arrow is placed at its tab's center minus 4dp; the comment arrow also adds the
        // repost tab's width. For example with tabs 120px and 100px at density 2, the repost arrow
        // sits at 52 and the comment arrow at 162.
        if (container.isAnonymousSource()) {
            (container.pageViews?.get(container.anonymousCommentTabIndex) as TimeLineCommentView?)?.setHeaderArrowMarginLeft(
                (container.mTabLayout.getTabAt(container.anonymousCommentTabIndex) as TextView).width / 2.0f - DensityUtils.dp2px(container.requireContext(), 4f)
            )
        } else if (!container.isJobFeed && !container.isRecruitmentFeed()) {
            (container.pageViews?.get(container.repostTabIndex) as DetailRepostView?)?.setHeaderArrowMarginLeft(
                (container.mTabLayout.getTabAt(container.repostTabIndex) as TextView).width / 2.0f - DensityUtils.dp2px(container.requireContext(), 4f)
            )
            (container.pageViews?.get(container.commentTabIndex) as TimeLineCommentView?)?.setHeaderArrowMarginLeft(
                (container.mTabLayout.getTabAt(container.repostTabIndex) as TextView).width +
                    (container.mTabLayout.getTabAt(container.commentTabIndex) as TextView).width / 2.0f - DensityUtils.dp2px(container.requireContext(), 4f)
            )
        } else {
            (container.pageViews?.get(container.commentTabIndex) as TimeLineCommentView?)?.setHeaderArrowMarginLeft(
                (container.mTabLayout.getTabAt(container.commentTabIndex) as TextView).width / 2.0f - DensityUtils.dp2px(container.requireContext(), 4f)
            )
        }
    }

    /**
     * 招聘 feed 聊天入口
     */
    private fun onChatClick(view: View?) {
        // Reports event 343 for page type 96 before opening chat for the resolved feed id.
        val event = StatEvent()
        event.setPageType(96)
        event.setEventId(343)
        event.setFeedIds(arrayOf(FeedBeanUtils.resolveFeedId(feedBean)))
        event.setFeedRef(FeedBeanUtils.getCircleName(feedBean) + "_" + FeedBeanUtils.getCircleId(feedBean))
        event.setFeedId(FeedBeanUtils.getFeedId(feedBean))
        val reportManager = ReportManager.getInstance()
        reportManager?.report(event)
        ActJumpUtil.startChatActivity(context, FeedBeanUtils.resolveFeedId(feedBean), 0, feedBean)
    }

    /**
     * 招聘 feed 拨打电话
     */
    private fun onPhoneCall(view: View?) {
        // Does nothing when the feed has no phone number; otherwise it opens the dialer with a
        // formatted tel: URI and reports event 388.
        if (!TextUtils.isEmpty(feedBean?.sourceFeed?.tel)) {
            // ACTION_DIAL only fills in the dialer; the user still places the call.
            val intent = Intent(Intent.ACTION_DIAL)
            val countryCode = PhoneUtils.getCountryCode()
            // The number is formatted with the device country code before it goes into the URI.
            intent.data = Uri.parse("tel:" + PhoneUtils.formatPhone(countryCode, feedBean?.sourceFeed?.tel ?: ""))
            context?.startActivity(intent)

            val event = StatEvent()
            event.setEventId(388)
            event.setPageType(96)
            event.setFeedRef(FeedBeanUtils.getCircleName(feedBean) + "_" + FeedBeanUtils.getCircleId(feedBean))
            val reportManager = ReportManager.getInstance()
            reportManager?.report(event)
        }
    }

    /**
     * 底部操作栏：招聘 feed 显示联系方式，其他显示转发评论入口
     */
    fun bindBottomLayout() {
        // Job feeds get a contact bar, with or without a phone row; other feeds get the repost and
        // comment bar.
        if (isJobFeed) {
            bottomLayout.removeAllViews()
            val chat: View?
            var phone: View? = null
            // The phone layout is chosen only when a number exists; otherwise phone stays null and
            // gets no listener.
            if (!TextUtils.isEmpty(feedBean?.sourceFeed?.tel)) {
                val mView = LayoutInflater.from(activity).inflate(R.layout.layout_feed_detail_job_contact, null, false)
                chat = mView.findViewById(R.id.tv_chat)
                phone = mView.findViewById(R.id.layout_phone)
                bottomLayout.addView(mView)
            } else {
                val mView = LayoutInflater.from(activity).inflate(R.layout.layout_feed_detail_job_contact_nophone, null, false)
                chat = mView.findViewById(R.id.tv_chat)
                bottomLayout.addView(mView)
            }
            chat?.setOnClickListener { v: View -> onChatClick(v) }
            phone?.setOnClickListener { v: View -> onPhoneCall(v) }
        } else {
            // Bump feeds return before anything is removed or added, so bottomLayout keeps what it
            // already held.
            if (FeedBeanUtils.isBumpFeed(feedBean))
                return

            // Inflated with no parent and added to bottomLayout at the end, after the old views
            // are removed.
            val bottomView = LayoutInflater.from(activity).inflate(R.layout.layout_bottom_operate, null, false)
            bottomLayout.removeAllViews()

            val llCommentOperate = bottomView.findViewById<LinearLayout>(R.id.ll_operate)
            val rlRepost = bottomView.findViewById<RelativeLayout>(R.id.rl_repost)
            val rlComment = bottomView.findViewById<RelativeLayout>(R.id.rl_comment)
            val tvTextHint = bottomView.findViewById<TextView>(R.id.tv_text_hint)
            val textRepost = bottomView.findViewById<TextView>(R.id.tv_repost)

            //匿名和招聘信息隐藏转发评论入口，只显示提示
            if (!isAnonymousSource() && !isRecruitmentFeed()) {
                llCommentOperate.visibility = View.VISIBLE
                tvTextHint.visibility = View.GONE
            } else {
                llCommentOperate.visibility = View.GONE
                tvTextHint.visibility = View.VISIBLE
            }
            // Captured by the repost click lambda, so a second tap while the popup is showing
            // dismisses it.
            var popup: CommentPopupFactory? = null
            //转发
            rlRepost.setOnClickListener {
                // Copied into a local so the null check and the dismiss use the same instance.
                val current = popup
                if (current != null && current.isShowing()) {
                    current.dismiss()
                    return@setOnClickListener
                }

                popup = CommentPopupFactory.create(context, !TextUtils.isEmpty(FeedBeanUtils.getUserId(feedBean)))
                popup!!.setOnRepostClickListener(FeedActionCallback(this))
                    .showAtView(textRepost, -10)
            }

            // Same checks and report as the operation view's comment button.
            val commentClickListener = View.OnClickListener {
                if (context is FragmentActivity && feedBean != null) {
                    //检测快速点击
                    if (ClickGuard.isFastClick())
                        return@OnClickListener
                    if (!checkCircleJoin())
                        return@OnClickListener
                    val event = StatEvent()
                    event.setEventId(323)
                    event.setFeedId(FeedBeanUtils.getFeedId(feedBean))
                    event.setPageType(14)
                    event.setClickType("SINGLE_CLICK")
                    val reportManager = ReportManager.getInstance()
                    reportManager!!.report(event)

                    FeedRepostUtils.openCommentHalfScreen(context as FragmentActivity, feedBean!!, null, 14, 0, null)
                }
            }
            // The hint text opens the same comment flow, so anonymous and recruitment feeds can
            // still comment.
            rlComment.setOnClickListener(commentClickListener)
            tvTextHint.setOnClickListener(commentClickListener)

            // Added last, after all listeners are set.
            bottomLayout.addView(bottomView)
        }
    }

    /**
     * 热门动态进入可见区域时上报曝光
     */
    private fun updateHotFeedVisibility(animate: Boolean = false) {
        // Counts the flipper as visible when its bottom is below the status bar plus navigation
        // bar and its top is above the screen's bottom edge.
        if (hotFeedFlipper == null) {
            return
        }
        if (hotFeedLayout.visibility == View.VISIBLE) {
            // Window coordinates are used, so the result follows the appbar's scroll.
            val location = IntArray(2)
            hotFeedFlipper!!.getLocationInWindow(location)
            val bottom: Int = location[1] + hotFeedFlipper!!.height
            val topLimit = DensityUtils.getStatusBarHeight(requireContext()) + feeddetailNavi.height
            val screenHeight = DensityUtils.getScreenHeight(requireContext())
            val hotFeedTop = location[1]

            // With animate set, exposure is reported whenever the flipper is visible, even if it
            // already was.
            if (bottom > topLimit && hotFeedTop < screenHeight && animate) {
                hasHotFeed = true
                reportHotFeedShow()
                return
            }
            // Example: a top limit of 180 with the flipper's top at 150 and height 80 gives a
            // bottom of 230, so it is visible and reported once.
            if (bottom > topLimit && hotFeedTop < screenHeight && !hasHotFeed) {
                hasHotFeed = true
                reportHotFeedShow()
            }
            // Leaving view clears the flag, so the next entry into view reports exposure again.
            if (bottom <= topLimit || hotFeedTop >= screenHeight) {
                hasHotFeed = false
            }
        }
    }

    /**
     * 上报热门动态曝光
     */
    private fun reportHotFeedShow() {
        // Exposure event 76 with page type 14.
        val reportEvent2 = ReportEvent2()
        reportEvent2.setEventId(76)
        // The content uses the loaded feed's circle when there is one, otherwise circleBean, and
        // stays unset when both are null.
        if (feedBean != null) {
            reportEvent2.setContent(FeedBeanUtils.getCircleName(feedBean) + "_" + FeedBeanUtils.getCircleId(feedBean))
        } else if (circleBean != null) {
            reportEvent2.setContent(circleBean!!.getCircleName() + "_" + circleBean!!.getCircleId())
        }
        reportEvent2.setPageType(14)
        val reportManager = ReportManager.getInstance()
        reportManager!!.reportExposure(reportEvent2)
    }
}
