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
import hy.sohu.com.comm_lib.utils.DisplayUtil
import hy.sohu.com.comm_lib.utils.LogUtil
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import kotlin.math.abs
import report.ReportEvent
import toast.ToastUtil

class CircleTogetherActivityOld : BaseActivity(), BackInterceptable {

    private lateinit var smartTabLayout: SmartTabLayout
    private lateinit var contentContainer: LinearLayout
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
    private var currentPage = 0
    private var currentItem = 0
    private var hasLoaded = false
    private var pendingFeed: FeedBean? = null
    private var isCollapsed = false
    private var fromProtocol = false
    private lateinit var circleTogetherViewModel: CircleTogetherViewModel
    private lateinit var blankPage2: HyBlankPage
    private lateinit var mCircleViewModel: CircleViewModel
    private var lastOffset = 0
    private var selectedTabIndex = 0
    private lateinit var maskView: View
    private var sourcePage = 0
    private var lastClickTime: Long = 0
    private var sourceClick = 0
    private var pagerAdapter: BaseFragmentAdapter? = null
    private var pendingTask: PendingTask? = null
    private lateinit var smartTabContainer: LinearLayout
    private var isFirstLoad = false
    private var mapCallback: ((Boolean) -> Unit)? = null
    private var currentTab = 0
    private var isFirstLoad2 = false
    private var mapTabPosition = 0
    private var mapFragment: CircleMapFragment? = null
    private var pagerFragment: CircleTogetherPagerFragment? = null
    private var mapTabPosition2 = 0
    private var isAllowJoin = false
    private var isHeaderExpanded = false
    private var hasLoaded2 = false
    private lateinit var viewCircleTogetherHeader: CircleTogetherHeaderView
    private lateinit var ivBackground: ImageView
    private lateinit var ivSearch: ImageView
    private lateinit var backIcon: ImageView
    private lateinit var viewTopMargin: View
    private lateinit var vTitleBar: HyNavigation
    private lateinit var collapsingToolbar: CollapsingToolbarLayout

    private val TAG = CircleTogetherActivityOld::class.java.simpleName
    private var isEnabled = true
    private var circleId = ""
    private var circleName = ""
    private var circleType = ""
    private var circleFrom = ""
    private var pageType = 1
    private var circleLogo = ""
    private var sectionCount = 3
    private var boardId = ""
    private var sourceType = "2"
    private var sectionId = ""
    private var rateThemeId = ""
    private var rateObjectId = ""
    private var sourceFeedId = ""
    private var content = ""
    private var navigateTo = ""
    private var navigateToUrl = ""
    private var mapBoardId = ""
    private var mapSectionId = ""
    private var extraParams = ""
    /**
     * Keyed by section type, not by pager position.
     */
    private val sectionFragments = SparseArray<CircleSectionFragment>()

    private fun selectSectionTab(type: Int) {
        // Throws if the circle bean is null.
        val sectionMode = getCircleBean2()!!.sections
        sectionMode?.let {
            // tabPosition counts every section in list order, so it is the pager index only while
            // pages follow the sections list.
            var tabPosition = 0

            it.forEach { mode: SectionMode ->
                if (mode.sectionType == type) {
                    viewPager?.setCurrentItem(tabPosition)
                    // The fragment for this type must already be cached and hold a board adapter;
                    // otherwise this throws.
                    val cache = sectionFragments[type]
                    val adapter = cache.getBoardAdapter()
                    val item = adapter!!.getBoards()
                    cache.refreshBoards(item, false)
                }
                ++tabPosition
            }
        }
    }
    private lateinit var mListener: AppBarLayout.c_2

    private var isHeaderCardVisible = true

    /**
     * position is a publish type, not a pager index: 1 joins, 2 opens the H5 publish page, 3 opens
     * team-up publish and 4 opens job publish. Any other value only shows the upgrade toast.
     * feedId is used only by the join path.
     */
    private fun handleBottomAction(position: Int, feedId: Int) {
        when (position) {
            TYPE_1 -> {
                handleJoinClick(position, feedId)
            }

            TAB_SECTION_TYPE -> {
                ActionLauncher.execute(context, "https://h5.social.example/hy-v3-h5/market/publish/v5_56/${getCircleId()}", null)
                reportClick(position)
            }

            TAB_BOARD_TYPE -> {
                // The board list comes from the section whose type is 3.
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

    private fun updateJoinButton() {
        fun showButton(text: String) {
            vTitleBar.setRightNormalButtonText(text)
            vTitleBar.setRightNormalButtonVisibility(View.VISIBLE)
            vTitleBar.setRightNormalButtonEnabled(true)
        }

        LogUtil.d(TAG, "updateJoinButton: " + context.resources.displayMetrics.density + " " + DisplayUtil.getScreenHeight(context) + " width " + DisplayUtil.getScreenWidth(context))
        // circleBilateral 3 shows join, 1 or 4 shows manage and 5 shows a disabled audit label.
        // Any other value, or a null circle bean, hides the button.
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
            ivSearch.visibility = View.VISIBLE
            vTitleBar.setImageRight1Visibility(View.VISIBLE)
            vTitleBar.setRightNormalButtonVisibility((View.GONE))
        }
    }

    private fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val absOffset = abs(verticalOffset)

        // 标题栏随头部滚动渐显，顶部 tab 渐隐
        if (absOffset < HeaderConfig.FADE_RANGE) {
            // verticalOffset is 0 when fully expanded and negative while collapsing, so progress
            // runs from 0 up to just under 1 inside the fade range. At half the range the title
            // bar is at alpha 0.5 and the top tab at 0.5.
            val progress = abs(verticalOffset) / HeaderConfig.FADE_RANGE
            // The title bar takes clicks only once it has started to show; at offset 0 it is fully
            // transparent and would otherwise swallow taps over the header.
            vTitleBar.isClickable = progress > 0f

            vTitleBar.alpha = progress
            viewTopMargin.alpha = progress
            circleTopTab.alpha = 1 - progress

            // isFirstLoad is true while inside the fade range and false beyond it.
            // updateJoinButton runs only when the offset crosses that boundary, not on every
            // scroll frame.
            if (!isFirstLoad) {
                isFirstLoad = true
                updateJoinButton()
            }

        } else {
            vTitleBar.alpha = 1f
            viewTopMargin.alpha = 1f
            circleTopTab.alpha = 0f

            if (isFirstLoad) {
                isFirstLoad = false
                updateJoinButton()
            }

        }
        // selectedTabIndex holds the previous verticalOffset, not a tab index. The difference must
        // be taken before line 234 overwrites it. Offsets grow more negative as the header
        // collapses, so -100 then -130 gives 30.
        val absDiff: Float = (selectedTabIndex - verticalOffset).toFloat()
        adjustScrollOffset(absDiff.toInt())
        selectedTabIndex = verticalOffset

        // At offset 0 (fully expanded) the card visibility state is left unchanged.
        if (verticalOffset != 0) {

            val absOffset: Int = abs(verticalOffset)
            // Once the header has scrolled past the card, minus the title bar and status bar
            // heights, the card counts as hidden. Nested scrolling of the current section's scroll
            // view is then turned off.
            val scrollAbleHeight = viewCircleTogetherHeader.getCardHideHeight() - vTitleBar.measuredHeight - DisplayUtil.getStatusBarHeight(this)

            // 判断cardView是否完全隐藏
            if (absOffset > scrollAbleHeight) {
                isHeaderCardVisible = false
                LogUtil.e("xm==>", "不可见")

                // 尝试隐藏卡片
                viewCircleTogetherHeader.hideCard()

                val currentFragment = sectionFragments[getCurrentSectionType()]
                currentFragment?.getNestedScrollView()?.isNestedScrollingEnabled = false
            } else {
                // showCard and refreshCard run once per hidden-to-visible transition, guarded by
                // isHeaderCardVisible.
                if (!isHeaderCardVisible && absOffset <= scrollAbleHeight) {
                    LogUtil.e("xm==>", "不可见到可见")
                    viewCircleTogetherHeader.showCard()
                    viewCircleTogetherHeader.refreshCard()
                    isHeaderCardVisible = true
                    val currentFragment = sectionFragments[getCurrentSectionType()]
                    currentFragment?.getNestedScrollView()?.isNestedScrollingEnabled = true
                }
            }
        }

        // viewPager!! is reached only when the adapter has pages. instantiateItem returns the page
        // at currentItem, and only a CircleFeedFragment backed by a TimelineAdapter receives the
        // offset.
        val item: Int = pagerAdapter?.count ?: 0
        if (item > 0) {
            val timelineAdapter = (pagerAdapter?.instantiateItem(viewPager!!, currentItem) as? CircleFeedFragment)?.getListAdapter()
            if (timelineAdapter is TimelineAdapter) {
                timelineAdapter.setScrollOffset(verticalOffset)
            }
        }

    }

    private fun ensureLatestCircleData() {
        isCollapsed = true
        mCircleViewModel.loadCircle(circleId)
    }

    private fun reportClick(position: Int) {
        val event: ReportEvent = ReportEvent()
        event.setCode(303)
        event.setLabel(circleName + "_" + circleId)
        event.setSource(32)
        // The extra is the tag of the cached fragment for the current page's section type; it is
        // null when that fragment is not cached.
        event.setExtra(sectionFragments[getSectionTypeAt(currentItem)]?.getFragmentTag())
        event.setAction("SINGLE_CLICK")
        // Positions outside 1 to 4 are reported with no type set.
        when (position) {
            TYPE_1 -> event.setType("FEED")
            TAB_SECTION_TYPE -> event.setType("SECONDHAND")
            TAB_BOARD_TYPE -> event.setType("TEAMUP")
            TYPE_4 -> event.setType("JOB")
        }
        // Throws if the report manager instance is null.
        ReportManager.Instance.get()!!.report(event)
    }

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
    }
}
