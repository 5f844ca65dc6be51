package hy.sohu.com.app.circle.view.circletogether

import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.adapter.BoardItem
import hy.sohu.com.app.circle.bean.AuditingCircleInfo
import hy.sohu.com.app.circle.bean.CircleAdminResult
import hy.sohu.com.app.circle.bean.CircleLogo
import hy.sohu.com.app.circle.bean.SectionUpdateEvent
import hy.sohu.com.app.circle.event.BoardSelectEvent
import hy.sohu.com.app.circle.event.CircleDataRequestEvent
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent
import hy.sohu.com.app.circle.event.CircleIdEvent
import hy.sohu.com.app.circle.event.CircleInfoUpdateEvent
import hy.sohu.com.app.circle.event.CircleRefreshEvent
import hy.sohu.com.app.circle.event.CircleReloadEvent
import hy.sohu.com.app.circle.map.view.CircleMapFragment
import hy.sohu.com.app.circle.map.view.widgets.MapTabLayout
import hy.sohu.com.app.circle.util.CircleUtil
import hy.sohu.com.app.circle.view.widgets.CircleTogetherHeaderView
import hy.sohu.com.app.circle.view.widgets.CircleTogetherViewPager
import hy.sohu.com.app.circle.viewmodel.CircleViewModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.ApiResponse
import hy.sohu.com.app.common.widget.BackInterceptable
import hy.sohu.com.app.timeline.util.FeedIdUtil
import hy.sohu.com.comm_lib.utils.LogUtil
import hy.sohu.com.comm_lib.utils.TextUtil
import hy.sohu.com.comm_lib.utils.rxbus.RxThreadMode
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import events.BlankPageStatusEvent
import events.TimelineFeedEvent
import statistics.ReportEvent
import statistics.StatisticsRequest

class CircleTogetherActivityOld : BaseActivity(), BackInterceptable {
    companion object {
        const val EXTRA_FROM_PROTOCOL = "from_protocol"
        const val EXTRA_SOURCE_CLICK = "source_click"
    }


    private var currentItem: Int = 0
    private var hasLoaded: Boolean = false
    private lateinit var smartTabLayout: SmartTabLayout
    private lateinit var maskView: View
    private lateinit var smartTabContainer: LinearLayout
    private lateinit var bottomContainer: LinearLayout
    private lateinit var appBarLayout: AppBarLayout
    private var viewPager: CircleTogetherViewPager? = null
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var blankPage: HyBlankPage
    private lateinit var rootView: RelativeLayout
    private lateinit var circleTopTab: MapTabLayout
    private lateinit var mapContainer: FrameLayout
    private lateinit var ivBack: ImageView
    private lateinit var ivMyTeamUp: ImageView
    private var bottomLayout: LinearLayout? = null
    private lateinit var offsetListener: AppBarLayout.c_2
    private lateinit var blankPage2: HyBlankPage
    private lateinit var circleViewModel: CircleViewModel
    private var lastClickTime = 0L
    private var sourceClick = 0
    private var pagerAdapter: BaseFragmentAdapter?=null
    private var isFirstLoad=false
    private var mapCallback: ((Boolean) -> Unit)? = null
    private var mapFragment: CircleMapFragment? = null
    private var hasLoaded2=false

    private lateinit var headerView: CircleTogetherHeaderView
    private lateinit var ivBackground: ImageView
    private lateinit var ivSearch: ImageView
    private lateinit var backIcon: ImageView
    private lateinit var topMarginView: View
    private lateinit var titleBar: HyNavigation
    private lateinit var collapsingToolbar: CollapsingToolbarLayout

    private var circleId: String = ""
    private var circleName = ""
    private var sourceFeedId: String = ""
    private var content = ""

    private val sectionFragments = SparseArray<CircleSectionFragment>()

    @Subscribe(threadMode = RxThreadMode.MAIN)
    fun onBoardSelected(event: BoardSelectEvent) {
        val boardId = event.getBoardId()
        // Looks up the fragment for the current section. If no board id matches, index stays 0 and
        // the first board is selected. If the list is null, nothing is selected.
        val fragment = sectionFragments.get(getCurrentSectionType())
        val adapter = fragment.getBoardAdapter()!!
        var index = 0
        if (adapter.getDataList() != null) {
            for (i in 0 until (fragment.getBoardAdapter()!!.getDataList().size)) {
                val item = fragment.getBoardAdapter()!!.getDataList()[i] as BoardItem
                if (item.getBoardId() == boardId) {
                    index = i
                    break
                }
            }
        } else {
            return
        }
        fragment.selectBoard(index, true, true, true)
    }

    @Subscribe(threadMode = RxThreadMode.MAIN)
    fun onFeedEvent(event: TimelineFeedEvent) {
        // Only successful events of type -9 count. These go through the same update path as feed
        // operations, with cmdType fixed at 1.
        if (event.getType() != -9) {
            return
        }
        if (!event.isSuccess()) {
            return
        }
        val feed = event.getFeed()
        feed?.let {
            updateFeedInCircle(feed.circleId, FeedIdUtil.getRealFeedId(feed), 1)
        }
    }

    @Subscribe(threadMode = RxThreadMode.MAIN)
    fun onSectionUpdate(busevent: SectionUpdateEvent) {
        // Filter-only changes and section type 5 do not reload. Any other section update reloads
        // the whole circle.
        if (busevent.updateDynamicFilter || busevent.sectionType == 5) {
            return
        }
        loadCircleData()
    }

    @Subscribe(threadMode = RxThreadMode.MAIN)
    fun onFeedOperation(event: CircleFeedOperationEvent) {
        // Only operations with status 0 are applied. Other statuses leave the header and feeds
        // untouched.
        if (event.getStatus() != 0) {
            return
        }
        val feed = event.getFeed()
        feed?.let {
            updateFeedInCircle(it.circleId, FeedIdUtil.getRealFeedId(feed), event.getCmdType())
        }
    }

    fun updateFeedInCircle(circleId: String, feedId: String, cmdType: Int) {
        // Feed events are broadcast for every circle, so updates for a different circle id are
        // dropped here.
        if (circleId != this.circleId) {
            return
        }
        headerView.onFeedChanged(cmdType)
        pagerAdapter?.let {
            // instantiateItem hands back the fragment already held for each position. Pages that
            // are not CircleFeedFragment are skipped. viewPager must be set whenever pagerAdapter
            // is.
            if (it.count > 0) {
                for (i in 0 until it.count) {
                    (it.instantiateItem(viewPager!!, i) as? CircleFeedFragment)?.updateFeed(feedId)
                }
            }
        }
    }

    @Subscribe(threadMode = RxThreadMode.MAIN)
    fun onActivityListUpdated(event: CircleIdEvent) {
        if (event.getCircleId() != circleId) {
            return
        }
        if (getCircleBean2()?.activityList.isNullOrEmpty()) {
            return
        }
        // 取最后一个类型为1的活动位置
        var index = 0
        getCircleBean2()?.activityList?.forEachIndexed { i, activity ->
            if (activity.type == 1) {
                index = i
            }
        }
        headerView.selectActivity(index)
    }

    override fun getPageKey(): String {
        // The instance hash is included so two open pages for the same circle get different keys.
        return hashCode().toString() + "-" + circleId
    }

    fun resetMyTeamUpFilter() {
        getCurrentSectionType()
        ivMyTeamUp.visibility = View.GONE
        getCircleBean2()?.getCircleFilterList(getCurrentSectionType())
    }

    @Subscribe(threadMode = RxThreadMode.MAIN)
    fun onCircleInfoUpdated(event: CircleInfoUpdateEvent) {
        val circleInfo = event.getCircleInfo() ?: return
        // A non-null circleInfo is expected to arrive with a non-null response.
        val response = event.getResponse()!!
        if (!response.isSuccessful) {
            return
        }
        if (circleInfo.circle_id != circleId) {
            return
        }
        val circleBean = getCircleBean2() ?: return
        // Creates the auditing info on first use, so the !! accesses below always see a value.
        if (circleBean.auditingCircleInfo == null) {
            circleBean.auditingCircleInfo = AuditingCircleInfo()
        }
        if (!TextUtil.isEmpty(circleInfo.circle_notice)) {
            circleBean.auditingCircleInfo!!.notice = circleInfo.circle_notice!!
        }else{
            // An empty notice clears the stored one instead of keeping the old text.
            circleBean.auditingCircleInfo!!.notice = ""
        }
        // Without a logo URL the previous logo is kept. With one, width and height must both be
        // non-null.
        if (!TextUtil.isEmpty(circleInfo.circle_logo_url)) {
            val circleLogo = CircleLogo()
            circleLogo.url = circleInfo.circle_logo_url
            circleLogo.height = circleInfo.circle_logo_height!!
            circleLogo.width = circleInfo.circle_logo_width!!
            circleBean.auditingCircleInfo!!.circleLogo = circleLogo
        }
    }

    override fun initViews() {
        super.initViews()
        headerView = findViewById(R.id.view_circle_together_header)
        ivBackground = findViewById(R.id.ivMore)
        ivSearch = findViewById(R.id.ivSearch)
        backIcon = findViewById(R.id.ivTransBack)
        topMarginView = findViewById(R.id.viewTopMargin)
        titleBar = findViewById(R.id.vTitleBar)
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout)
        smartTabLayout = findViewById(R.id.circle_together_tab)
        maskView = findViewById(R.id.v_mask)
        smartTabContainer = findViewById(R.id.ll_smart_tab)
        appBarLayout = findViewById(R.id.appbar)
        coordinatorLayout = findViewById(R.id.coordinatorLayout)
        blankPage = findViewById(R.id.blankPage)
        rootView = findViewById(R.id.rootView)
        circleTopTab = findViewById(R.id.circle_top_tab)
        mapContainer = findViewById(R.id.fl_map_fragment)
        ivBack = findViewById(R.id.iv_publish)
        ivMyTeamUp = findViewById(R.id.iv_my_teamup)
        bottomLayout = findViewById(R.id.ll_tab_container)
        bottomContainer = findViewById(R.id.ll_operation)
    }

    @Subscribe(threadMode = RxThreadMode.MAIN)
    fun onCircleRefresh(event: CircleRefreshEvent) {
        loadCircleData()
    }

    @Subscribe(threadMode = RxThreadMode.MAIN)
    fun onCircleReload(event: CircleReloadEvent) {
        loadCircleData()
    }

    @Subscribe(threadMode = RxThreadMode.MAIN)
    fun onCircleDataRequest(event: CircleDataRequestEvent) {
        // Refreshes only the circle info, not the full reload that loadCircleData does.
        circleViewModel.getCircleInfo(circleId)
    }

    @Subscribe(threadMode = RxThreadMode.MAIN)
    fun onBlankPageStatus(event: BlankPageStatusEvent) {
        // 只处理发给当前页面的事件
        if (event.getSource() !== mContext) {
            return
        }
        if (event.isLoading()) {
            blankPage2.setStatus(12)
        } else {
            blankPage2.setStatus(3)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_circle_together
    }

    override fun getNavigationMode(): Int {
        return 1
    }

    fun reportTeamUpStat() {
        val reportEvent = ReportEvent().apply {
            type = 329
            pageName = "${circleName}_$circleId"
        }
        // Reads from section 3. If that fragment is absent, isAdmin is null and "NO" is reported.
        val fragment = sectionFragments.get(3)
        val isAdmin = fragment?.getTeamUpViewModel()?.getAdminFlag()
        if (isAdmin == "true") {
            reportEvent.circleNameSource = "YES"
        } else {
            reportEvent.circleNameSource = "NO"
        }
        val boardId = fragment?.getTeamUpViewModel()?.getBoardId()
        val bean = getCircleBean2()
        var boardName = ""
        val boardList = bean?.getBoardListFromSection(3)
        if (bean != null && boardList != null) {
            // There is no break, so when ids repeat, the last matching board's name wins.
            for (item in boardList) {
                if (boardId == item.boardId) {
                    boardName = item.boardName
                }
            }
        }
        // An empty board id reports an empty entrance. Any other value, including null, reports
        // the looked-up name, which stays "" when nothing matched.
        if (boardId == "") {
            reportEvent.entrance = ""
        } else {
            reportEvent.entrance = boardName
        }
        ReportManager.getInstance()?.reportClick(reportEvent)
    }

    /**
     * 上报圈子页浏览统计
     */
    fun trackCircleTab(isNewIntent: Boolean) {
        val statisticsRequest = StatisticsRequest().apply {
            pageID = 78
            pageName = "${circleName}_$circleId"
            refInfo = content
        }
        // The fragment may not exist yet, in which case refFeedID is sent as null.
        val fragment = sectionFragments.get(getSectionTypeAt(currentItem))
        val viewModel = fragment?.getRefFeedId()
        statisticsRequest.refFeedID=viewModel
        // refFrom is filled only for a new intent, so ordinary views carry no source click.
        if (isNewIntent) {
            statisticsRequest.refFrom=sourceClick
        }
        statisticsRequest.refFeedID2=sourceFeedId
        // Section types outside 1..5 leave refInfo2 unset. Only type 1 adds refExtra.
        when (getCurrentSectionType()) {
            1 -> {
                statisticsRequest.refExtra=CircleUtil.getRefExtra()
                statisticsRequest.refInfo2="FEED"
            }
            2 -> statisticsRequest.refInfo2="SECONDHAND"
            3 -> statisticsRequest.refInfo2="TEAMUP"
            4 -> statisticsRequest.refInfo2="JOB"
            5 -> statisticsRequest.refInfo2="SCORE"
        }
        ReportManager.getInstance()?.reportPageView(statisticsRequest)
    }

    override fun getStatusBarColor(): Int {
        return R.color.transparent
    }

    /**
     * 上报申请管理员的结果
     */
    fun onAdminReportResult(response: ApiResponse<CircleAdminResult>?) {
        val reportEvent = ReportEvent().apply {
            type = 313
            pageName = "${circleName}_$circleId"
        }
        // A null response reports nothing. An OK status with null data also reports nothing.
        if (response != null) {
            if (response.isStatusOk()) {
                val adminResult: CircleAdminResult? = response.data
                if (adminResult != null) {
                    val mHintTxt =
                        if (adminResult.pass == true) TextUtil.getString(
                            R.string.circle_admin_success) else TextUtil.getString(
                            R.string.circle_admin_level_low_report)
                    reportEvent?.circleNameSource=mHintTxt
                    ReportManager.getInstance()?.reportClick(reportEvent)
                }
            } else if (response.status == 243013) {
                val mHintTxt = TextUtil.getString(R.string.circle_admin_has_request_report)
                reportEvent?.circleNameSource=mHintTxt
                ReportManager.getInstance()?.reportClick(reportEvent)
            }
            LogUtil.print("report")
        }
    }

    override fun registerListener() {
    }

    fun addScrollListener(fragment: CircleFeedFragment) {
        fragment.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scrollState = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only movement while the user is dragging is forwarded. Fling and settle scrolls
                // do not move the sections.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    LogUtil.d(
                        "zfc",
                        "Publish onScrolled dy = $dy"
                    )
                    scrollToSection(this@CircleTogetherActivityOld,dy)
                }
            }
        })
    }


    fun setRefreshPending(pending: Boolean) {
        // The flag is stored in hasLoaded.
        hasLoaded = pending
    }

}
