package hy.sohu.com.app.circle.view.circletogether

import android.util.SparseArray
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.event.CircleMemberEvent
import hy.sohu.com.app.circle.map.view.widgets.MapTabLayout
import hy.sohu.com.app.circle.util.CircleHelper
import hy.sohu.com.app.circle.util.CircleShareUtil
import hy.sohu.com.app.circle.util.CircleUtil
import hy.sohu.com.app.circle.view.widgets.CircleTogetherHeaderView
import hy.sohu.com.app.circle.view.widgets.CircleTogetherViewPager
import hy.sohu.com.app.circle.viewmodel.CircleTogetherTags
import hy.sohu.com.app.circle.viewmodel.CircleTogetherViewModel
import hy.sohu.com.app.circle.viewmodel.CircleViewModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.widget.BackInterceptable
import hy.sohu.com.app.feedoperation.util.FeedActionUtil
import hy.sohu.com.app.feedoperation.util.FeedOperationUtil
import hy.sohu.com.app.timeline.bean.FeedBean
import hy.sohu.com.app.timeline.util.FeedIdUtil
import hy.sohu.com.comm_lib.utils.DisplayUtil
import hy.sohu.com.comm_lib.utils.LogUtil
import hy.sohu.com.comm_lib.utils.rxbus.RxBus
import hy.sohu.com.comm_lib.utils.rxbus.RxThreadMode
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.share_module.ShareGridAdapter
import hy.sohu.com.ui_lib.loading.HyBlankPage

/**
 * Circle screen. initData reads the intent extras, loadData requests the circle info, and
 * published feeds are routed into the section fragment stored under key 1.
 */
class CircleTogetherActivityOld : BaseActivity(), BackInterceptable {

    private lateinit var appBarLayout: AppBarLayout
    private var viewPager: CircleTogetherViewPager? = null
    private lateinit var rootView: RelativeLayout
    private lateinit var circleTopTab: MapTabLayout
    private var circleTag: String? = null
    private lateinit var offsetListener: AppBarLayout.OnOffsetChangedListener

    private var currentItem = 0
    private var hasLoaded: Boolean = false
    
    // Feed to insert into circle
    private var pendingFeed: FeedBean? = null
    private var isCollapsed = false
    private var fromProtocol = false
    private lateinit var blankPage2: HyBlankPage

    private lateinit var circleTogetherViewModel: CircleTogetherViewModel

    private lateinit var circleViewModel: CircleViewModel
    private var sourcePage: Int = 0
    private var lastClickTime = 0L
    private var sourceClick: Int = 0
    private var isFirstLoad = false
    private var currentTab = 0

    private var mapTabPosition = 0
    private var mapTabPosition2 = 0
    private var isHeaderExpanded = false

    private lateinit var headerView: CircleTogetherHeaderView
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private val TAG = CircleTogetherActivityOld::class.java.simpleName

    private var circleId: String = ""
    private var circleName: String = ""
    private var circleType: String = ""
    private var circleFrom: String = ""
    private var passedSectionType: Int = 1 // Default to Square
    private var boardId: String = ""
    private var circleType2: Int = 3
    private var boardId2: String = ""
    private var circleStatus: String = "2"

    private var circleKey: String = ""
    private var sourceFeedId: String = ""
    private var joinStatus: String = ""
    private var content: String = ""

    private var mBoardId: String = ""
    private var boardId3: String = ""

    private var mapTabKey: String = ""

    private var teamJoinToken: String = ""
    private var joinTeamId: String = ""

    /**
     * insertFeed and onFeedPublished only look up key 1, the square section.
     */
    private val sectionFragments = SparseArray<CircleSectionFragment>()

    override fun loadData() {
        super.loadData()
        blankPage2.setStatus(10)
        circleViewModel.loadCircleInfo(circleId)
        circleViewModel.loadCircleExtra(circleId)
    }

    override fun swipeBackEnable(): Boolean {
        return false
    }

    override fun initData() {

        circleTogetherViewModel =
            ViewModelProvider(this).get(CircleTogetherViewModel::class.java)

        circleViewModel = ViewModelProvider(this)[CircleViewModel::class.java]

        // The guard avoids a second registration if initData runs again. onDestroy unregisters
        // with the same check.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }

        blankPage2 = findViewById(R.id.blankPage)
        if (intent.getStringExtra("circle_id") != null) {
            circleId = intent.getStringExtra("circle_id") ?: ""
        }
        if (intent.getStringExtra("circle_name") != null) {
            circleName = intent.getStringExtra("circle_name") ?: ""
        }
        if (intent.getStringExtra("content") != null) {
            content = intent.getStringExtra("content") ?: ""
        }
        if (intent.getStringExtra("circle_logo") != null) {
            boardId = intent.getStringExtra("circle_logo") ?: ""
        }

        if (intent.getStringExtra("source_feedid") != null) {
            sourceFeedId = intent.getStringExtra("source_feedid") ?: ""
        }
        if (intent.getStringExtra("jsjoinstatus") != null) {
            joinStatus = intent.getStringExtra("jsjoinstatus") ?: ""
        }

        // getIntExtra never returns null, so sourcePage always takes the extra, or 0 when it is
        // absent.
        if (intent.getIntExtra("source_page", 0) != null) {
            sourcePage = intent.getIntExtra("source_page", 0)
        }
        if (intent.getIntExtra(SOURCE_CLICK, 0) != null) {
            sourceClick = intent.getIntExtra(SOURCE_CLICK, 0)
        }
        if (intent.getStringExtra("board_id") != null) {
            boardId2 = intent.getStringExtra("board_id") ?: ""
        }
        currentTab = intent.getIntExtra("joinCircle", 0)

        if (intent?.getIntExtra("map_tab_position", 0) != null) {
            mapTabPosition = intent.getIntExtra("map_tab_position", 0)
        }

        intent?.getStringExtra("KEY_STORY_ID")?.let {
            mapTabKey = it
        }
        intent?.getStringExtra("KEY_TEAM_JOIN_TOKEN")?.let {
            teamJoinToken = it
        }
        intent?.getStringExtra("KEY_JOIN_TEAM_ID")?.let {
            joinTeamId = it
        }
        intent.getStringExtra("KEY_SIGN_ID")?.let {
            boardId3 = it
        }

        intent.getStringExtra("KEY_COMMENT_ID")?.let {
            circleTag = it
        }

        // Falls back to 0 when section_id is absent.
        passedSectionType = intent.getIntExtra("section_id", 0)

        intent.getStringExtra("rate_theme_id")?.let {
            circleType = it
        }
        intent.getStringExtra("rate_object_id")?.let {
            circleFrom = it
        }
        
        fromProtocol = intent.getBooleanExtra("from_protocol", false)
        mapTabPosition2 = intent.getIntExtra("navigateTo", 0)
        intent.getStringExtra("navigateTo_url")?.let {
            mBoardId = it
        }

        // Handle CircleBean from intent
        val bean = intent.getSerializableExtra("circle_bean") as CircleBean?
        if (bean != null) {
            // Applied after the separate extras, so a circle_bean extra overrides circle_id,
            // circle_name and circle_logo.
            circleId = bean.circleId
            circleName = bean.circleName
            boardId = bean.circleLogo?.url ?: ""
            circleType2 = bean.circleBilateral
        }

        // Built after the circle_bean override so it uses the final values. For example, name
        // "Run" and id "42" give "Run_42", and two empty strings give "_".
        circleKey = circleName + "_" + circleId
        
        // Toolbar height plus status bar. If 44dp converts to 132px and the status bar is 72px,
        // the collapsed minimum is 204px.
        collapsingToolbar.minimumHeight = DisplayUtil.dp2Px(this, 44f) + DisplayUtil.getStatusBarHeight(this)
        
        adjustTopMargins()
        updateTitleViews()
        CircleHelper.attach(rootView)
        
        initFragments()
        openCanShareRoute()
    }

    fun setViewPager(viewPager: CircleTogetherViewPager?) {
        this.viewPager = viewPager
    }
    
    fun selectTopTab(position: Int, smoothScroll: Boolean) {
        circleTopTab.setSelectedTab(position, smoothScroll)
    }

    fun setPendingFeed(feed: FeedBean?) {
        this.pendingFeed = feed
    }

    fun insertFeed() {
        LogUtil.e("insertFeed", "doInsertFeedItem")
        // One-shot: returns early when nothing is pending, and otherwise pendingFeed is cleared at
        // the end whatever the insert does.
        if (pendingFeed == null) return
        headerView.setSelectedSection(1)
        val feedBean = pendingFeed?.clone() as FeedBean
        feedBean.fromSourcePage = 78
        feedBean.inWhichPage = 78
        feedBean.circleBilateral = circleType2
        val boardList = getCircleBean2()?.getBoardListFromSection(1)
        feedBean.boardList = boardList
        feedBean.circleMasterUser = getCircleBean2()?.circleMasterUser
        feedBean.circleAdminList = getCircleBean2()?.circleAdminList
        feedBean.user_epithet = getCircleBean2()?.userEpithet
        feedBean.master_epithet = getCircleBean2()?.masterEpithet
        feedBean.admin_epithet = getCircleBean2()?.adminEpithet

        var userId: String = FeedIdUtil.getFeedUserId(feedBean)

        // Anonymous feeds never get a role tag. The master check runs first, so a master who is
        // also in circleAdminList gets the master tag.
        if (!feedBean.anonymous && userId == getCircleBean2()?.circleMasterUser?.user_id) {
            // User is circle master
            feedBean.idTagForCircle = CircleTogetherTags.getMasterTag()
        } else if (!feedBean.anonymous && getCircleBean2()?.circleAdminList?.contains(userId) == true) {
            // 用户是管理员
            feedBean.idTagForCircle = CircleTogetherTags.getAdminTag()
        }

        // Set board info
        feedBean.boardId = pendingFeed?.sourceFeed?.circle?.boardId
        feedBean.boardList = getCircleBean2()?.getBoardListFromSection(1)
        // Set board selection
        val selectedBoard = CircleBoard().apply {
            boardId = ""
            boardName = "全部"
            isLocalBoard = true
        }
        feedBean.sourceFeed?.circle?.selectedBoard = selectedBoard

        // If no fragment is stored under key 1, the feed is not inserted, but pendingFeed is still
        // cleared below.
        val fragment = sectionFragments.get(1)
        fragment?.getCircleFeedFragment()?.insertFeed(feedBean)
        pendingFeed = null
    }
    
    fun isLoaded(): Boolean {
        return hasLoaded
    }

    fun getCircleBean2(): CircleBean? {
        // Null until the circle info LiveData holds data, so every caller in insertFeed may
        // receive null fields.
        return circleViewModel.getCircleInfoLiveData()?.value?.data
    }

    fun getCircleId(): String {
        return circleId
    }

    fun getViewPager(): CircleTogetherViewPager? {
        return viewPager
    }

    /** Report button in menu。 */
    fun getComplaintItem(): ShareGridAdapter.ShareItem {
        return ShareGridAdapter.ShareItem(2, R.drawable.ic_complaints_normal, R.string.complaint)
    }

    /** Get current section type. */
    fun getCurrentSectionType(): Int {
        return getSectionTypeAt(currentItem)
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Get pending feed to insert.
     */
    fun getPendingFeed(): FeedBean? = pendingFeed

    fun getCircleBilateral(): Int = circleType2

    fun getSortType(): String = circleStatus

    fun setCircleBilateral(circleBilateral: Int) {
        circleType2 = circleBilateral
    }

    fun getManualItem(): ShareGridAdapter.ShareItem {
        return ShareGridAdapter.ShareItem(6, R.drawable.ic_operationmanual_normal, R.string.circle_manual)
    }

    fun setSortType(sortType: String) {
        circleStatus = sortType
    }

    fun getManagerRequestItem(): ShareGridAdapter.ShareItem {
        return ShareGridAdapter.ShareItem(7, R.drawable.ic_shenqingguanliyuan_normal, R.string.request_manager)
    }

    /** Check if join is requested. */
    fun isJoinRequested(): Boolean = isCollapsed

    /** Set join request status. */
    fun setJoinRequested(requested: Boolean) {
        isCollapsed = requested
    }

    /** Get quit circle item. */
    fun getQuitItem(): ShareGridAdapter.ShareItem {
        return ShareGridAdapter.ShareItem(3, R.drawable.ic_exit_normal, R.string.circle_quit)
    }

    // ====================== 圈内逻辑 ======================

    @Subscribe(threadMode = RxThreadMode.MAIN)
    fun onCircleMemberChanged(event: CircleMemberEvent) {
        // Events for other circles are ignored. The header count updates even when the circle bean
        // has not loaded yet.
        if (circleId == event.circleId) {
            getCircleBean2()?.let {
                it.userCount = event.memberCount
            }
            headerView.setMemberCount(event.memberCount)
        }
    }

    /**
     * Called when a feed is published. While the blank page is still shown, retries later.
     * Otherwise, inserts the new feed into the square section or switches to it.
     */
    override fun onFeedPublished(newfeedBean: FeedBean) {
        // Until the blank page reports load complete, this schedules refreshCircleData 500 ms
        // later and does not keep newfeedBean.
        if (!blankPage2.isLoadComplete) {
            val old = this
            blankPage2.postDelayed({ this.refreshCircleData(old) }, 500)
        } else {
            // Stored before either branch runs, because insertFeed reads pendingFeed rather than
            // taking the feed as an argument.
            pendingFeed = newfeedBean
            val itemCurrentType = getCircleBean2()?.sections?.get(currentItem)?.sectionType
            // Grab square fragment to check current board selection
            val fragment = sectionFragments.get(1)

            if (itemCurrentType == null || itemCurrentType != 1) {
                // Publish from another section: switch to square
                selectSectionTab(1)
            } else {
                // Publish from current board of square
                val boardAdapter = fragment?.getBoardAdapter()!!
                // Needs a fragment under key 1 with a board adapter, or the !! above throws
                // NullPointerException. Position -1 inserts at once, and any chosen board
                // reselects the square tab instead.
                if (boardAdapter.getSelectedPosition() == -1) {
                    // No board selected — insert immediately
                    this.insertFeed()
                } else {
                    selectSectionTab(1)
                }
            }
        }
    }

    
    /**
     * Undoes initData: drops the RxBus registration and detaches CircleHelper from the same
     * rootView it was attached to.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
        CircleHelper.detach(rootView)
        // Resets process-wide CircleUtil and CircleShareUtil state so it does not leak into the
        // next circle screen.
        CircleUtil.lastCardEnterCircle = ""
        CircleUtil.setCircleShowing(false)
        CircleShareUtil.clear()
        CircleShareUtil.setCallback(null)
        appBarLayout.removeOnOffsetChangedListener(offsetListener)
    }

    override fun onPause() {
        super.onPause()
        // Cleared on every pause, so the expanded state is not carried across a return to this
        // screen.
        isHeaderExpanded = false
        FeedOperationUtil.onPagePause()
        FeedActionUtil.reset()
        headerView.onPause()

        LogUtil.e("CircleTogether", "onPause")
    }
    
    override fun onRestart() {
        super.onRestart()
        LogUtil.e("CircleTogether", "onRestart")
    }

    companion object {
        /**
         * Intent key read in initData, and 0 when the caller omits it.
         */
        const val SOURCE_CLICK = "source_click"
    }
}
