package hy.sohu.com.app.circle.view.circletogether

import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import androidx.core.util.forEach
import com.sohu.generate.RateObjectDetailActivityLauncher
import com.sohu.generate.RateTopicDetailsActivityLauncher
import hy.sohu.com.app.actions.base.ActionHelper
import hy.sohu.com.app.circle.event.CircleAnonymousEvent
import hy.sohu.com.app.circle.event.CircleBilateralEvent
import hy.sohu.com.app.circle.event.CircleBoardRequiredEvent
import hy.sohu.com.app.circle.event.CircleInfoEvent
import hy.sohu.com.app.circle.map.view.CircleMapFragment
import hy.sohu.com.app.circle.teamup.event.TeamUpPublishEvent
import hy.sohu.com.app.circle.util.CircleAdminHelper
import hy.sohu.com.app.circle.util.CircleHelper
import hy.sohu.com.app.circle.util.CircleShareUtil
import hy.sohu.com.app.circle.util.CircleUtil
import hy.sohu.com.app.circle.viewmodel.CircleTogetherViewModel
import hy.sohu.com.app.circle.viewmodel.CircleViewModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.widget.BackInterceptable
import hy.sohu.com.app.timeline.bean.FeedBean
import hy.sohu.com.app.webview.jsbridge.jsexecutor.TeamUpExecutor
import hy.sohu.com.comm_lib.utils.LogUtil
import hy.sohu.com.comm_lib.utils.TextUtil
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.comm_lib.utils.rxbus.RxBus
import rate.RateObjectBean
import toast.ToastUtil

class CircleTogetherActivityOld : BaseActivity(), BackInterceptable {
    companion object {
        const val BILATERAL_SMALL = 2
        const val BILATERAL_OUTER = 3
        const val BILATERAL_BOTH = 4
        const val BILATERAL_OUTER_SMALL = 5
        const val JOIN_STATUS_11 = 11
        const val BILATERAL_INNER = 1
        const val TYPE_4 = 4
        const val TAB_FEED = 1
        const val TAB_MAP = 2

        const val FRAGMENT_MAP_KEY = "fragmentmap"

        const val SAVE_INSTANCE_TAG_KEY = "saveinstance_circle_together_tag"

        const val CIRCLE_BEAN_KEY = "circle_bean"
        const val CIRCLE_ID_KEY = "circle_id"
        const val CIRCLE_TYPE_KEY = "circle_type"
        const val CIRCLE_NAME_KEY = "circle_name"

        const val CIRCLE_LOGO_KEY = "circle_logo" // 圈子logo
        const val BOARD_ID_KEY = "board_id"
        const val SECTION_ID_KEY = "section_id"
        const val RATE_THEME_ID_KEY = "rate_theme_id"
        const val RATE_OBJECT_ID_KEY = "rate_object_id"
        const val EXTRA_FROM_PROTOCOL = "from_protocol"
        const val EXTRA_SOURCE_CLICK = "source_click"
        const val EXTRA_CONTENT = "content"

        const val EXTRA_JOIN_CIRCLE = "joinCircle"
        const val EXTRA_MAP_TAB_POSITION = "map_tab_position"
        const val EXTRA_NAVIGATE_TO_URL = "navigateTo_url"
        const val SECTION_ALL = 0
        const val SECTION_JOB = 4
        const val SECTION_MAP = 5
    }



    private var currentPage = 0
    private var feedBean: FeedBean? = null
    private var isFirstLoad = false
    private lateinit var mViewModel: CircleTogetherViewModel
    private lateinit var mCircleViewModel: CircleViewModel
    private var sourcePage = 0
    private var lastClickTime: Long = 0

    private var hasLoaded = false

    private var mapFragment: CircleMapFragment? = null

    private var isEnabled = false

    private val TAG = CircleTogetherActivityOld::class.java.simpleName

    private var circleId = ""
    private var circleName = ""
    private var boardId = ""
    private var jsJoinStatus = ""
    private val sectionFragments = SparseArray<CircleSectionFragment>()



    private fun setLiveDataObserve() {
        mCircleViewModel.circleInfoData.observe(this) { response ->
            LogUtil.d("debug_user", "get mCircleBean")

            // With no data and no pages yet, the blank page shows status 1 and the observer
            // returns early. If pages already exist, it falls through, skips the data block and
            // still calls onLoadFinished.
            if (response?.data == null) {
                if (pagerAdapter == null || pagerAdapter?.count == 0) {
                    mBlankPage.setStatus(1)
                    if (!hasLoaded) {
                        hasLoaded = true
                    }
                    return@observe
                }
            }
            // circleBean must be non-null from here on. Every !! below throws if it is not.
            response?.data?.let {
                sortType = circleBean?.getCurrentCircleFilter(1)?.filterType ?: ""
                CircleUtil.setFilterType(sortType)
                // Returning here also skips onLoadFinished at the end of this observer, and leaves
                // circleId and the other fields unchanged.
                if (circleBean!!.circleStatus == 3) {
                    showCircleClosed()
                    return@observe
                }
                pagerFragment?.setCircleData(it)
                pagerFragment?.setCurrentTab(currentTab)
                RxBus.getDefault().post(CircleInfoEvent(circleBean!!))
                CircleHelper.setCurrentCircle(circleBean)
                circleId = circleBean!!.circleId
                circleName = circleBean!!.circleName
                boardId = circleBean!!.circleLogo?.url ?: ""
                // For example, circleName "Run" and circleId "42" give "Run_42".
                jsJoinStatus = "${circleName}_${circleId}"
                pagerFragment?.setRateObjectId(rateObjectId)
                if (!hasLoaded) {
                    hasLoaded = true
                }
                // When both ids are set, the object detail opens. When only sourceFeedId is set,
                // the topic detail opens. This check runs again on every emission of
                // circleInfoData.
                if (!TextUtils.isEmpty(sourceFeedId) && !TextUtils.isEmpty(
                        objectId
                    )
                ) {
                    val rateObjectBean = RateObjectBean()
                    rateObjectBean.objectId = objectId
                    RateObjectDetailActivityLauncher.Builder()
                        .setRateObjectBean(rateObjectBean).setCircleBean(circleBean!!)
                        .setThemeName("").setThemeId(sourceFeedId).lunch(this)
                } else if (!TextUtils.isEmpty(sourceFeedId)) {
                    RateTopicDetailsActivityLauncher.Builder()
                        .setTheme_id(sourceFeedId).setCircleBean(circleBean!!).lunch(
                            mContext
                        )
                }
                CircleUtil.anonymous = circleBean!!.anonymous
                circleBilateral = circleBean!!.circleBilateral
                onCircleBeanLoaded()

                // The flag is one-shot. The pager is rebuilt and each section refreshed once, then
                // cleared so later emissions skip the rebuild.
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



                // This only runs for BILATERAL_OUTER or BILATERAL_OUTER_SMALL while on TAB_FEED or
                // TAB_MAP.
                if ((circleBilateral == 3 || circleBilateral == 5)
                    && (currentTab == 1 || currentTab == 2)
                ) {
                    mCircleViewModel.updateCircleState(
                        mContext,
                        circleBean!!
                    )
                }
                resetSections()
                CircleShareUtil.let {
                    it.setCircleBean(circleBean)
                    it.setSectionIndex(selectedSectionIndex())
                }
                onResumeRefresh()
                // mapEntry is nullable, so null is treated as false and hides the tab.
                if (it.mapEntry == true) {
                    // 是否有地图tab
                    circleTopTab.visibility = View.VISIBLE
                    refreshMapTabs()

                } else {
                    circleTopTab.visibility = View.GONE
                }
                mBlankPage.setStatus(3)

                // This flag is one-shot, so the default admin result runs on at most one load,
                // then resets.
                if (isEnabled) {
                    isEnabled = false
                    onAdminReportResultDefault()
                }
            }
            // This runs for both filled and null responses, but not after the early returns above.
            viewCircleTogetherHeader.onLoadFinished()
        }
        mCircleViewModel.bannerData.observe(this) { response ->
            if (response?.data != null) {
                viewCircleTogetherHeader.setBannerData(response.data)
            }
        }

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
            // This is called for every response, including failed or null ones, not only when pass
            // is evaluated.
            onAdminReportResult(response)
        }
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

        // The key is computed once from circleId as it stands when this method runs. If circleId
        // is still empty then, the key is the hash of the empty string, and later changes to
        // circleId do not re-key it.
        LiveDataBus.get(CircleAnonymousEvent::class.java).observeWithKey(circleId.hashCode(), this) { event ->
            updateAnonymousStatus(event)
        }

        LiveDataBus.get(CircleBilateralEvent::class.java).observe(this) {
            // circleId is read at event time, so events for other circles are ignored.
            if (it.circleId == circleId) {
                if (it.status == "PASS") {
                    circleBilateral = it.bilateral
                    circleBean?.circleBilateral = circleBilateral
                    resetSections()
                    if (pagerAdapter?.let { it.count > 0 } == true) {
                        // SparseArray returns null for a missing key, so the safe calls below skip
                        // the update when section 1 has no fragment.
                        val modeFragment = sectionFragments[1]
                        modeFragment?.getFeedFragment()?.setCircleBilateral(circleBilateral)
                        val list = modeFragment?.getSectionViewModel()
                        list?.updateBilateral(circleBilateral)
                    }
                    // These are BILATERAL_BOTH, BILATERAL_INNER and BILATERAL_SMALL. Sections are
                    // re-handled only if isFirstLoad is set.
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

        LiveDataBus.get(TeamUpPublishEvent::class.java).observe(this) {
            if (it.published) {
                // After a successful publish, section 3 is selected.
                selectedSection = 3
            }
        }
        LiveDataBus.get(TeamUpExecutor.TeamUpActionEvent::class.java).observe(this) {
            if (it.circleId == circleId) {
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
        LiveDataBus.get(CircleBoardRequiredEvent::class.java).observe(this) {
            if (it.circleId == circleId) {
                // Only the open circle's bean is updated. Events for other circles are dropped.
                circleBean?.circleBoardRequired = it.boardRequired
            }
        }
    }

}
