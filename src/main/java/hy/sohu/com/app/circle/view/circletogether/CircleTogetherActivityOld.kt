/*
 * Runs the circle screen: a collapsing header whose title bar fades in as the app bar scrolls, a
 * ViewPager of section tabs built by BaseFragmentAdapter, and a top tab that swaps the pager for a
 * CircleMapFragment. initData reads intent extras into fields, creates the view models, registers
 * with RxBus and prepares both fragments; loadData then asks CircleViewModel for circle info, and
 * the circleInfoData observer that setLiveDataObserve installs (called from initListeners) fills
 * the header, title, sections, map tab and blank page. The selected section is shared state:
 * currentItem is an index into the loaded bean's sections, getCurrentSectionType maps it to a
 * section type, and sectionFragments holds the pager's fragments keyed by that type. RxBus
 * subscriber methods and LiveDataBus observers patch the cached CircleBean and the fragments when
 * feeds, boards, members or membership change. onResume attaches the app-bar offset listener, and
 * onPause and onDestroy remove it.
 */
package hy.sohu.com.app.circle.view.circletogether

import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.sohu.generate.TeamUpPublishActivityLauncher
import config.HeaderConfig
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActionHelper
import hy.sohu.com.app.actions.executor.ActionLauncher
import hy.sohu.com.app.circle.bean.SectionMode
import hy.sohu.com.app.circle.map.view.CircleMapFragment
import hy.sohu.com.app.circle.map.view.widgets.MapTabLayout
import hy.sohu.com.app.circle.view.widgets.CircleTogetherHeaderView
import hy.sohu.com.app.circle.view.widgets.CircleTogetherViewPager
import hy.sohu.com.app.circle.viewmodel.CircleTogetherViewModel
import hy.sohu.com.app.circle.viewmodel.CircleViewModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.widget.BackInterceptable
import hy.sohu.com.app.timeline.bean.FeedBean
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter
import hy.sohu.com.comm_lib.utils.DensityUtils
import unnamed.Logger2
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import kotlin.math.abs
import unnamed.StatEvent
import unnamed.ToastUtil
import com.sohu.generate.TeamUpMyActivityLauncher
import hy.sohu.com.app.circle.bean.CircleFeedItem
import hy.sohu.com.app.circle.bean.CircleSection
import hy.sohu.com.app.circle.util.CircleUtil
import hy.sohu.com.comm_lib.utils.KeyValueStore
import hy.sohu.com.comm_lib.utils.UrlUtil
import hy.sohu.com.ui_lib.pickerview.PickerListUtil
import kotlin.math.min
import reportdata.FeedReportEvent
import android.text.TextUtils
import androidx.core.util.forEach
import com.sohu.generate.RateObjectDetailActivityLauncher
import com.sohu.generate.RateTopicDetailsActivityLauncher
import hy.sohu.com.app.circle.event.CircleAnonymousEvent
import hy.sohu.com.app.circle.event.CircleBilateralEvent
import hy.sohu.com.app.circle.event.CircleBoardRequiredEvent
import hy.sohu.com.app.circle.event.CircleInfoEvent
import hy.sohu.com.app.circle.teamup.event.TeamUpPublishEvent
import hy.sohu.com.app.circle.util.CircleAdminHelper
import hy.sohu.com.app.circle.util.CircleHelper
import hy.sohu.com.app.circle.util.CircleShareUtil
import hy.sohu.com.app.webview.jsbridge.jsexecutor.TeamUpExecutor
import hy.sohu.com.comm_lib.utils.TextUtil
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.RxBus
import rate.RateObjectBean
import android.content.Context
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import hy.sohu.com.app.circle.event.AnonymousStatusEvent
import hy.sohu.com.app.circle.map.viewmodel.CircleMapViewModel
import hy.sohu.com.app.circle.map.viewmodel.SwitchMapTabModel
import unnamed.UserManager2
import hy.sohu.com.comm_lib.permission.PermissionUtil
import unnamed.SpUtilMigrations
import hy.sohu.com.comm_lib.utils.gson.GsonUtil
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.sohu.generate.RateObjectCreateActivityLauncher
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.event.RateObjectEvent
import hy.sohu.com.app.common.dialog.ChatShareData
import hy.sohu.com.app.common.dialog.CommonDialogUtil
import hy.sohu.com.app.common.dialog.HyPicShareDialog
import hy.sohu.com.app.common.dialog.HyShareDialog
import hy.sohu.com.app.common.net.BaseHeader
import hy.sohu.com.app.common.net.CmtApi
import hy.sohu.com.app.feedoperation.util.ShareReportUtil
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow
import hy.sohu.com.app.home.bean.ShareInfoRequest
import hy.sohu.com.share_module.OnShareClickListener
import hy.sohu.com.share_module.ShareDialog
import hy.sohu.com.share_module.ShareGridAdapter
import hy.sohu.com.share_module.ShareItem
import hy.sohu.com.ui_lib.common.utils.StateListModel
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.dialog.popdialog.HalfPopItem
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialog
import unnamed.CollectionUtils2
import androidx.recyclerview.widget.RecyclerView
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
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.util.FeedIdUtil
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import events.BlankPageStatusEvent
import events.TimelineFeedEvent
import statistics.StatisticsRequest
import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.event.CircleMemberEvent
import hy.sohu.com.app.circle.viewmodel.CircleTogetherTags
import hy.sohu.com.app.feedoperation.util.FeedActionUtil
import hy.sohu.com.app.feedoperation.util.FeedOperationUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import hy.sohu.com.app.circle.view.BlankFragment
import hy.sohu.com.app.common.dialog.DialogHelper
import hy.sohu.com.app.feedoperation.util.FeedOperationHelper
import hy.sohu.com.app.resource.ResourceConfig
import hy.sohu.com.comm_lib.utils.ClickUtil
import hy.sohu.com.comm_lib.utils.SafeClickListener
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.DoubleClickToTopListener

class CircleTogetherActivityOld : BaseActivity(), BackInterceptable {
    private lateinit var smartTabLayout: SmartTabLayout
    private lateinit var contentContainer: LinearLayout
    /**
     * Nullable and assigned through setViewPager; methods that use it as viewPager!!
     * (onOffsetChanged, updateFeedInCircle, initViewPagerAndTab) expect it to be set first.
     */
    private var viewPager: CircleTogetherViewPager? = null
    private lateinit var titleText: TextView
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var blankPage: HyBlankPage
    private lateinit var rootView: RelativeLayout
    private lateinit var circleTopTab: MapTabLayout
    private var circleTag: String? = null
    private lateinit var mapContainer: FrameLayout
    private lateinit var fragmentContainer: FrameLayout
    private lateinit var ivBack: ImageView
    private lateinit var ivMyTeamUp: ImageView
    private var bottomContainer: LinearLayout? = null
    private lateinit var appBarLayout: AppBarLayout
    /**
     * Running scroll position that adjustScrollOffset keeps clamped to 0..lastOffset.
     */
    private var currentPage = 0
    /**
     * Index into getCircleBean2().sections of the selected section tab. getCurrentSectionType,
     * reportClick and trackCircleTab all read it, so it must change before the section-type cache
     * is written (see setCurrentTab).
     */
    private var currentItem = 0
    private var hasLoaded = false
    /**
     * Feed waiting to be inserted into the square section (type 1); set by onFeedPublished or
     * setPendingFeed and cleared by insertFeed once inserted.
     */
    private var pendingFeed: FeedBean? = null
    /**
     * Backs isJoinRequested and setJoinRequested; ensureLatestCircleData sets it before reloading
     * the circle.
     */
    private var isCollapsed = false
    private var fromProtocol = false
    private lateinit var circleTogetherViewModel: CircleTogetherViewModel
    private lateinit var blankPage2: HyBlankPage
    private lateinit var mCircleViewModel: CircleViewModel
    /**
     * Upper bound used by adjustScrollOffset when clamping currentPage.
     */
    private var lastOffset = 0
    /**
     * Holds the verticalOffset from the previous onOffsetChanged call, so the next call can
     * compute how far the app bar moved.
     */
    private var selectedTabIndex = 0
    private lateinit var maskView: View
    private var sourcePage = 0
    private var lastClickTime: Long = 0
    private var sourceClick = 0
    /**
     * Created by setupViewPager; while null, onOffsetChanged and updateFeedInCircle treat the
     * pager as having zero pages.
     */
    private var pagerAdapter: BaseFragmentAdapter? = null
    private var pendingTask: PendingTask? = null
    private lateinit var smartTabContainer: LinearLayout
    /**
     * True while the app bar offset is inside HeaderConfig.FADE_RANGE, false once it scrolls past;
     * onOffsetChanged flips it and updateJoinButton reads it to choose between the search icon and
     * the right button.
     */
    private var isFirstLoad = false
    /**
     * Invoked with true or false when the admin submission result arrives in adminSubmitData.
     */
    private var mapCallback: ((Boolean) -> Unit)? = null
    private var currentTab = 0
    private var isFirstLoad2 = false
    private var mapTabPosition = 0
    private var mapFragment: CircleMapFragment? = null
    private var pagerFragment: CircleTogetherPagerFragment? = null
    private var mapTabPosition2 = 0
    /**
     * Set through setAllowJoin before each publish click; the companion's isMapShowing returns
     * this field.
     */
    private var isAllowJoin = false
    private var isHeaderExpanded = false
    /**
     * Busy flag for onJoinEvent: while true, further RateObjectEvent calls return at once.
     * setRefreshPending writes it.
     */
    private var hasLoaded2 = false
    private lateinit var viewCircleTogetherHeader: CircleTogetherHeaderView
    private lateinit var ivBackground: ImageView
    private lateinit var ivSearch: ImageView
    private lateinit var backIcon: ImageView
    private lateinit var viewTopMargin: View
    private lateinit var vTitleBar: HyNavigation
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    private val TAG = CircleTogetherActivityOld::class.java.simpleName
    /**
     * One-shot flag: the first circle emission that carries data clears it and calls
     * onAdminReportResultDefault, so later emissions skip that call.
     */
    private var isEnabled = true
    private var circleId = ""
    private var circleName = ""
    private var circleType = ""
    private var circleFrom = ""
    /**
     * Starts at 1; nothing shown here changes it.
     */
    private var pageType = 1
    private var circleLogo = ""
    private var sectionCount = 3
    private var boardId = ""
    private var sourceType = "2"
    private var sectionId = ""
    private var rateThemeId = ""
    private var rateObjectId = ""
    private var sourceFeedId = ""
    private var sourceFeedOpened = false
    private var content = ""
    private var navigateTo = ""
    private var navigateToUrl = ""
    private var mapBoardId = ""
    private var mapSectionId = ""
    private var extraParams = ""
    /**
     * Section fragments keyed by section type, not by tab position;
     * BaseFragmentAdapter.createFragment fills it. A lookup returns null for any type whose
     * fragment has not been created yet.
     */
    private val sectionFragments = SparseArray<CircleSectionFragment>()
    /**
     * Moves the pager to the tab whose section type equals type and asks that section's fragment
     * to refresh its boards. It needs the circle bean loaded and a cached fragment with a board
     * adapter for that type. For example, with sections of types [1, 3, 2] and type 3, the pager
     * goes to position 1.
     */
    private fun selectSectionTab(type: Int) {
        val sectionMode = getCircleBean2()!!.sections
        sectionMode?.let {
            // tabPosition goes up once for every section, matched or not, so it always equals the
            // index of the section being checked.
            var tabPosition = 0

            it.forEach { mode: SectionMode ->
                if (mode.sectionType == type) {
                    viewPager?.setCurrentItem(tabPosition)
                    val cache = sectionFragments[type]
                    val adapter = cache.getBoardAdapter()
                    val item = adapter!!.getBoards()
                    cache.refreshBoards(item, false)
                }
                ++tabPosition
            }
        }
    }
    private lateinit var mListener: AppBarLayout.OnOffsetChangedListener
    /**
     * Tracks whether the header card is on screen; onOffsetChanged updates it, and onResume only
     * calls onCardShown while it is true.
     */
    private var isHeaderCardVisible = true
    /**
     * Despite the parameter names, position is a section type (1 feed, 2 secondhand, 3 team-up, 4
     * job) and feedId is a content type passed on to publishing. Any other type only shows a
     * toast. For example, showSections with a single type-1 section calls this with (1, 272),
     * which goes on to handleJoinClick(1, 272).
     */
    private fun handleBottomAction(position: Int, feedId: Int) {
        when (position) {
            TYPE_1 -> {
                handleJoinClick(position, feedId)
            }

            TAB_SECTION_TYPE -> {
                // Opens the secondhand publish web page for this circle through ActionLauncher,
                // then reports the click with the same position.
                ActionLauncher.execute(context, "https://h5.social.example/hy-v3-h5/market/publish/v5_56/${getCircleId()}", null)
                reportClick(position)
            }

            TAB_BOARD_TYPE -> {
                // Team-up publishing gets the circle's epithets and the board list of section type
                // 3.
                TeamUpPublishActivityLauncher.Builder().setCircleId(circleId).setMCircleName(
                    circleName
                ).setAdmin_Epithet(getCircleBean2()?.adminEpithet)
                    .setMaster_Epithet(getCircleBean2()?.masterEpithet).setBoardList(
                        getCircleBean2()?.getBoardListFromSection(3)
                    ).lunch(context)
                reportClick(position)
            }

            TYPE_4 -> {
                reportClick(position)
                ActionHelper.startJobPublish(this, circleId, circleName)
            }

            else -> {
                ToastUtil.show(this, "请升级到最新版本星语发布")
            }
        }
    }
    /**
     * Picks the title bar's right button from the circle's bilateral value: 3 shows the join text,
     * 1 or 4 the manager text, 5 a disabled audit text, and anything else hides the button. The
     * isFirstLoad step that follows can hide the button again.
     */
    private fun updateJoinButton() {
        // Local helper that sets the text and also makes the button visible and enabled, undoing
        // the disabled state of the audit case.
        fun showButton(text: String) {
            vTitleBar.setRightNormalButtonText(text)
            vTitleBar.setRightNormalButtonVisibility(View.VISIBLE)
            vTitleBar.setRightNormalButtonEnabled(true)
        }

        Logger2.d(TAG, "updateJoinButton: " + context.resources.displayMetrics.density + " " + DensityUtils.getScreenHeight(context) + " width " + DensityUtils.getScreenWidth(context))
        when {
            (getCircleBean2()?.circleBilateral == TAB_BOARD_TYPE) -> {
                showButton(resources.getString(R.string.circle_together_join))
            }
            ((getCircleBean2()?.circleBilateral == TYPE_4) || (getCircleBean2()?.circleBilateral == TYPE_1)) -> {
                showButton(resources.getString(R.string.circle_together_manager))
            }
            (getCircleBean2()?.circleBilateral == JOIN_STATUS_5) -> {
                vTitleBar.setRightNormalButtonVisibility(View.VISIBLE)
                vTitleBar.setRightNormalButtonEnabled(false)
                vTitleBar.setRightNormalButtonText(resources.getString(R.string.circle_together_audit))
            }
            else -> vTitleBar.setRightNormalButtonVisibility(View.GONE)
        }

        // 头部收起时隐藏搜索图标；展开时显示搜索图标并隐藏右侧按钮
        if (!isFirstLoad) {
            ivSearch.visibility = View.GONE
            vTitleBar.setImageRight1Visibility(View.GONE)
        } else {
            // While isFirstLoad is true the right button is hidden here whatever the bilateral
            // branch chose, so it only shows once the header has scrolled past the fade range.
            ivSearch.visibility = View.VISIBLE
            vTitleBar.setImageRight1Visibility(View.VISIBLE)
            vTitleBar.setRightNormalButtonVisibility((View.GONE))
        }
    }
    /**
     * AppBarLayout reports 0 when fully expanded and a growing negative offset as it collapses.
     * This callback fades the title bar, moves the section scroll position, hides or shows the
     * header card, and passes the raw offset to the current page's timeline adapter.
     */
    private fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val absOffset = abs(verticalOffset)

        // 标题栏随头部滚动渐显，顶部 tab 渐隐
        if (absOffset < HeaderConfig.FADE_RANGE) {
            // With a FADE_RANGE of 200 and an offset of -50, progress is 0.25: the title bar and
            // top margin view get alpha 0.25 and the top tab 0.75.
            val progress = abs(verticalOffset) / HeaderConfig.FADE_RANGE
            // At full expansion progress is 0, so the invisible title bar does not take taps.
            vTitleBar.isClickable = progress > 0f

            vTitleBar.alpha = progress
            viewTopMargin.alpha = progress
            circleTopTab.alpha = 1 - progress

            // isFirstLoad only flips when the offset crosses the fade range, so updateJoinButton
            // runs once per crossing and not on every scroll frame.
            if (!isFirstLoad) {
                isFirstLoad = true
                updateJoinButton()
            }

        } else {
            // Past the fade range the title bar is fully opaque; onHeaderJoinClicked checks for
            // exactly this alpha of 1f.
            vTitleBar.alpha = 1f
            viewTopMargin.alpha = 1f
            circleTopTab.alpha = 0f

            if (isFirstLoad) {
                isFirstLoad = false
                updateJoinButton()
            }

        }
        // The change is the previous offset minus the new one. For example, going from -20 to -50
        // gives 30, so collapsing yields a positive value and expanding a negative one.
        val absDiff: Float = (selectedTabIndex - verticalOffset).toFloat()
        adjustScrollOffset(absDiff.toInt())
        selectedTabIndex = verticalOffset

        // At an offset of 0 (fully expanded) the card state is left as it was.
        if (verticalOffset != 0) {

            val absOffset: Int = abs(verticalOffset)
            // The card counts as hidden once the offset passes its hide height minus the title bar
            // and status bar heights. For example, 600 - 132 - 72 = 396, so an offset of -400
            // hides it.
            val scrollAbleHeight = viewCircleTogetherHeader.getCardHideHeight() - vTitleBar.measuredHeight - DensityUtils.getStatusBarHeight(this)

            // 判断cardView是否完全隐藏
            if (absOffset > scrollAbleHeight) {
                isHeaderCardVisible = false
                Logger2.e("xm==>", "不可见")

                // 尝试隐藏卡片
                viewCircleTogetherHeader.hideCard()

                // Turns off nested scrolling for the current section's scroll view while the card
                // is hidden; the branch below turns it back on when the card returns.
                val currentFragment = sectionFragments[getCurrentSectionType()]
                currentFragment?.getNestedScrollView()?.isNestedScrollingEnabled = false
            } else {
                // Only a change from hidden to visible calls showCard and refreshCard, so they do
                // not run again on every frame while the card stays visible.
                if (!isHeaderCardVisible && absOffset <= scrollAbleHeight) {
                    Logger2.e("xm==>", "不可见到可见")
                    viewCircleTogetherHeader.showCard()
                    viewCircleTogetherHeader.refreshCard()
                    isHeaderCardVisible = true
                    val currentFragment = sectionFragments[getCurrentSectionType()]
                    currentFragment?.getNestedScrollView()?.isNestedScrollingEnabled = true
                }
            }
        }

        // Looks up the page at currentItem through instantiateItem; only a CircleFeedFragment
        // whose list adapter is a TimelineAdapter receives the offset.
        val item: Int = pagerAdapter?.count ?: 0
        if (item > 0) {
            val timelineAdapter = (pagerAdapter?.instantiateItem(viewPager!!, currentItem) as? CircleFeedFragment)?.getListAdapter()
            if (timelineAdapter is TimelineAdapter) {
                timelineAdapter.setScrollOffset(verticalOffset)
            }
        }

    }
    /**
     * Marks a join as requested before reloading, so the next circleInfoData emission rebuilds the
     * pager and refreshes every section.
     */
    private fun ensureLatestCircleData() {
        isCollapsed = true
        mCircleViewModel.loadCircle(circleId)
    }
    /**
     * Reports a click with code 303, labelled name_id, carrying the current section fragment's tag
     * as extra. The type is set for positions 1 to 4 only; any other position reports with no
     * type. ReportManager.getInstance() must not be null.
     */
    private fun reportClick(position: Int) {
        val event: StatEvent = StatEvent()
        event.setCode(303)
        event.setLabel(circleName + "_" + circleId)
        event.setSource(32)
        event.setExtra(sectionFragments[getSectionTypeAt(currentItem)]?.getFragmentTag())
        event.setAction("SINGLE_CLICK")
        when (position) {
            TYPE_1 -> event.setType("FEED")
            TAB_SECTION_TYPE -> event.setType("SECONDHAND")
            TAB_BOARD_TYPE -> event.setType("TEAMUP")
            TYPE_4 -> event.setType("JOB")
        }
        ReportManager.getInstance()!!.report(event)
    }
    private lateinit var llSmartTab: LinearLayout
    private var mCircleId: String = ""
    private var mRootCircleId: String = ""
    private lateinit var mBlankPage: HyBlankPage
    private lateinit var appbar: AppBarLayout
    private lateinit var offsetListener: AppBarLayout.OnOffsetChangedListener
    /**
     * Joins the feed ids with "|||" and no trailing separator, so ids a, b, c give "a|||b|||c"; a
     * null or empty list gives an empty string. getCircleBean() must return non-null, since both
     * name and id use !!.
     */
    private fun shareCircleFeeds(feedList: List<CircleFeedItem>?) {
        var shareEvent = FeedReportEvent()
        val idSb = StringBuilder()
        feedList?.forEachIndexed { index, feedBean ->
            idSb.append(feedBean.feedId)
            if (index != feedList.size - 1) {
                idSb.append("|||")
            }
        }
        shareEvent.setFeedIds(idSb.toString())
        shareEvent.setReportType(61)
        shareEvent.setSourceType("3")
        shareEvent.setCircleInfo("${getCircleBean()!!.circleName}_${getCircleBean()!!.circleId}")
        ReportManager.getInstance()!!.report(shareEvent)
    }
    /**
     * Opens a fixed web activity page; the share dialog calls it when its extra item of type 6 is
     * tapped.
     */
    private fun openActivityPage() {
        ActionLauncher.launch(mContext, "https://h5.app.example/operation/activity/211116001", null)
    }
    /**
     * Adds userId and circleId query values to the complaint URL through UrlUtil.addUrlValue, then
     * launches it. The circle id comes from mCircleId.
     */
    private fun openComplaintPage() {
        var url = "https://h5.app.example/complaint/circle"
        url = UrlUtil.addUrlValue(url, "userId", getCircleBean()?.userId)
        url = UrlUtil.addUrlValue(url, "circleId", mCircleId)

        ActionLauncher.launch(mContext, url, null)
    }
    /**
     * Passes the title bar's right-button click on to the header's join view, but only while the
     * title bar is fully opaque (scrolled past the fade range).
     */
    private fun onHeaderJoinClicked(view: View) {
        if (vTitleBar.alpha == 1f) {
            viewCircleTogetherHeader.mJoin.performClick()
        }
    }
    private fun onTabSelected(it: Int) {
        setCurrentTab(it)
    }
    /**
     * Bound to the blank page's network retry button in initListeners; sections are reloaded along
     * with the circle.
     */
    private fun onRetryClicked(view: View) {
        // 重新加载圈信息
        mCircleViewModel.loadCircle(circleId)
        mCircleViewModel.loadSections(circleId)
    }
    /**
     * Bound to the my-team-up icon; passes the circle id and name, both epithets and the boards of
     * section type 3.
     */
    private fun openTeamUpActivity(view: View) {
        TeamUpMyActivityLauncher.Builder()
            .setMyCircleId(mCircleId)
            .setMyCircleName(circleName)
            .setMaster_Epithet(getCircleBean()?.masterEpithet)
            .setAdmin_Epithet(getCircleBean()?.adminEpithet)
            .setBoardList(getCircleBean()?.getBoardListFromSection(3))
            .lunch(mContext)
    }
    /**
     * Sends event type 365 with content for tab 0 or tab 1; any other position sends nothing.
     */
    private fun reportTabSwitch(position: Int) {
        when (position) {
            0 -> { //圈子页
                val event = StatEvent()
                event.setEventType(365)
                event.setCircleId(mRootCircleId)
                event.setContent("圈子")
                ReportManager.getInstance()?.reportEvent(event)
            }
            1 -> { //地图页
                val event = StatEvent()
                event.setEventType(365)
                event.setCircleId(mRootCircleId)
                event.setContent("地图")
                ReportManager.getInstance()?.reportEvent(event)
            }
        }
    }
    /**
     * currentItem is set first because both calls after it read getCurrentSectionType. The section
     * type is then saved under the per-user, per-circle key from buildSectionCacheKey.
     */
    private fun setCurrentTab(position: Int) {
        currentItem = position
        CircleUtil.setSectionTabShown(getCurrentSectionType() == 1)
        KeyValueStore.getInstance().putInt(buildSectionCacheKey(), getCurrentSectionType())
    }
    /**
     * Puts the screen in its blocked state: it hides the tabs, header and top tab, and detaches
     * the offset listener so the title bar stays fully opaque. It then shows the empty page
     * (status 2) with a fixed message, moved below the title bar by a top margin equal to the
     * bar's measured height. The blank page's layout params must be RelativeLayout.LayoutParams.
     */
    private fun hideCircleTabs() {
        llSmartTab.visibility = View.GONE
        appbar.removeOnOffsetChangedListener(offsetListener)
        vTitleBar.setImageRight1Visibility(View.GONE)
        vTitleBar.setImageRight2Visibility(View.GONE)
        vTitleBar.alpha = 1f
        mBlankPage.setEmptyContentText("该圈子已被封禁，暂时不可以查看")
        mBlankPage.setEmptyImage(R.drawable.img_yinsi)
        mBlankPage.setStatus(2)
        (mBlankPage.layoutParams as RelativeLayout.LayoutParams).setMargins(
            0,
            vTitleBar.measuredHeight,
            0,
            0
        )
        viewCircleTogetherHeader.visibility = View.GONE
        circleTopTab.visibility = View.GONE
    }
    /**
     * Adds deltaY to currentPage but keeps it within 0..lastOffset. For example, with lastOffset
     * 100 and currentPage 90, +30 is cut to +10 (giving 100); from 100, -120 is cut to -100
     * (giving 0). When currentPage is already outside the range, nothing changes.
     */
    private fun adjustScrollOffset(deltaY: Int) {
        var dy = deltaY
        if (currentPage in 0..lastOffset) {
            if (dy > 0) {
                dy = min(dy, lastOffset - currentPage)
            } else {
                if (abs(dy) > currentPage) dy = -currentPage
            }
            currentPage += dy
        }
    }
    /**
     * With several sections the user picks one from the picker. With exactly one, its type is
     * acted on at once with content type 272. A null or empty list does nothing.
     */
    private fun showSections(sections: ArrayList<CircleSection>?) {
        if (!PickerListUtil.isEmpty(sections)) {
            if (sections!!.size > 1) {
                showSectionPicker(getCircleBean())
            } else {
                handleBottomAction(sections[0].sectionType, 272)
            }
        }
    }
    private var feedBean: FeedBean? = null
    private lateinit var mViewModel: CircleTogetherViewModel
    private var jsJoinStatus = ""
    /**
     * Wires every observer this screen depends on. Of the LiveDataBus observers, only
     * CircleAnonymousEvent uses a key, computed from circleId at the moment this runs; the others
     * filter on circleId inside the callback.
     */
    private fun setLiveDataObserve() {
        mCircleViewModel.circleInfoData.observe(this) { response ->
            Logger2.d("debug_user", "get mCircleBean")

            // Empty data counts as an error only while no pages exist yet: status 1 is shown and
            // the observer stops. If pages exist, control falls through, the let block is skipped,
            // and only onLoadFinished runs.
            if (response?.data == null) {
                if (pagerAdapter == null || pagerAdapter?.count == 0) {
                    mBlankPage.setStatus(1)
                    if (!hasLoaded) {
                        hasLoaded = true
                    }
                    return@observe
                }
            }
            response?.data?.let {
                // The sort type comes from section 1's current filter and falls back to an empty
                // string when there is none.
                sortType = circleBean?.getCurrentCircleFilter(1)?.filterType ?: ""
                CircleUtil.setFilterType(sortType)
                // A circleStatus of 3 shows the closed state and returns, so neither the rest of
                // this setup nor onLoadFinished runs for that emission.
                if (circleBean!!.circleStatus == 3) {
                    showCircleClosed()
                    return@observe
                }
                // The pager fragment gets the data and current tab before CircleInfoEvent is
                // posted and before the circle is made current in CircleHelper.
                pagerFragment?.setCircleData(it)
                pagerFragment?.setCurrentTab(currentTab)
                RxBus.getDefault().post(CircleInfoEvent(circleBean!!))
                CircleHelper.setCurrentCircle(circleBean)
                circleId = circleBean!!.circleId
                circleName = circleBean!!.circleName
                // boardId holds the logo URL here, as in initData; updateTitleViews passes it to
                // the header as the avatar.
                boardId = circleBean!!.circleLogo?.url ?: ""
                jsJoinStatus = "${circleName}_${circleId}"
                pagerFragment?.setRateObjectId(rateObjectId)
                if (!hasLoaded) {
                    hasLoaded = true
                }
                // When both ids are set, the object detail opens. When only sourceFeedId is set,
                // the topic detail opens. This check runs only on the first emission of
                // circleInfoData.
                if (!sourceFeedOpened && !TextUtils.isEmpty(sourceFeedId) && !TextUtils.isEmpty(
                        objectId
                    )
                ) {
                    val rateObjectBean = RateObjectBean()
                    rateObjectBean.objectId = objectId
                    RateObjectDetailActivityLauncher.Builder()
                        .setRateObjectBean(rateObjectBean).setCircleBean(circleBean!!)
                        .setThemeName("").setThemeId(sourceFeedId).lunch(this)
                } else if (!sourceFeedOpened && !TextUtils.isEmpty(sourceFeedId)) {
                    RateTopicDetailsActivityLauncher.Builder()
                        .setTheme_id(sourceFeedId).setCircleBean(circleBean!!).lunch(
                            mContext
                        )
                }
                // Set even when neither detail page opened, so a source feed id is only acted on
                // in the first emission that carries data.
                sourceFeedOpened = true
                CircleUtil.anonymous = circleBean!!.anonymous
                circleBilateral = circleBean!!.circleBilateral
                onCircleBeanLoaded()

                // When a join was requested, the pager is rebuilt and every cached section
                // fragment refreshes its section. The flag is then cleared so later emissions skip
                // this step.
                if (isJoinRequested) {
                    setupViewPager()
                    sectionFragments.forEach { _, fragment ->
                        fragment.refreshSection()
                    }
                    isJoinRequested = false
                }
                initSectionTabs()
                resetMyTeamUpFilter()
                vTitleBar.setTitle(circleBean!!.circleName)
                viewCircleTogetherHeader.setHeader(circleBean!!)
                viewCircleTogetherHeader.setBi(circleBilateral)
                viewCircleTogetherHeader.setJoinCircle(currentTab)



                // For bilateral 3 or 5 (the values for which the publish paths show a join dialog)
                // and a currentTab of 1 or 2 from the joinCircle extra, the view model is asked to
                // update the circle's state.
                if ((circleBilateral == 3 || circleBilateral == 5)
                    && (currentTab == 1 || currentTab == 2)
                ) {
                    mCircleViewModel.updateCircleState(
                        mContext,
                        circleBean!!
                    )
                }
                resetSections()
                // The share helper gets the fresh bean and the selected section index, so share
                // actions use the current section.
                CircleShareUtil.let {
                    it.setCircleBean(circleBean)
                    it.setSectionIndex(selectedSectionIndex())
                }
                onResumeRefresh()
                // The map top tab is shown only when mapEntry is exactly true; false or null hides
                // it.
                if (it.mapEntry == true) {
                    // 是否有地图tab
                    circleTopTab.visibility = View.VISIBLE
                    refreshMapTabs()

                } else {
                    circleTopTab.visibility = View.GONE
                }
                // Status 3 is the value this class uses throughout to end the loading or error
                // state of the blank page.
                mBlankPage.setStatus(3)

                if (isEnabled) {
                    isEnabled = false
                    onAdminReportResultDefault()
                }
            }
            // Runs for every emission that gets this far, including empty-data ones once pages
            // exist.
            viewCircleTogetherHeader.onLoadFinished()
        }
        mCircleViewModel.bannerData.observe(this) { response ->
            if (response?.data != null) {
                // A banner response without data leaves the current banner as it is.
                viewCircleTogetherHeader.setBannerData(response.data)
            }
        }

        // A passed pre-check opens an input dialog (at most 200 characters) for the reason of the
        // admin request; a failed one is handled by CircleAdminHelper. Every response, failed ones
        // included, is then passed to onAdminReportResult for reporting.
        mViewModel.adminApplyData.observe(this) { response ->
            if (response?.isStatusOk() == true) {
                response.data?.let {
                    if (it.pass == true) {
                        ActionHelper.showInputDialog(
                            this,
                            TextUtil.getString(hy.sohu.com.app.R.string.request_manager_submit),
                            TextUtil.getString(hy.sohu.com.app.R.string.request_manager),
                            200,
                            TextUtil.getString(hy.sohu.com.app.R.string.request_manager_reason),
                            InputSubmitHandler(this)
                        )
                    } else {
                        CircleAdminHelper.handleAdminResult(this, it)
                    }
                }
            }
            onAdminReportResult(response)
        }
        // The blank page is cleared for every result; mapCallback, if set, learns whether the
        // submission succeeded.
        mViewModel.adminSubmitData.observe(this) { response ->
            mBlankPage.setStatus(3)
            if (response?.isStatusOk() == true) {
                ToastUtil.show(
                    this,
                    TextUtil.getString(hy.sohu.com.app.R.string.circle_admint_submit_success)
                )
                mapCallback?.invoke(true)

            } else {
                mapCallback?.invoke(false)

            }
        }

        // The key is circleId's hash at registration time, so only anonymous events for that id
        // reach this observer.
        LiveDataBus.get(CircleAnonymousEvent::class.java).observeWithKey(circleId.hashCode(), this) { event ->
            updateAnonymousStatus(event)
        }

        // Only PASS events for this circle change anything; REJECT and other statuses are ignored.
        LiveDataBus.get(CircleBilateralEvent::class.java).observe(this) {
            if (it.circleId == circleId) {
                if (it.status == "PASS") {
                    circleBilateral = it.bilateral
                    circleBean?.circleBilateral = circleBilateral
                    resetSections()
                    // The new bilateral value goes to the square section (type 1) feed fragment
                    // and its view model only once the pager has pages.
                    if (pagerAdapter?.let { it.count > 0 } == true) {
                        val modeFragment = sectionFragments[1]
                        modeFragment?.getFeedFragment()?.setCircleBilateral(circleBilateral)
                        val list = modeFragment?.getSectionViewModel()
                        list?.updateBilateral(circleBilateral)
                    }
                    // For bilateral 1, 2 or 4, the section result is handled again only while
                    // isFirstLoad is true (header within the fade range).
                    if (circleBean?.circleBilateral == 4 || circleBean?.circleBilateral == 1
                        || circleBean?.circleBilateral == 2
                    ) {
                        if (isFirstLoad) {
                            handleSectionsResult(circleBean?.sections)
                        }
                    }
                } else if (it.status == "REJECT") {
                }
            }
        }

        // After a team-up publish, section 3 becomes the selected section.
        LiveDataBus.get(TeamUpPublishEvent::class.java).observe(this) {
            if (it.published) {
                selectedSection = 3
            }
        }
        LiveDataBus.get(TeamUpExecutor.TeamUpActionEvent::class.java).observe(this) {
            if (it.circleId == circleId) {
                // Only successful actions (actionStatus 1) change the section; "job", for example,
                // selects section 4, and unknown types fall back to 1.
                if (it.actionStatus == 1) {
                    // 按动作类型切换到对应分区
                    val from = when (it.actionType) {
                        "salemate" -> 1
                        "secondhand" -> 2
                        "job" -> 4
                        else -> 1
                    }
                    this.selectedSection = from
                }
            }
        }
        // Keeps the bean's board-required flag in step with events for this circle.
        LiveDataBus.get(CircleBoardRequiredEvent::class.java).observe(this) {
            if (it.circleId == circleId) {
                circleBean?.circleBoardRequired = it.boardRequired
            }
        }
    }
    /**
     * Section type from the section_id extra; 0 means none was passed, and restoreSelectedSection
     * then falls back to the cache or the default.
     */
    private var passedSectionType = 1
    private var mapTabKey = ""
    private var teamJoinToken = ""
    private var joinTeamId = ""
    private lateinit var ivMore: ImageView
    private lateinit var circleViewModel: CircleViewModel
    private lateinit var ivTransBack: ImageView
    private lateinit var mapFragmentFramelayout: FrameLayout
    /**
     * Read by setupViewPager, whose adapter uses this fragment's childFragmentManager, so it must
     * be set before the pager is built.
     */
    private var circlePagerFragment: CircleTogetherPagerFragment? = null
    /**
     * Holds "name_id", built in initData; it is passed as the pager fragment's circle_name
     * argument and returned by the companion's getRateObjectId.
     */
    private var circleKey: String = ""
    /**
     * TAB_TYPE_NONE hides the map container and, if already added, the map fragment.
     * TAB_TYPE_FIRST asks for location permission before showing the map. Any other position does
     * nothing.
     */
    private fun setMapTabClick(position: Int, switchViewModel: SwitchMapTabModel) {
        Logger2.d(TAG, "3setMapTabClick: $position duration ")
        when (position) {
            TAB_TYPE_NONE -> {
                // Writing the selected tab into SwitchMapTabModel makes the observer in
                // setupMapTabs select the same tab on circleTopTab.
                switchViewModel.getSelectedTab().value = position
                mapFragmentFramelayout.visibility = View.INVISIBLE
                // only a fragment that is already added can be hidden
                val fragment =
                    mapFragment?.let {
                        // Only a fragment that is already added is hidden; one that was never
                        // added is skipped.
                        if (it.isAdded) {
                            it
                        } else {
                            null
                        }
                    }
                fragment?.let {
                    supportFragmentManager.beginTransaction()
                        .hide(it)
                        .commitAllowingStateLoss()
                }
                noOpHook()
            }
            TAB_TYPE_FIRST -> {
                // The tab only switches after permission is granted; if it is denied, onDeny moves
                // the top tab back to TAB_TYPE_NONE.
                PermissionUtil.requestLocationPermission(this, true, object : PermissionUtil.PermissionCallback {
                    override fun onAllow() {
                        switchViewModel.getSelectedTab().value = position
                        mapFragmentFramelayout.visibility = View.VISIBLE

                        mapFragment?.let {
                            // On first show the arguments are filled before the add so the
                            // fragment can read them when created; they are only written when the
                            // fragment already has an arguments bundle, which initFragments gives
                            // every new map fragment.
                            if (!it.isAdded) {
                                it.arguments?.apply {
                                    putInt("KEY_CURRENT_POSITION", position)
                                    putString("KEY_SIGN_ID", getFromProtocol(this@CircleTogetherActivityOld))
                                    putString("KEY_CIRCLENAME", getCircleName(this@CircleTogetherActivityOld))
                                    putString("KEY_COMMENT_ID", getCircleTag(this@CircleTogetherActivityOld))
                                    putString("KEY_TEAM_JOIN_TOKEN", getTeamJoinToken(this@CircleTogetherActivityOld))
                                    putString("KEY_JOIN_TEAM_ID", getJoinTeamId(this@CircleTogetherActivityOld))
                                }
                                handleStringEvent(this@CircleTogetherActivityOld, getNavigateTo(this@CircleTogetherActivityOld))
                                // commitNowAllowingStateLoss performs the add at once, before the
                                // pager fragment is hidden below.
                                supportFragmentManager.beginTransaction()
                                    .add(R.id.fl_map_fragment, it, "fragmentmap").commitNowAllowingStateLoss()
                            } else {
                                // An already-added map fragment is shown again and its map
                                // refreshed, without re-adding it.
                                supportFragmentManager.beginTransaction().show(it)
                                    .commitAllowingStateLoss()
                                it.refreshMap()
                            }
                        }
                        hidePagerFragmentFor(this@CircleTogetherActivityOld)
                    }

                    override fun onDeny() {
                        circleTopTab.selectTab(TAB_TYPE_NONE, true)
                    }
                })
            }
        }
    }
    /**
     * Selects the initial map tab once after the first layout, then removes the layout listener so
     * later layouts do not reset the choice. Selections made by the user go to
     * dispatchMapTabChange and selectSectionFor.
     */
    private fun setupMapTabs() {
        circleTopTab.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                circleTopTab.selectTab(getMapTabPosition(this@CircleTogetherActivityOld), false)
                circleTopTab.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
        val switchViewModel = ViewModelProvider(this).get(SwitchMapTabModel::class.java)
        // Mirrors the selected-tab value from SwitchMapTabModel onto circleTopTab, so
        // setMapTabClick and this view stay in step.
        switchViewModel.getSelectedTab().observe(this) {
            Logger2.d(tag, "onChanged:  $it")
            circleTopTab.selectTab(it, false)

        }

        circleTopTab.setData(circleId)
        circleTopTab.setSelectedListener { _, i1 ->
            Logger2.d(tag, "setSelectedListener:  $i1")
            dispatchMapTabChange(this@CircleTogetherActivityOld, i1, switchViewModel)
            selectSectionFor(this@CircleTogetherActivityOld, i1)
        }
    }
    /**
     * Picks the starting section in this order: the section type passed in the intent, then the
     * cached type (unless opened from a protocol), then the section marked defaultSection, and
     * otherwise index 0. For example, with section types [1, 2, 3], a passed type of 3 gives
     * currentItem 2; a passed type of 9 that is missing, with a cached type of 2, gives
     * currentItem 1.
     */
    private fun restoreSelectedSection() {
        currentItem = 0
        var selectedSectionType = SpUtilMigrations.getInstance().getInt(buildSectionCacheKey(), 0)
        Logger2.e("mPassedSection", "sections = " + GsonUtil.toJson(getCircleBean2()!!.sections))
        Logger2.e("mPassedSection", "mPassedSection = $passedSectionType")
        // A passed type that is found is also written to the cache, so it becomes the saved
        // choice.
        if (passedSectionType != 0) {
            val found = run {
                for (i in getCircleBean2()!!.sections!!.indices) {
                    if (getCircleBean2()!!.sections!![i].sectionType == passedSectionType) {
                        currentItem = i
                        selectedSectionType =
                            getCircleBean2()!!.sections!![i].sectionType
                        return@run true
                    }
                }

                false
            }
            if (found) {
                SpUtilMigrations.getInstance().putInt(buildSectionCacheKey(), selectedSectionType)
                CircleUtil.updateFirstSectionState(getCurrentSectionType() == 1)
                return
            }
        }
        Logger2.e("mPassedSection", "selectedSectionType = $selectedSectionType")
        // A cached type that is found returns without writing, since the cache already holds it.
        if (selectedSectionType != 0 && !fromProtocol) {
            val found = run {
                for (i in getCircleBean2()!!.sections!!.indices) {
                    if (getCircleBean2()!!.sections!![i].sectionType == selectedSectionType) {
                        currentItem = i
                        selectedSectionType =
                            getCircleBean2()!!.sections!![i].sectionType
                        return@run true
                    }
                }

                false
            }
            if (found) {
                CircleUtil.updateFirstSectionState(getCurrentSectionType() == 1)
                return
            }
        }
        // If no section is marked default, currentItem stays 0 and the value saved below is
        // whatever selectedSectionType held, the cached type or 0.
        run {
            for (i in getCircleBean2()!!.sections!!.indices) {
                if (getCircleBean2()!!.sections!![i].defaultSection) {
                    currentItem = i
                    selectedSectionType = getCircleBean2()!!.sections!![i].sectionType
                    return@run
                }
            }
        }
        Logger2.e("mPassedSection", "defaultSection = $selectedSectionType")
        CircleUtil.updateFirstSectionState(getCurrentSectionType() == 1)
        SpUtilMigrations.getInstance().putInt(buildSectionCacheKey(), selectedSectionType)
    }
    /**
     * The cache key is per user and per circle: user "u1" and circle "c9" give
     * "sp_key_circle_section" + "u1c9". It returns an empty key when there is no circle or no
     * UserManager2 instance.
     */
    private fun buildSectionCacheKey(): String {
        val circle = getCircleBean2()
        return if (UserManager2.getInstance() == null || circle == null) "" else "sp_key_circle_section" + UserManager2.getInstance().getUserId() + circle.circleId
    }
    /**
     * Obtaining CircleMapViewModel through ViewModelProvider creates it, scoped to this activity,
     * if it does not exist; nothing happens for an empty id.
     */
    private fun initMapViewModel(circleId: String) {
        if (!TextUtils.isEmpty(circleId)) {
            val mapViewModel = ViewModelProvider(this).get(CircleMapViewModel::class.java)

        }
    }
    /**
     * Pushes the back, more and search icons and the top tab down by the status bar height, and
     * sizes the top margin view to it, since getStatusBarColor returns a transparent colour. Each
     * cast needs the view's parent to use the layout params named.
     */
    private fun adjustTopMargins() {
        //1)返回
        val toolBarLayoutParams = ivTransBack.layoutParams as FrameLayout.LayoutParams
        toolBarLayoutParams.topMargin = DensityUtils.getStatusBarHeight(this)
        //2)更多
        val ivMoreLayoutParams = ivMore.layoutParams as FrameLayout.LayoutParams
        ivMoreLayoutParams.topMargin = DensityUtils.getStatusBarHeight(this)
        //3)搜索
        val ivSearchLayoutParams = ivSearch.layoutParams as FrameLayout.LayoutParams
        ivSearchLayoutParams.topMargin = DensityUtils.getStatusBarHeight(this)
        //5.viewTopMargin
        val mTopMarginViewLp = viewTopMargin.layoutParams as LinearLayout.LayoutParams
        mTopMarginViewLp.height = DensityUtils.getStatusBarHeight(this)
        // 7.CircleTopTab
        val circleTopTabLp = circleTopTab.layoutParams as FrameLayout.LayoutParams
        circleTopTabLp.topMargin = DensityUtils.getStatusBarHeight(this)
    }
    /**
     * Returns the section type at position, or 0 when there is no bean, no sections, or the
     * position is past the end. For example, with two sections, position 5 gives 0.
     */
    private fun getSectionTypeAt(position: Int): Int {
        return getCircleBean2()?.sections?.let { if (it.size > position) it[position]?.sectionType else 0 }
            ?: 0
    }
    /**
     * circlePagerFragment and the loaded bean's sections must both be non-null; the adapter uses
     * the pager fragment's child fragment manager.
     */
    private fun setupViewPager(pager: ViewPager) {
        pagerAdapter =
            BaseFragmentAdapter(circlePagerFragment!!.childFragmentManager, getCircleBean2()!!.sections!!)
        pager.adapter = pagerAdapter
    }
    private var startTime = 0L
    private var togetherHelper: CircleTogetherHelper? = null
    private lateinit var ivPublish: ImageView
    private var circleType2 = 3
    private var boardId3 = ""
    private var extraData = ""
    /**
     * handleBottomAction passes the section type as the first argument. For bilateral 3 or 5 a
     * join confirmation is shown instead, and its positive button joins with source 36; otherwise
     * publishing goes ahead through dispatchShare.
     */
    private fun handleJoinClick(feedId: Int, contentType: Int) {
        if (circleType2 != 3 && circleType2 != 5) {
            dispatchShare(feedId, contentType)
        } else {
            CommonDialogUtil.showConfirmDialog(
                this,
                getString(R.string.circle_join_tips),
                getString(R.string.cancel),
                getString(R.string.join_circle),
                object : BaseDialog.DialogClickListener {
                    override fun onNegative(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                    override fun onPositive(dialog: BaseDialog?) {
                        mCircleViewModel.joinCircle(mContext, circleBean2!!, 36)
                        dialog?.dismiss()
                    }
                }
            )
        }
    }
    /**
     * Does nothing without a loaded circleBean2; otherwise it reports the click and opens feed
     * publishing with the given content type, source 32 and this page's key.
     */
    private fun dispatchShare(feedId: Int, contentType: Int) {
        circleBean2 ?: return
        reportClick(feedId)
        ActionHelper.toPublishFeed(this, circleBean2, contentType, 32, 0, pageKey)
    }
    /**
     * Builds one popup row per filter of the current section. A filter of type "3" is listed in
     * section 1 only when no board is selected (empty board id), and in every other section
     * always. The tapped row position is passed to the current section fragment's selectFilter.
     */
    private fun showFilterPopup(filterBar: View) {
        val items = ArrayList<NormalPopupWithArrow.PopupItem>()
        circleBean2?.getSectionByType(currentSectionType)?.filters?.forEach { f ->
            if (f.filterType == "3") {
                if (currentSectionType == 1) {
                    val board = circleBean2?.selectedBoard
                    var boardId = board?.boardId
                    if (TextUtils.isEmpty(boardId)) {
                        items.add(NormalPopupWithArrow.PopupItem.Builder(f.filterName.toString()).build())
                    }
                }else{
                    items.add(NormalPopupWithArrow.PopupItem.Builder(f.filterName.toString()).build())
                }
            } else {
                items.add(NormalPopupWithArrow.PopupItem.Builder(f.filterName.toString()).build())
            }

        }
        val popupWithArrow = NormalPopupWithArrow(mContext)
        popupWithArrow.setDismissOnTouchOutside(false)
        // The popup is shifted 36dp to the right and shown with no vertical offset.
        val xOffset = DensityUtils.dp2px(this@CircleTogetherActivityOld, 36f)
        popupWithArrow.setOffsetX(xOffset)
        val yOff = 0
        popupWithArrow.setData(
            1,
            items,
            { _, position, _, _, _ ->
                sectionFragments.get(currentSectionType).selectFilter(position)
                resetMyTeamUpFilter()
                popupWithArrow.dismissPopup()
            },
            StateListModel.createColorStateList(mContext, "Blk_4", false),
            13
        )
        popupWithArrow.showAtView(filterBar, yOff, false)
    }
    /**
     * Lists every non-null section except type 5 in a half-screen picker; each item keeps its
     * index in the full list, so skipping type 5 does not shift the indices. A null bean or empty
     * sections shows nothing.
     */
    private fun showSectionPicker(bean: CircleBean?) {
        bean?: return
        if (CollectionUtils2.isEmpty(bean.sections)) return
        val data = ArrayList<HalfPopItem>()
        bean.sections?.forEachIndexed { index, circleSection ->
            if (circleSection != null) {
                if (circleSection.sectionType != 5) {
                    val d = HalfPopItem(index, circleSection.name)
                    // A null or empty icon URL or description is passed as an empty string.
                    d.setIconUrl(if (TextUtils.isEmpty(circleSection.iconUrl)) "" else circleSection.iconUrl)
                    d.setDesc(if (TextUtils.isEmpty(circleSection.desc)) "" else circleSection.desc)
                    d.setSectionType(circleSection.sectionType)
                    data.add(d)
                }
            }
        }
        HyHalfPopDialog.Builder(this).setTitle("")
            .setItems(data, 2, OptionClickListener(data, this) , ItemSelectListener())
            .setCancelable(false)
            .build().show()
    }
    /**
     * Hides the pager fragment only when it is set and added; otherwise it does nothing.
     */
    private fun hidePagerFragment() {
        val pager = pagerFragment ?: return
        if (pager.isAdded) {
            supportFragmentManager.beginTransaction().hide(pager).commitAllowingStateLoss()
        }
    }
    /**
     * The publish icon is hidden when there are no sections or the only section is type 5, and
     * shown otherwise.
     */
    private fun updatePublishVisibility() {
        if (CollectionUtils2.isEmpty(circleBean2?.sections)) {
            ivPublish.setVisibility(View.GONE)
            return
        }
        if (circleBean2!!.sections!!.size == 1&&circleBean2!!.sections!![0].sectionType==5) {
            ivPublish.setVisibility(View.GONE)
        }else{
            ivPublish.setVisibility(View.VISIBLE)
        }
    }
    /**
     * Reuses fragments already registered under the "fragmentpage" and "fragmentmap" tags; only
     * newly created ones get arguments. Neither fragment is added here: the map fragment is added
     * in setMapTabClick.
     */
    private fun initFragments() {
        pagerFragment = supportFragmentManager.findFragmentByTag("fragmentpage") as? CircleTogetherPagerFragment
        if (pagerFragment == null) {
            pagerFragment = CircleTogetherPagerFragment()
            val args = Bundle()
            args.putString("circle_name", circleKey)
            args.putString("source_feedid", sourceFeedId)
            args.putInt("source_click", sourceClick)
            args.putString("content", content)
            pagerFragment!!.arguments = args
        }
        mapFragment = supportFragmentManager.findFragmentByTag("fragmentmap") as? CircleMapFragment
        if (mapFragment == null) {
            mapFragment = CircleMapFragment()
            val mapArgs = Bundle()
            mapArgs.putString("KEY_CIRCLEID", circleId)
            mapArgs.putInt("source_page", sourcePage)
            mapFragment!!.arguments = mapArgs
        }

    }
    /**
     * 显示分享弹窗
     */
    private fun showShareDialog() {
        if(circleBean2==null)
            return
        val items = ArrayList<ShareGridAdapter.GridItem>()
        // Extra menu items depend on the bilateral value: 3 gives complaint; 1 gives manual; 2
        // gives manager request, complaint and quit; 4 gives complaint, manual and quit; any other
        // value gives none.
        when (circleType2) {
            3 -> {
                items.add(complaintItem)
            }
            1 -> {
                items.add(manualItem)
            }
            2 -> {
                items.add(managerRequestItem)
                items.add(complaintItem)
                items.add(quitItem)
            }
            4 -> {
                items.add(complaintItem)
                items.add(manualItem)
                items.add(quitItem)
            }

            else -> {}
        }
        val shareDialog = HyShareDialog(this, "circle")
        val shareInfoModel = ShareInfoRequest()
        shareInfoModel.setType(4)
        shareInfoModel.setCircle_id(circleId)
        val shareData = ChatShareData()
        shareData.setChatShareData(circleBean2!!)
        // Share channel ids handed to the dialog together with the share-info request for this
        // circle (type 4).
        val shareResources = arrayListOf(2, 3, 4, 1, 7, 6)
        val data = CmtApi.getHomeApi().getShareInfo(BaseHeader.getBaseHeader(), shareInfoModel.makeSignMap())
        shareDialog.setShareInfo(data, shareResources)
            .setPicShareListener(object : OnShareClickListener {
                override fun onClick(
                    dialog: ShareDialog?,
                    type: Int,
                    data: ShareItem?
                ): Boolean {
                    var shareType = 0
                    if (dialog is HyPicShareDialog) {
                        // In the picture share dialog, the first selected index reports share type
                        // 77 and any other index 78.
                        shareType = if (dialog.getSelectedIndex() == 0) 77 else 78
                    }
                    //分享圈子
                    ShareReportUtil.reportPicShare(type, circleBean2,shareType)
                    return false
                }
            })
            .setExtraItems(items)
            .setExtraItemClickHandler { _, type, _ ->
                if (type == 6) {
                    // Extra item type 6 opens the activity page; returning false leaves the
                    // default handling in place.
                    openActivityPage()
                }
                false
            }
            .setChatData(shareData)
            .setShareListener(object : OnShareClickListener {
                override fun onClickSuccess(dialog: ShareDialog?, type: Int, data: ShareItem?) {
                    mBlankPage.setStatus(3)
                }
                override fun onClickFail(dialog: ShareDialog?, type: Int, data: ShareItem?) {
                    mBlankPage.setStatus(3)
                    // Type 11 failures show a resource toast on the application context; other
                    // types show the generic share failure text.
                    if (type == 11) {
                        ToastUtil.showResToast(HyApp.getContext(), R.string.share_feed_error)
                    } else {
                        ToastUtil.showTextToast(mContext, TextUtil.getString(R.string.share_fail))
                    }
                }
                override fun onClick(dialog: ShareDialog?, type: Int, data: ShareItem?) : Boolean{
                    ShareReportUtil.reportShare(type,circleBean2)

                    // Every type except 5 and 100 shows the loading status 12 until success or
                    // failure resets it to 3.
                    if(type!=5&&type!=100){
                        mBlankPage.setStatus(12)
                    }
                    if(type == 11){
                        // Type 11 shares into a feed of the selected section through
                        // CircleShareUtil; returning true tells the dialog the click was handled.
                        CircleShareUtil.setShareInfo((dialog as HyShareDialog).getShareInfoBean()).shareToFeed(getSectionTypeAt(selectedSectionIndex))
                        return true
                    }
                    return false
                }

            }).setShowOptions(false,true)
            .show()
    }
    /**
     * Fills the title and header from the intent's name and logo before server data arrives; empty
     * values leave the views as they are.
     */
    private fun updateTitleViews() {
        val hasName = !TextUtils.isEmpty(circleName)
        if (hasName) {
            vTitleBar.setTitle(circleName)
            viewCircleTogetherHeader.setTitle(circleName)
        }
        if (!TextUtils.isEmpty(boardId)) {
            viewCircleTogetherHeader.setAvatar(boardId)
        }
    }
    private fun noOpHook() {
    }
    /**
     * Shows the share dialog first, then reports event 228 with the circle name_id and source page
     * 32.
     */
    private fun shareCircle() {
        showShareDialog()
        val event = StatEvent()
        event.setEventId(228)
        event.setContent(circleBean2?.circleName + "_" + circleBean2?.circleId)
        event.setSourcePage(32)
        event.setCircleName(CircleUtil.getCircleName())
        event.setCircleId(CircleUtil.getCircleId())
        ReportManager.getInstance()?.reportEvent(event)

    }
    /**
     * When the navigateTo extra is 6 and the KEY_SIGN_ID extra is not empty, that string is
     * executed as an action with canShare set to "0". The infix and evaluates both sides.
     */
    private fun openCanShareRoute() {
        val isSelectTeamTab = ((mapTabPosition2 == 6) and TextUtil.isNotEmpty(boardId3))
        if (isSelectTeamTab) {
            val b = Bundle()
            b.putString("canShare", "0")
            ActionLauncher.execute(this, boardId3, b)
        }
    }
    fun onJoinEvent(event: RateObjectEvent) {
        // hasLoaded2 drops repeated events while one is being handled.
        if (hasLoaded2) {
            return
        }
        // Either dialog button calls setRefreshPending(false), which clears hasLoaded2 again.
        hasLoaded2 = true
        // Only circleBilateral 3 asks to join first. After the dialog, hasLoaded2 stays true, so
        // later events are ignored.
        if(circleBean2!=null&&circleBean2!!.circleBilateral==3) {
            CommonDialogUtil.showConfirmDialog(
                mContext as FragmentActivity,
                TextUtil.getString(R.string.circle_join_tips_object), TextUtil.getString(R.string.cancel), TextUtil.getString(R.string.join_circle),
                object : BaseDialog.DialogClickListener {
                    override fun onNegative(dialog: BaseDialog?) {
                        dialog?.dismiss()
                        setRefreshPending(false)
                    }

                    override fun onPositive(dialog: BaseDialog?) {
                        mCircleViewModel.joinObjectCircle(this@CircleTogetherActivityOld,circleBean2!!)
                        dialog?.dismiss()
                        setRefreshPending(false)
                    }
                }
            )
        }
        else{
            // Without a join dialog the create page opens straight away and the flag is cleared at
            // once.
            RateObjectCreateActivityLauncher.Builder().setTheme_id(event.themeId)
                .lunch(this)
            hasLoaded2 = false
        }

    }
    private var bottomLayout: LinearLayout? = null
    private lateinit var headerView: CircleTogetherHeaderView
    private lateinit var topMarginView: View
    private lateinit var titleBar: HyNavigation
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBoardSelected(event: BoardSelectEvent) {
        // Finds the position of the event's board in the current section's board adapter and
        // selects it. An id that is not found selects position 0. A null data list returns without
        // selecting. The current section must have a cached fragment with a board adapter.
        val boardId = event.getBoardId()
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedEvent(event: TimelineFeedEvent) {
        // Only successful events of type -9 are handled; the feed is updated with command type 1.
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSectionUpdate(busevent: SectionUpdateEvent) {
        // Dynamic-filter updates and section 5 updates are ignored; every other section update
        // reloads the circle.
        if (busevent.updateDynamicFilter || busevent.sectionType == 5) {
            return
        }
        loadCircleData()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedOperation(event: CircleFeedOperationEvent) {
        // Only operations with status 0 are passed on, with the event's own command type.
        if (event.getStatus() != 0) {
            return
        }
        val feed = event.getFeed()
        feed?.let {
            updateFeedInCircle(it.circleId, FeedIdUtil.getRealFeedId(feed), event.getCmdType())
        }
    }
    /**
     * Ignores feeds from other circles. The header is told about the command, then every pager
     * page that is a CircleFeedFragment updates the feed, which needs viewPager set whenever the
     * adapter has pages.
     */
    fun updateFeedInCircle(circleId: String, feedId: String, cmdType: Int) {
        if (circleId != this.circleId) {
            return
        }
        headerView.onFeedChanged(cmdType)
        pagerAdapter?.let {
            if (it.count > 0) {
                for (i in 0 until it.count) {
                    (it.instantiateItem(viewPager!!, i) as? CircleFeedFragment)?.updateFeed(feedId)
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityListUpdated(event: CircleIdEvent) {
        if (event.getCircleId() != circleId) {
            return
        }
        if (getCircleBean2()?.activityList.isNullOrEmpty()) {
            return
        }
        // 取最后一个类型为1的活动位置
        var index = 0
        // If no activity has type 1, index stays 0 and the first activity is selected.
        getCircleBean2()?.activityList?.forEachIndexed { i, activity ->
            if (activity.type == 1) {
                index = i
            }
        }
        headerView.selectActivity(index)
    }
    /**
     * Combines this instance's hash code with the circle id, for example "12345-c9", so two open
     * screens for one circle still get different keys.
     */
    override fun getPageKey(): String {
        return hashCode().toString() + "-" + circleId
    }
    fun resetMyTeamUpFilter() {
        getCurrentSectionType()
        // Hides the my-team-up icon each time the section or filter changes.
        ivMyTeamUp.visibility = View.GONE
        getCircleBean2()?.getCircleFilterList(getCurrentSectionType())
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleInfoUpdated(event: CircleInfoUpdateEvent) {
        // Ignores events without circle info, failed responses and other circles; getResponse()
        // must not be null. The changes are stored in the bean's auditingCircleInfo, which is
        // created when missing.
        val circleInfo = event.getCircleInfo() ?: return
        val response = event.getResponse()!!
        if (!response.isSuccessful) {
            return
        }
        if (circleInfo.circle_id != circleId) {
            return
        }
        val circleBean = getCircleBean2() ?: return
        if (circleBean.auditingCircleInfo == null) {
            circleBean.auditingCircleInfo = AuditingCircleInfo()
        }
        // An empty notice clears the stored notice to an empty string.
        if (!TextUtil.isEmpty(circleInfo.circle_notice)) {
            circleBean.auditingCircleInfo!!.notice = circleInfo.circle_notice!!
        }else{
            circleBean.auditingCircleInfo!!.notice = ""
        }
        // The logo is replaced only when a URL is present, and then both height and width must be
        // non-null.
        if (!TextUtil.isEmpty(circleInfo.circle_logo_url)) {
            val circleLogo = CircleLogo()
            circleLogo.url = circleInfo.circle_logo_url
            circleLogo.height = circleInfo.circle_logo_height!!
            circleLogo.width = circleInfo.circle_logo_width!!
            circleBean.auditingCircleInfo!!.circleLogo = circleLogo
        }
    }
    /**
     * Several fields are bound to the same view so code using either name sees one instance:
     * headerView and viewCircleTogetherHeader, titleBar and vTitleBar, appBarLayout and appbar,
     * blankPage and mBlankPage, ivBack and ivPublish, ivMyTeamUp and mIvMyTeamUp, smartTabLayout
     * and circleTogetherTab.
     */
    override fun initViews() {
        super.initViews()
        headerView = findViewById(R.id.view_circle_together_header)
        viewCircleTogetherHeader = headerView
        ivBackground = findViewById(R.id.ivMore)
        ivSearch = findViewById(R.id.ivSearch)
        backIcon = findViewById(R.id.ivTransBack)
        topMarginView = findViewById(R.id.viewTopMargin)
        titleBar = findViewById(R.id.vTitleBar)
        vTitleBar = titleBar
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout)
        smartTabLayout = findViewById(R.id.circle_together_tab)
        circleTogetherTab = smartTabLayout
        maskView = findViewById(R.id.v_mask)
        smartTabContainer = findViewById(R.id.ll_smart_tab)
        appBarLayout = findViewById(R.id.appbar)
        appbar = appBarLayout
        coordinatorLayout = findViewById(R.id.coordinatorLayout)
        blankPage = findViewById(R.id.blankPage)
        mBlankPage = blankPage
        rootView = findViewById(R.id.rootView)
        circleTopTab = findViewById(R.id.circle_top_tab)
        mapContainer = findViewById(R.id.fl_map_fragment)
        ivBack = findViewById(R.id.iv_publish)
        ivPublish = ivBack
        ivMyTeamUp = findViewById(R.id.iv_my_teamup)
        mIvMyTeamUp = ivMyTeamUp
        bottomLayout = findViewById(R.id.ll_tab_container)
        bottomContainer = findViewById(R.id.ll_operation)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleRefresh(event: CircleRefreshEvent) {
        loadCircleData()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleReload(event: CircleReloadEvent) {
        loadCircleData()
    }
    /**
     * Asks the view model for circle info directly, without going through loadCircleData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleDataRequest(event: CircleDataRequestEvent) {
        circleViewModel.getCircleInfo(circleId)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBlankPageStatus(event: BlankPageStatusEvent) {
        // 只处理发给当前页面的事件
        if (event.getSource() !== mContext) {
            return
        }
        // Loading shows status 12 and anything else clears to status 3.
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
    /**
     * Reports type 329 with the team-up section's admin flag as YES or NO; only the string "true"
     * counts as admin.
     */
    fun reportTeamUpStat() {
        val reportEvent = StatEvent().apply {
            type = 329
            pageName = "${circleName}_$circleId"
        }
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
            // If several boards match, the last match sets boardName; with no match it stays
            // empty.
            for (item in boardList) {
                if (boardId == item.boardId) {
                    boardName = item.boardName
                }
            }
        }
        // An empty board id reports an empty entrance; otherwise the board name found is reported,
        // which is empty when nothing matched.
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
        // Reports a view of page 78 with the current section fragment's ref feed id and the
        // intent's source feed id.
        val statisticsRequest = StatisticsRequest().apply {
            pageID = 78
            pageName = "${circleName}_$circleId"
            refInfo = content
        }
        val fragment = sectionFragments.get(getSectionTypeAt(currentItem))
        val viewModel = fragment?.getRefFeedId()
        statisticsRequest.refFeedID=viewModel
        // refFrom is only set for a new intent.
        if (isNewIntent) {
            statisticsRequest.refFrom=sourceClick
        }
        statisticsRequest.refFeedID2=sourceFeedId
        // The section type picks the section label; section 1 also adds the ref extra from
        // CircleUtil, and types outside 1 to 5 send no label.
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
    fun onAdminReportResult(response: BaseResponse<CircleAdminResult>?) {
        // Reports type 313 for an answered admin request: a passed or too-low-level text for ok
        // responses with data, or an already-requested text for status 243013. Other failures and
        // a null response report nothing.
        val reportEvent = StatEvent().apply {
            type = 313
            pageName = "${circleName}_$circleId"
        }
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
            Logger2.print("report")
        }
    }
    override fun registerListener() {
    }
    fun addScrollListener(fragment: CircleFeedFragment) {
        fragment.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scrollState = 0
            // The last scroll state is remembered so onScrolled can tell a finger drag from a
            // fling or settle.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only movement while dragging is passed to scrollToSection; flings and settling
                // are not.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Logger2.d(
                        "zfc",
                        "Publish onScrolled dy = $dy"
                    )
                    scrollToSection(this@CircleTogetherActivityOld,dy)
                }
            }
        })
    }
    /**
     * Clearing it lets onJoinEvent handle the next RateObjectEvent.
     */
    fun setRefreshPending(pending: Boolean) {
        // The flag is stored in hasLoaded2.
        hasLoaded2 = pending
    }
    private var boardId2: String = ""
    private var circleStatus: String = "2"
    private var joinStatus: String = ""
    private var mBoardId: String = ""
    override fun loadData() {
        super.loadData()
        // Status 10 shows the loading page until the circle observer changes the status.
        blankPage2.setStatus(10)
        circleViewModel.loadCircleInfo(circleId)
        circleViewModel.loadCircleExtra(circleId)
    }
    override fun swipeBackEnable(): Boolean {
        return false
    }
    /**
     * Creates the view models and registers with RxBus (only once) before reading the extras. A
     * serialized circle_bean extra then overrides the id, name, logo and bilateral value.
     * circleKey is built after that, so it always uses the final values, and the layout and
     * fragment setup come last.
     */
    override fun initData() {

        circleTogetherViewModel =
            ViewModelProvider(this).get(CircleTogetherViewModel::class.java)
        mViewModel = circleTogetherViewModel

        circleViewModel = ViewModelProvider(this)[CircleViewModel::class.java]
        mCircleViewModel = circleViewModel

        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this)
        }

        // Binds the same blank page view that initViews binds to mBlankPage.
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

        if (intent.getIntExtra("source_page", 0) != null) {
            sourcePage = intent.getIntExtra("source_page", 0)
        }
        if (intent.getIntExtra(SOURCE_CLICK, 0) != null) {
            sourceClick = intent.getIntExtra(SOURCE_CLICK, 0)
        }
        if (intent.getStringExtra("board_id") != null) {
            boardId2 = intent.getStringExtra("board_id") ?: ""
        }
        // currentTab comes from the joinCircle extra and defaults to 0; the circle observer
        // compares it with 1 and 2.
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
        // boardId3 holds the KEY_SIGN_ID extra, which openCanShareRoute executes as an action.
        intent.getStringExtra("KEY_SIGN_ID")?.let {
            boardId3 = it
        }

        intent.getStringExtra("KEY_COMMENT_ID")?.let {
            circleTag = it
        }

        passedSectionType = intent.getIntExtra("section_id", 0)

        // The rate_theme_id extra is stored in circleType and rate_object_id in circleFrom; the
        // companion's getSourceFeedId and getSourceClick return these two fields.
        intent.getStringExtra("rate_theme_id")?.let {
            circleType = it
        }
        intent.getStringExtra("rate_object_id")?.let {
            circleFrom = it
        }
        
        fromProtocol = intent.getBooleanExtra("from_protocol", false)
        // mapTabPosition2 holds the navigateTo extra; openCanShareRoute compares it with 6.
        mapTabPosition2 = intent.getIntExtra("navigateTo", 0)
        intent.getStringExtra("navigateTo_url")?.let {
            mBoardId = it
        }

        // Handle CircleBean from intent
        val bean = intent.getSerializableExtra("circle_bean") as CircleBean?
        if (bean != null) {
            circleId = bean.circleId
            circleName = bean.circleName
            boardId = bean.circleLogo?.url ?: ""
            circleType2 = bean.circleBilateral
        }

        circleKey = circleName + "_" + circleId
        
        // The toolbar stops collapsing at 44dp plus the status bar. For example, at density 3 with
        // a 72px status bar that is 132 + 72 = 204px.
        collapsingToolbar.minimumHeight = DensityUtils.dp2Px(this, 44f) + DensityUtils.getStatusBarHeight(this)
        
        adjustTopMargins()
        updateTitleViews()
        CircleHelper.attach(rootView)
        
        initFragments()
        // Runs after the extras are read, because it depends on navigateTo and KEY_SIGN_ID.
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
    /**
     * Inserts a clone of pendingFeed into the square section (type 1). The clone gets page 78, the
     * circle's bilateral value, boards, master, admins and epithets, and a tag when its user is
     * the master or an admin. The source feed's selected board is reset to a local "all" board
     * with an empty id. Does nothing when no feed is pending.
     */
    fun insertFeed() {
        Logger2.e("insertFeed", "doInsertFeedItem")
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

        // The master is checked first, so a master who is also in the admin list gets the master
        // tag; anonymous feeds get no tag.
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

        val fragment = sectionFragments.get(1)
        fragment?.getCircleFeedFragment()?.insertFeed(feedBean)
        // Cleared only after the insert, so a feed left pending when the section fragment is
        // missing is still dropped here.
        pendingFeed = null
    }
    fun isLoaded(): Boolean {
        return hasLoaded
    }
    /**
     * Reads the current circle-info LiveData value; null until the first response with data
     * arrives.
     */
    fun getCircleBean2(): CircleBean? {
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
    /**
     * Backed by circleType2, which initData fills from a serialized bean and setCircleBilateral
     * updates; the publish and share paths read it.
     */
    fun getCircleBilateral(): Int = circleType2
    /**
     * The sort type is stored in circleStatus, which starts as "2".
     */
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleMemberChanged(event: CircleMemberEvent) {
        // Only member counts for this circle change the cached bean and the header.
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
        // While the blank page is still loading, the refresh is retried after 500ms instead of
        // inserting.
        if (!blankPage2.isLoadComplete) {
            val old = this
            blankPage2.postDelayed({ this.refreshCircleData(old) }, 500)
        } else {
            // The feed is kept as pending, so insertFeed can add it now or after the switch to the
            // square section.
            pendingFeed = newfeedBean
            val itemCurrentType = getCircleBean2()?.sections?.get(currentItem)?.sectionType
            // Grab square fragment to check current board selection
            val fragment = sectionFragments.get(1)

            // A null or non-square current section switches to the square section instead of
            // inserting right away.
            if (itemCurrentType == null || itemCurrentType != 1) {
                // Publish from another section: switch to square
                selectSectionTab(1)
            } else {
                // Publish from current board of square
                val boardAdapter = fragment?.getBoardAdapter()!!
                // A selected position of -1 means no board is selected, so the feed goes straight
                // into the list.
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
     * Undoes what this screen set up: it unregisters from RxBus, detaches the root view from
     * CircleHelper, resets the shared circle flags and share helper, and removes the offset
     * listener, which must already have been created in onResume.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this)
        }
        CircleHelper.detach(rootView)
        CircleUtil.lastCardEnterCircle = ""
        CircleUtil.setCircleShowing(false)
        CircleShareUtil.clear()
        CircleShareUtil.setCallback(null)
        appBarLayout.removeOnOffsetChangedListener(offsetListener)
    }
    override fun onPause() {
        super.onPause()
        // The header-expanded flag is true only between onResume and onPause.
        isHeaderExpanded = false
        FeedOperationUtil.onPagePause()
        FeedActionUtil.reset()
        headerView.onPause()
        // Removing the listener here and creating a new one in onResume keeps one listener
        // attached at a time.
        appBarLayout.removeOnOffsetChangedListener(offsetListener)

        Logger2.e("CircleTogether", "onPause")
    }
    override fun onRestart() {
        super.onRestart()
        Logger2.e("CircleTogether", "onRestart")
    }
    /**
     * Circle states kept at runtime: normal 1, audit 2, closed 3, failed 4.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class CircleState {
        companion object {
            const val STATE_NORMAL = 1
            const val STATE_AUDIT = 2
            const val STATE_CLOSE = 3
            const val STATE_FAILED = 4
        }
    }
    private lateinit var circleTogetherTab: SmartTabLayout
    private lateinit var mIvMyTeamUp: ImageView
    override fun onResume() {
        // Set before super.onResume, so code that runs during the base resume already sees it as
        // true.
        isHeaderExpanded = true
        CircleUtil.setCirclePageShowing(true)
        super.onResume()

        // A new listener is created on every resume; onPause and onDestroy remove whichever one
        // was attached last.
        offsetListener = AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            onOffsetChanged(layout, verticalOffset)
        }
        appbar.addOnOffsetChangedListener(offsetListener)
        // The share helper's start shows the loading status 12; success, cancel and error all
        // clear it to 3.
        CircleShareUtil.of(this).setCircleBean(getCircleBean2()).setRootView(rootView)
            .setCallback(object : CircleShareUtil.Callback {
                override fun onSuccess() {
                    mBlankPage.setStatus(3)
                }

                override fun onCancel() {
                    mBlankPage.setStatus(3)
                }

                override fun onStart() {
                    mBlankPage.setStatus(12)
                }

                override fun onError() {
                    mBlankPage.setStatus(3)
                }
            })

        // Feed operations also set the operation state: 2 while running and 1 after success or
        // error.
        FeedOperationUtil.of(this).setRootView(rootView)
            .setCallback(object : FeedOperationUtil.Callback {
                override fun onSuccess() {
                    this@CircleTogetherActivityOld.setOperationState(1)
                    mBlankPage.setStatus(3)
                }

                override fun onCancel() {
                    mBlankPage.setStatus(3)
                }

                override fun onStart() {
                    this@CircleTogetherActivityOld.setOperationState(2)
                    mBlankPage.setStatus(12)
                }

                override fun onError() {
                    this@CircleTogetherActivityOld.setOperationState(1)
                    mBlankPage.setStatus(3)
                }
            })
        FeedOperationHelper.of(this).setRootView(rootView).register()
        Logger2.e("CircleTogether", "onResume")
        viewCircleTogetherHeader.setCircleBean(getCircleBean2())
        viewCircleTogetherHeader.refresh()
        // The card-shown callback only runs if the card was visible when the screen paused.
        if (isHeaderCardVisible) {
            viewCircleTogetherHeader.onCardShown()
        }

    }
    /**
     * The adapter is set before the tab layout is bound to the pager, and the page is selected
     * last; viewPager must already be set.
     */
    fun initViewPagerAndTab() {
        setupViewPager(viewPager!!)
        circleTogetherTab.setCustomTabView(R.layout.item_circle_tab, R.id.tv_msg_tab)
        circleTogetherTab.setViewPager(viewPager)
        viewPager?.setCurrentItem(currentItem)
    }
    override fun getTitleBar(): View = vTitleBar
    /**
     * For bilateral 3 or 5 the user is asked to join first (source 36); otherwise the selected
     * board's jump URL opens with a bottom-up animation flag.
     */
    fun onPublishClick() {
        // 未加入圈子时先提示加入
        if (circleType2 == 3 || circleType2 == 5) {
            DialogHelper.showTwoButtonDialog(
                this,
                getString(R.string.circle_join_tips),
                getString(R.string.cancel),
                getString(R.string.join_circle),
                object : BaseDialog.OnDialogClickListener {
                    override fun onRightClicked(dialog: BaseDialog?) {
                        mCircleViewModel.joinCircle(
                            mContext,
                            getCircleBean2()!!,
                            36
                        )
                        dialog?.dismiss()
                    }

                    override fun onLeftClicked(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
        } else {
            val bundle = Bundle()
            bundle.putBoolean("ANIM_BOTTOM_UP", true)
            ActionLauncher.execute(
                mContext,
                getCircleBean2()?.getSelectedBoard()?.jumpUrl,
                bundle
            )
        }

    }
    fun isFeatureEnabled(): Boolean =
        ResourceConfig.isEnabled(10)
    override fun initListeners() {
        vTitleBar.setDefaultGoBackClickListener(this)
        vTitleBar.setImageRight2Visibility(View.VISIBLE)
        vTitleBar.setImageRight2Resource(R.drawable.ic_more_black_normal)
        vTitleBar.setImageRight1Resource(R.drawable.btn_circleresearch_normal)
        vTitleBar.setImageRight1Visibility(View.VISIBLE)
        vTitleBar.setRightNormalButtonEnabled(true)
        // SafeClickListener wraps the click; the header's join view only receives it once the
        // title bar is fully opaque.
        vTitleBar.setRightNormalButtonClickListener(SafeClickListener { onHeaderJoinClicked(it) })
        circleTogetherTab.setOnTabClickListener { position ->
            onTabSelected(position)
        }
        circleTogetherTab.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // On each page change the section-dependent state is updated first (tab switch,
            // team-up icon, share tab, refresh). The view statistics and event 378 with the
            // section label are only sent while getIsEnabled() returns false.
            override fun onPageSelected(pos: Int) {
                handleTabSwitch(pos)
                resetMyTeamUpFilter()
                CircleShareUtil.setCurrentTab(pos)
                onResumeRefresh()
                if (!getIsEnabled()) {
                    trackCircleTab(false)
                    val event = StatEvent()
                    event.setEventId(378)
                    event.setContent("${getCircleName()}_${getCircleId()}")
                    when (getCurrentSectionType()) {
                        1 -> event.setSection("FEED")
                        2 -> event.setSection("SECONDHAND")
                        3 -> event.setSection("TEAMUP")
                        4 -> event.setSection("JOB")
                        5 -> event.setSection("SCORE")
                    }
                    ReportManager.getInstance()?.report(event)
                }
            }
        })

        ivPublish.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // These two calls run before the fast-click check, so even a click that is dropped
                // changes both states.
                setAllowJoin(true)
                setHeaderCollapsed(false)
                // 防止快速重复点击
                if (ClickUtil.isFastClick()) {
                    return
                }
                // Bilateral 3 or 5 asks to join first; every other value goes on to the section
                // flow, which may show the picker.
                if (getCircleBilateral() == 3 || getCircleBilateral() == 5) {
                    val activity = mContext as FragmentActivity
                    DialogHelper.showTwoButtonDialog(
                        activity,
                        getString(R.string.circle_join_tips),
                        getString(R.string.cancel),
                        getString(R.string.join_circle),
                        object : BaseDialog.OnDialogClickListener {
                            override fun onRightClicked(dialog: BaseDialog?) {
                                mCircleViewModel.joinCircle(
                                    mContext,
                                    getCircleBean2()!!,
                                    36
                                )
                                dialog?.dismiss()
                            }

                            override fun onLeftClicked(dialog: BaseDialog?) {
                                dialog?.dismiss()
                            }
                        }
                    )
                } else {
                    handleSectionsResult(getCircleBean2()?.getSections())
                }
            }
        })

        // The more icon and the title bar's second icon both open the same share flow.
        ivMore.setOnClickListener(SafeClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                shareCircleFor()
            }
        }))

        vTitleBar.setImageRight1ClickListener(SafeClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ActionHelper.openCircleSearch(this@CircleTogetherActivityOld, getCircleBean2())
            }

        }))

        vTitleBar.setImageRight2ClickListener(SafeClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                shareCircleFor()
            }
        }))


        vTitleBar.setOnDoubleClickToTopImpl(object : DoubleClickToTopListener {
            override fun onDoubleClickToTop() {

                // Double-tapping the title bar expands the header and scrolls the current page to
                // the top when it is a CircleFeedFragment.
                appbar.setExpanded(true)
                val pagerAdapter = getPagerAdapter()
                val fragment = pagerAdapter?.instantiateItem(
                    getViewPager()!!,
                    getSelectedSectionIndex()
                )
                (fragment as? CircleFeedFragment)?.scrollToTop()
            }

        })
        mBlankPage.setNetButtonClickListener { view -> onRetryClicked(view) }
        mIvMyTeamUp.setOnClickListener(SafeClickListener { openTeamUpActivity(it) })

        // The observers are registered last, after every view they touch has its listeners.
        setLiveDataObserve()
    }
    /**
     * One tab per section, titled with the section's name and padded 11dp on each side. Fragments
     * are created lazily and registered in sectionFragments by section type, and setSections swaps
     * the list the tabs and count read from.
     */
    inner class BaseFragmentAdapter(
        fm: FragmentManager,
        sectionList: ArrayList<CircleSection>,
    ) : TabFmPagerAdapter(fm) {

        private var sections: ArrayList<CircleSection> = sectionList

        init {
            val tabParams = ArrayList<TabFmPagerAdapter.TabArgument>()
            for (section in sections) {
                val tabParam = TabFmPagerAdapter.TabArgument()
                tabParam.setType(0)
                tabParam.setPaddingLeft(DensityUtils.dp2px(mContext, 11f))
                tabParam.setPaddingRight(DensityUtils.dp2px(mContext, 11f))
                tabParam.setTitle(section.getName())

                tabParams.add(tabParam)
            }
            setTabArguments(
                tabParams
            )
        }

        /**
         * Types that CircleSection.isSectionAvailable accepts get a CircleSectionFragment, stored
         * in sectionFragments under that type and replacing any earlier one; other types get a
         * BlankFragment that is not stored.
         */
        private fun createFragment(position: Int): Fragment {
            if (CircleSection.isSectionAvailable(getSectionPosition(position))) {
                val fragment = CircleSectionFragment()
                fragment.setSectionType(getSectionPosition(position))
                sectionFragments.put(getSectionPosition(position), fragment)
                return fragment
            }
            return BlankFragment()
        }

        override fun getCount(): Int = sections.size

        override fun getItem(position: Int): Fragment {
            return createFragment(position)
        }

        /**
         * Uses the section type from the loaded bean as the item id, so pages are identified by
         * type, not by position; positions past the bean's list fall back to the default id.
         */
        override fun getItemId(position: Int): Long {
            getCircleBean2()?.getSections()?.let {
                if (it.size > position) {
                    return getCircleBean2()?.getSections()!![position].getSectionType().toLong()
                }
            }
            return super.getItemId(position)
        }

        /**
         * POSITION_NONE makes the pager treat every page as removed after a data change and create
         * it again.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return sections[position].getName()
        }

        fun getSections(): ArrayList<CircleSection> {
            return sections
        }

        fun setSections(sectionList: ArrayList<CircleSection>) {
            sections = sectionList
        }
    }

    /**
     * The getters below read private fields of a given activity for callers outside it; several
     * return a field whose name differs from the getter's, as noted where initData fills those
     * fields.
     */
    companion object {
        const val JOIN_STATUS_2 = 2
        const val JOIN_STATUS_3 = 3
        const val JOIN_STATUS_4 = 4
        const val JOIN_STATUS_5 = 5
        const val JOIN_STATUS_11 = 11
        const val TYPE_1 = 1
        const val TAB_SECTION_TYPE = 2
        const val TAB_BOARD_TYPE = 3
        const val TYPE_4 = 4
        const val JS_JOIN_STATUS_KEY = "jsjoinstatus"
        const val REQUEST_CODE_LOCATION = 0xc8
        const val SOURCE_1 = 1
        const val SOURCE_2 = 2
        const val EXTRA_FRAGMENT_PAGE = "fragmentpage"
        const val FRAGMENT_MAP_KEY = "fragmentmap"
        const val SAVE_INSTANCE_TAG_KEY = "saveinstance_circle_together_tag"
        const val CIRCLE_BEAN_KEY = "circle_bean"
        const val CIRCLE_ID_KEY = "circle_id"
        const val CIRCLE_TYPE_KEY = "circle_type"
        const val CIRCLE_NAME_KEY = "circle_name"
        const val CIRCLE_LOGO_KEY = "circle_logo"
        const val BOARD_ID_KEY = "board_id"
        const val EXTRA_SECTION_ID = "section_id"
        const val RATE_THEME_ID_KEY = "rate_theme_id"
        const val RATE_OBJECT_ID_KEY = "rate_object_id"
        const val EXTRA_FROM_PROTOCOL = "from_protocol"
        const val EXTRA_SOURCE_PAGE = "source_page"
        const val EXTRA_SOURCE_FEED_ID = "source_feedid"
        const val EXTRA_SOURCE_CLICK = "source_click"
        const val CONTENT_KEY = "content"
        const val EXTRA_JOIN_CIRCLE = "joinCircle"
        const val EXTRA_MAP_TAB_POSITION = "map_tab_position"
        //切换页面
        const val EXTRA_NAVIGATE_TO = "navigateTo"
        const val EXTRA_NAVIGATE_TO_URL = "navigateTo_url"
        //切换页面具体定位
        const val TAB_TYPE_NONE = 0 //无
        const val TAB_TYPE_FIRST = 1 //主tab
        const val TAB_TYPE_SECOND = 2 //二级tab
        const val MAX_SECTION_COUNT = 3
        const val POSITION_4 = 4
        const val POSITION_5 = 5
        const val MAX_TAB_COUNT = 6
        const val MORE_MENU_ID = 7
        const val REQUEST_DEFAULT = 1
        const val BILATERAL_SMALL = 2
        const val BILATERAL_OUTER = 3
        const val BILATERAL_BOTH = 4
        const val BILATERAL_OUTER_SMALL = 5
        const val BILATERAL_INNER = 1
        const val TAB_FEED = 1
        const val TAB_MAP = 2
        const val SECTION_ID_KEY = "section_id"
        const val EXTRA_CONTENT = "content"
        const val SECTION_ALL = 0
        const val SECTION_JOB = 4
        const val SECTION_MAP = 5
        fun getCircleName(circleTogetherActivity: CircleTogetherActivityOld) =
            circleTogetherActivity.circleName
        /**
         * Updates the anonymous status of every section-1 board whose id matches the event and
         * whose anonymousType is 2, and of the selected board whenever its id matches, whatever
         * its type.
         */
        private fun updateAnonymousStatus(
            circleTogetherActivity: CircleTogetherActivityOld,
            event: AnonymousStatusEvent
        ) {
            circleTogetherActivity.getCircleBean2()?.getBoardListFromSection(1)?.forEach {
                if (event.data.boardId == it.boardId && it.anonymousType == 2) {
                    it.anonymousStatus = event.data.anonymousStatus
                }
            }
            if (circleTogetherActivity.getCircleBean2()?.selectedBoard?.boardId ==
                event.data.boardId
            ) {
                val board = circleTogetherActivity.getCircleBean2()?.selectedBoard
                board?.anonymousStatus = event.data.anonymousStatus
            }
        }
        fun getCircleViewModel(circleTogetherActivity: CircleTogetherActivityOld) =
            circleTogetherActivity.circleViewModel
        /**
         * Returns isAllowJoin, which the publish click sets.
         */
        fun isMapShowing(circleTogetherActivity: CircleTogetherActivityOld): Boolean {
            return circleTogetherActivity.isAllowJoin
        }
        fun getActivityContext(circleTogetherActivity: CircleTogetherActivityOld): Context {
            return circleTogetherActivity.w
        }
        fun getSelectedSectionIndex(circleTogetherActivity: CircleTogetherActivityOld): Int {
            return circleTogetherActivity.currentItem
        }
        fun getCurrentTab(circleTogetherActivity: CircleTogetherActivityOld): Int {
            return circleTogetherActivity.currentTab
        }
        fun getJoinTeamId(circleTogetherActivity: CircleTogetherActivityOld): String {
            return circleTogetherActivity.joinTeamId
        }
        fun getTeamJoinToken(circleTogetherActivity: CircleTogetherActivityOld): String {
            return circleTogetherActivity.teamJoinToken
        }
        fun getMapTabPosition(circleTogetherActivity: CircleTogetherActivityOld): Int {
            return circleTogetherActivity.mapTabPosition
        }
        /**
         * Returns circleFrom, filled from the rate_object_id extra.
         */
        fun getSourceClick(circleTogetherActivity: CircleTogetherActivityOld): String {
            return circleTogetherActivity.circleFrom
        }
        /**
         * Returns circleType, filled from the rate_theme_id extra.
         */
        fun getSourceFeedId(circleTogetherActivity: CircleTogetherActivityOld): String {
            return circleTogetherActivity.circleType
        }
        /**
         * Returns circleKey, the "name_id" string built in initData.
         */
        fun getRateObjectId(circleTogetherActivity: CircleTogetherActivityOld): String {
            return circleTogetherActivity.circleKey
        }
        /**
         * Returns mapTabKey, filled from the KEY_STORY_ID extra; setMapTabClick passes it to
         * handleStringEvent before the map fragment is added.
         */
        fun getNavigateTo(circleTogetherActivity: CircleTogetherActivityOld): String {
            return circleTogetherActivity.mapTabKey
        }
        fun getMapCallback(circleTogetherActivity: CircleTogetherActivityOld): ((Boolean) -> Unit)? {
            return circleTogetherActivity.mapCallback
        }
        fun getTogetherViewModel(circleTogetherActivity: CircleTogetherActivityOld): CircleTogetherViewModel {
            return circleTogetherActivity.circleTogetherViewModel
        }
        fun getMapFragmentLayout(circleTogetherActivity: CircleTogetherActivityOld): FrameLayout {
            return circleTogetherActivity.mapFragmentFramelayout
        }
        /**
         * The same key as EXTRA_SOURCE_CLICK; initData reads the source click extra with it.
         */
        const val SOURCE_CLICK = "source_click"
    }
}
