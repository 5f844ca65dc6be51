package hy.sohu.com.app.circle.view


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.sohu.generate.CircleManagerV2ActivityLauncher
import com.sohu.generate.CircleSwitchActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.scad.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleCourseCategoryBean
import hy.sohu.com.app.circle.bean.CircleFuncVO
import hy.sohu.com.app.circle.bean.CircleJoinedItem
import hy.sohu.com.app.circle.bean.CircleManageShowV20Bean
import hy.sohu.com.app.circle.bean.CircleManageSummaryBean
import hy.sohu.com.app.circle.bean.CircleRecentVisitedBean
import hy.sohu.com.app.circle.bean.CourseGroup
import hy.sohu.com.app.circle.bean.ModifyRegisterInfoEvent
import hy.sohu.com.app.circle.view.widgets.CircleManagerHomeOverviewView
import hy.sohu.com.app.circle.view.widgets.CircleManagerHomeQuickFuncView
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import hy.sohu.com.app.circle.event.CircleAddMemberEvent
import hy.sohu.com.app.circle.event.EntryListEvent
import hy.sohu.com.app.circle.event.AdminRequestEvent
import hy.sohu.com.app.circle.event.JoinCountEvent
import hy.sohu.com.app.circle.event.SectionsChangeEvent
import unnamed.AuthRoleNames
import androidx.fragment.app.FragmentPagerAdapter
import unnamed.BaseResponseObserver
import unnamed.CircleFuncRouter
import unnamed.CircleJoinedViewModel
import unnamed.CircleActivitySwitchEvent
import unnamed.TextInfo
import unnamed.CircleRefreshEvent
import unnamed.CircleSwitchEvent
import unnamed.FragmentWrappers
import hy.sohu.com.report_module.ReportManager
import unnamed.RxBus
import unnamed.SectionsSortEvent
import unnamed.StatEvent
import unnamed.StringUtil2

/**
 * Circle management home screen. It loads one circle's home data through CircleJoinedViewModel and
 * binds it into the overview, quick-function and course-tab views. The summary is reloaded for
 * currentCircleId whenever a LiveDataBus or RxBus event reports that a member, request, section or
 * activity list changed.
 */
class CircleManagerHomeActivity : BaseActivity() {

    private lateinit var navigation: HyNavigation
    private lateinit var overviewView: CircleManagerHomeOverviewView
    private lateinit var quickFuncView: CircleManagerHomeQuickFuncView
    private lateinit var tabLayout: SmartTabLayout
    private lateinit var viewPager: androidx.viewpager.widget.ViewPager
    private lateinit var blankPage: HyBlankPage
    private lateinit var homeViewModel: CircleJoinedViewModel

    /**
     * Stays null until a summary response succeeds, and is cleared again by switchToCircle. While
     * it is null, page-view reporting is off and the switch-circle and circle-data buttons do
     * nothing.
     */
    private var summary: CircleManageSummaryBean? = null
    /**
     * Holds only successful show data; reportAndOpenFunc returns without reporting or navigating
     * while this is null.
     */
    private var showInfo: CircleManageShowV20Bean? = null
    /**
     * Every loadSummary call uses this id, so an event that arrives before any id is known asks
     * for the summary with an empty string.
     */
    private var currentCircleId: String = ""
    /**
     * Snapshot of pendingCircleId taken in initData; bindSummary reads it to tell whether the
     * screen was opened without a chosen circle.
     */
    private var initialCircleId: String? = null

    /**
     * Read once by initData and again on each retry by loadCircleHome, so it must be set before
     * initData runs to affect the first load.
     */
    @JvmField
    var pendingCircleId: String? = null

    /**
     * Kept so bindCourseTabs can remove the previous listener before adding a new one; otherwise
     * each rebind would stack listeners and report one tab selection several times.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun getContentViewResId(): Int = com.sohu.sohuhy.R.layout.activity_circle_manager_home

    override fun getReportPageEnumId(): Int = 89

    override fun getReportPageViewEnable(): Boolean = summary != null

    /**
     * Joins name and id with an underscore, and a missing part becomes empty: name "Art" with id
     * "12" gives "Art_12", and no summary gives "_".
     */
    override fun getCircleName(): String {
        val info = summary?.circleInfo
        return "${info?.circleName ?: ""}_${info?.circleId ?: ""}"
    }

    override fun getReportContent1(): String {
        // With no summary the role is looked up for 0, and a null lookup result becomes an empty
        // string.
        return AuthRoleNames.INSTANCE.getRoleName(summary?.circleInfo?.circleBilateral ?: 0) ?: ""
    }

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(com.sohu.sohuhy.R.id.circle_manager_home_nav)
        overviewView = findViewById(com.sohu.sohuhy.R.id.view_overview)
        quickFuncView = findViewById(com.sohu.sohuhy.R.id.view_quick_func)
        tabLayout = findViewById(com.sohu.sohuhy.R.id.circle_manager_home_tab)
        viewPager = findViewById(com.sohu.sohuhy.R.id.circle_manager_home_viewpager)
        blankPage = findViewById(com.sohu.sohuhy.R.id.blankPage)
    }

    /**
     * Observers are attached before loadCircleHome so that the first responses reach their
     * handlers.
     */
    override fun initData() {
        initialCircleId = pendingCircleId
        homeViewModel = FragmentWrappers.wrapActivity(this).get(CircleJoinedViewModel::class.java)
        homeViewModel.recentVisited().observe(this) { onRecentVisitedLoaded(it) }
        homeViewModel.summary().observe(this) { onSummaryLoaded(it) }
        homeViewModel.showV20().observe(this) { onShowV20Loaded(it) }
        homeViewModel.courseCategory().observe(this) { onCourseTabsLoaded(it) }
        blankPage.setNetButtonClickListener { onRetryClicked(it) }
        loadCircleHome()
    }

    /**
     * Registration is guarded so a repeated call does not register twice; onDestroy undoes it with
     * the same guard.
     */
    override fun initView() {
        blankPage.setStatus(-10)
        blankPage.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        LauncherService.bind(this)
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        navigation.setGoBackClickListener { onGoBackClicked(it) }
        navigation.setTitle(getString(com.sohu.sohuhy.R.string.circle_home_nav_title))
        overviewView.onViewDataClickListener = { onViewDataClicked(it) }
        overviewView.onSwitchCircleClickListener = { onSwitchCircleClicked() }
        quickFuncView.onFuncClickListener = { onFuncItemClicked(it) }
        quickFuncView.onAllFuncClickListener = { onAllFuncClicked() }
    }

    override fun setListener() {
        LiveDataBus.get(ModifyRegisterInfoEvent::class.java).observe(this) { onModifyRegisterInfo(it) }
        // JoinCountEvent is also handled by the RxBus subscriber onApplyCountChanged, and each
        // delivery reloads the summary separately.
        LiveDataBus.get(JoinCountEvent::class.java).observe(this, object : BaseResponseObserver<JoinCountEvent> {
            override fun onChanged(value: JoinCountEvent) {
                homeViewModel.loadSummary(currentCircleId)
            }
        })
        LiveDataBus.get(CircleRefreshEvent::class.java).observe(this) { refreshHomeOnEvent(it) }
    }

    private fun loadCircleHome() {
        // The circle now shown is loaded again, else the one the screen was opened with, so a
        // retry after switching keeps the chosen circle. An empty id is treated like no id.
        // currentCircleId then stays unchanged until onRecentVisitedLoaded supplies one.
        val targetCircleId = currentCircleId.takeIf { it.isNotEmpty() }
            ?: pendingCircleId?.takeIf { it.isNotEmpty() }
        if (targetCircleId != null) {
            currentCircleId = targetCircleId
        }
        // Called from initData and from the blank-page retry button; when neither id is set, null
        // is passed.
        homeViewModel.loadHome(targetCircleId, true)
    }

    /**
     * Has three outcomes. A successful response with an id only records that id and changes no
     * view. A successful response with an empty id, or the permission status, shows the
     * no-permission page. Anything else, including success with null data, shows status -1.
     */
    private fun onRecentVisitedLoaded(response: BaseResponse<CircleRecentVisitedBean>) {
        val recentVisitedInfo = response.data
        if (recentVisitedInfo != null && response.isStatusOk) {
            val circleId = recentVisitedInfo.circleId
            if (TextUtils.isEmpty(circleId)) {
                showNoPermission()
                return
            }
            // The id is non-empty here because of the check above; the elvis only satisfies the
            // nullable type.
            currentCircleId = circleId ?: ""
            return
        }
        // 241117: no management permission for this circle
        if (response.status == 241117) {
            showNoPermission()
            return
        }
        blankPage.setStatus(-1)
        blankPage.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    private fun onSummaryLoaded(response: BaseResponse<CircleManageSummaryBean>) {
        // Permission is checked before the data, so this status shows the no-permission page even
        // if data came with it.
        if (response.status == 241117) {
            showNoPermission()
            return
        }
        val summaryInfo = response.data
        if (summaryInfo != null && response.isStatusOk) {
            blankPage.setStatus(-3)
            summary = summaryInfo
            bindSummary()
            return
        }
        blankPage.setStatus(-1)
        blankPage.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    private fun onShowV20Loaded(response: BaseResponse<CircleManageShowV20Bean>?) {
        // A null response yields null and stops at the check below, and a failed response returns
        // at once. A failure therefore leaves the quick functions bound from the previous success.
        val showInfo = when {
            response == null -> null
            response.data != null && response.isStatusOk -> response.data
            else -> return
        }
        if (showInfo == null) {
            return
        }
        this.showInfo = showInfo
        bindQuickFuncs()
    }

    private fun onCourseTabsLoaded(response: BaseResponse<CircleCourseCategoryBean>?) {
        // Null, failed and data-less responses all end in return, so the tabs keep whatever was
        // bound before.
        val data = when {
            response == null -> null
            response.data != null && response.isStatusOk -> response.data
            else -> null
        } ?: return
        bindCourseTabs(data)
    }

    private fun bindSummary() {
        val data = summary ?: return
        // True only when the screen was opened with a null or empty id and extraInfo reports more
        // managed circles. Opened with "" and hasMoreManagedCircle true gives true; opened with
        // "12" gives false.
        val needReport = initialCircleId.isNullOrEmpty() && data.extraInfo?.hasMoreManagedCircle == true
        overviewView.bindSummary(data, needReport)
        // This follows the summary's own flag, so every reloaded summary that carries it reports
        // the page view again.
        if (data.needReport) {
            reportPageViewLog()
        }
    }

    private fun bindQuickFuncs() {
        val quickData = showInfo ?: return
        val handleInfo = quickData.handleInfo
        // Only the first menu whose modelId is "COMMON_FUNC" is used; a missing menu list or group
        // binds an empty function list, and the counts default to 0.
        val funcVOList = quickData.menuList
            ?.firstOrNull { it.modelId == "COMMON_FUNC" }
            ?.funcList ?: emptyList()
        quickFuncView.bindFuncs(
            funcVOList,
            handleInfo?.memberRequestCount ?: 0,
            handleInfo?.adminRequestCount ?: 0
        )
    }

    private fun onGoBackClicked(view: View) {
        finish()
    }

    private fun onViewDataClicked(initTab: Int) {
        openCircleDataActivity(initTab)
    }

    private fun onSwitchCircleClicked() {
        openCircleSwitch()
    }

    private fun onFuncItemClicked(vo: CircleFuncVO) {
        reportAndOpenFunc(vo)
    }

    private fun onAllFuncClicked() {
        launchCircleManagerV2()
    }

    private fun onModifyRegisterInfo(event: ModifyRegisterInfoEvent) {
        homeViewModel.loadSummary(currentCircleId)
    }

    private fun refreshHomeOnEvent(event: CircleRefreshEvent) {
        homeViewModel.loadSummary(currentCircleId)
    }

    private fun onRetryClicked(view: View) {
        loadCircleHome()
    }

    private fun bindCourseTabs(data: CircleCourseCategoryBean) {
        // Null or empty groups return before the pager is touched, so the previous adapter and
        // tabs stay in place.
        val groups = data.groups?.takeIf { it.isNotEmpty() } ?: return
        // A new adapter is built on each call and takes the currentCircleId of that moment, so
        // tabs bound after a switch load the new circle.
        viewPager.adapter = CourseGroupPagerAdapter(
            supportFragmentManager,
            currentCircleId,
            groups
        )
        tabLayout.setCustomTabView(
            com.sohu.sohuhy.R.layout.item_circle_manager_home_tab,
            com.sohu.sohuhy.R.id.tv_circle_manager_home_tab
        )
        tabLayout.setViewPager(viewPager)
        // The first tab is reported here because the listener is added only afterwards and is not
        // called for the page already shown.
        if (data.needReport) {
            val firstGroup = groups.first()
            reportCourseTabSelected(firstGroup)
        }
        pageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
        pageChangeListener = CourseGroupPageListener(groups, this)
        viewPager.addOnPageChangeListener(requireNotNull(pageChangeListener))
    }

    private fun reportAndOpenFunc(func: CircleFuncVO) {
        val data = showInfo ?: return
        // The click is reported before the router opens the function.
        ReportManager.getInstance()?.reportEvent(
            eventId = 448,
            content = func.funcName,
            sourcePage = 109,
            circleName = getCircleName(),
            content1 = getReportContent1()
        )
        CircleFuncRouter.INSTANCE.onFuncClick(this, data, currentCircleId, func)
    }

    private fun launchCircleManagerV2() {
        CircleManagerV2ActivityLauncher.Builder()
            .setMCirClrId(currentCircleId)
            .lunch(this)
    }

    private fun openCircleSwitch() {
        // Does nothing until a summary with circleInfo exists; a missing id or logo is passed as
        // "", and a missing count as 0.
        val summaryInfo = summary ?: return
        val circleInfo = summaryInfo.circleInfo ?: return
        CircleSwitchActivityLauncher.Builder(circleInfo.circleId ?: "")
            .setMCircleName(circleInfo.circleName)
            .setMCircleLogoUrl(circleInfo.circleLogo?.url ?: "")
            .setMCircleBilateral(circleInfo.circleBilateral)
            .setMNewHandleCount(summaryInfo.circleMetrics?.totalRequestCount ?: 0)
            .lunch(this)
    }

    private fun openCircleDataActivity(initTab: Int) {
        // A null summary or circleInfo returns without opening the data screen.
        val circleInfo = summary?.circleInfo ?: return
        ActivityModel.toCircleDataActivity(
            mContext,
            circleInfo.circleId,
            circleInfo.circleName,
            initTab
        )
    }

    private fun showNoPermission() {
        blankPage.setStatus(-6)
        blankPage.setNoAuthorityText(
            StringUtil2.getStringRes(com.sohu.sohuhy.R.string.circle_manager_no_permission)
        )
        blankPage.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    /**
     * These RxBus subscribers run on the main thread, and all but onCircleSwitchSelected only
     * reload the summary; show data and course tabs are not reloaded by them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplyCountChanged(event: JoinCountEvent) {
        homeViewModel.loadSummary(currentCircleId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdminRequestChanged(event: AdminRequestEvent) {
        homeViewModel.loadSummary(currentCircleId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleSwitchSelected(event: CircleSwitchEvent) {
        switchToCircle(event.circleItem)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun observerAddCircleChangeEvent(event: CircleAddMemberEvent) {
        homeViewModel.loadSummary(currentCircleId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSectionsSwitchEvent(event: TextInfo) {
        homeViewModel.loadSummary(currentCircleId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSectionsSortEvent(event: SectionsSortEvent) {
        homeViewModel.loadSummary(currentCircleId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivitySortEvent(event: EntryListEvent) {
        homeViewModel.loadSummary(currentCircleId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowOrHideActivityLayout(event: CircleActivitySwitchEvent) {
        homeViewModel.loadSummary(currentCircleId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoticeModify(event: SectionsChangeEvent) {
        homeViewModel.loadSummary(currentCircleId)
    }

    private fun switchToCircle(item: CircleJoinedItem) {
        val targetCircleId = item.circleId
        // A null id, an empty id or the current id is ignored, so choosing the shown circle again
        // triggers no reload.
        if (targetCircleId.isNullOrEmpty() || targetCircleId == currentCircleId) {
            return
        }
        currentCircleId = targetCircleId
        // Clearing both beans turns off reporting and the switch, data and function actions until
        // the new circle's responses arrive.
        summary = null
        showInfo = null
        homeViewModel.loadHome(currentCircleId, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }

    /**
     * Fixed list of groups, with one CircleCourseSectionFragment per group; a null category list
     * is passed as empty.
     */
    private class CourseGroupPagerAdapter(
        manager: FragmentManager,
        private val circleId: String,
        private val groups: List<CourseGroup>
    ) : FragmentPagerAdapter(manager) {

        override fun getCount(): Int = groups.size

        /**
         * The circle id's hash fills the high 32 bits and the position the low 32.
         * FragmentPagerAdapter finds its existing fragments by this id, so fragments cached for
         * one circle are not reused for another. Hash h at position 2 gives (h shl 32) or 2.
         */
        override fun getItemId(position: Int): Long =
            (circleId.hashCode().toLong() shl 32) or (position.toLong() and 0xffffffffL)

        override fun getItem(position: Int): Fragment {
            val group = groups[position]
            return CircleCourseSectionFragment.newInstance(
                circleId = circleId,
                groupType = group.type,
                groupName = group.typeName,
                categories = group.categories ?: emptyList()
            )
        }

        /**
         * SmartTabLayout takes the tab text from this title through setViewPager.
         */
        override fun getPageTitle(position: Int): CharSequence? = groups[position].typeName
    }

    private class CourseGroupPageListener(
        private val groups: List<CourseGroup>,
        private val activity: CircleManagerHomeActivity
    ) : ViewPager.SimpleOnPageChangeListener() {

        override fun onPageSelected(position: Int) {
            // Positions outside the list are ignored rather than indexing past its end.
            if (position in groups.indices) {
                activity.reportCourseTabSelected(groups[position])
            }
        }
    }

    /**
     * Sends stat source 449 with the circle name as message and the name
     * "typeName_firstCategoryName". Type "Beginner" with first category "Drawing" gives
     * "Beginner_Drawing", and no categories give "Beginner_".
     */
    private fun reportCourseTabSelected(group: CourseGroup) {
        val stat = StatEvent()
        stat.setSourceId(449)
        stat.setMessage(getCircleName())
        stat.setName("${group.typeName}_${group.categories?.firstOrNull()?.categoryName ?: ""}")
        ReportManager.getInstance()?.report(stat)
    }
}
