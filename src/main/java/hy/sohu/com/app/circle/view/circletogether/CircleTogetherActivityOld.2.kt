package hy.sohu.com.app.circle.view.circletogether

import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.google.android.material.appbar.AppBarLayout
import com.sohu.generate.TeamUpMyActivityLauncher
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.executor.ActionLauncher
import hy.sohu.com.app.circle.bean.CircleFeedItem
import hy.sohu.com.app.circle.bean.CircleSection
import hy.sohu.com.app.circle.map.view.CircleMapFragment
import hy.sohu.com.app.circle.map.view.widgets.MapTabLayout
import hy.sohu.com.app.circle.util.CircleUtil
import hy.sohu.com.app.circle.view.widgets.CircleTogetherHeaderView
import hy.sohu.com.app.circle.viewmodel.CircleViewModel
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.widget.BackInterceptable
import hy.sohu.com.app.timeline.bean.FeedBean
import hy.sohu.com.comm_lib.utils.KeyValueStore
import hy.sohu.com.comm_lib.utils.UrlUtil
import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.pickerview.PickerListUtil
import hy.sohu.com.ui_lib.widgets.HyNavigation
import kotlin.math.abs
import kotlin.math.min
import reportdata.FeedReportEvent
import reportdata.ReportEvent

class CircleTogetherActivityOld : BaseActivity(), BackInterceptable {
    companion object {
        const val CIRCLE_ID_KEY = "circle_id"
        const val CIRCLE_NAME_KEY = "circle_name"
        const val CIRCLE_TYPE_KEY = "circle_type"
        const val CIRCLE_BEAN_KEY = "circle_bean"
        const val EXTRA_FROM_PROTOCOL = "from_protocol"

        const val SAVE_INSTANCE_TAG_KEY = "saveinstance_circle_together_tag"
    }

    private val TAG: String = CircleTogetherActivityOld::class.java.simpleName
    private lateinit var llSmartTab: LinearLayout
    private var isEnabled = true
    private var mCircleId: String = ""
    private var circleName: String = ""
    private var mRootCircleId: String = ""
    private var circleTag: String? = null
    private lateinit var mCircleViewModel: CircleViewModel
    private val sectionFragments = SparseArray<CircleSectionFragment>()
    private var currentPage = 0
    private var hasLoaded = false

    private var currentItem = 0
    private lateinit var vTitleBar: HyNavigation
    private var lastOffset = 0
    private var pagerAdapter: BaseFragmentAdapter? = null
    private lateinit var mBlankPage: HyBlankPage
    var pendingFeed: FeedBean? = null
    private var isFirstLoad = false
    private var mapFragment: CircleMapFragment? = null
    private var pagerFragment: CircleTogetherPagerFragment? = null

    private var isCollapsed = false
    private lateinit var appbar: AppBarLayout
    private lateinit var viewCircleTogetherHeader: CircleTogetherHeaderView
    private lateinit var circleTopTab: MapTabLayout
    private lateinit var offsetListener: AppBarLayout.c_2
    private var lastClickTime = 0L

    private var isHeaderCardVisible = true

    private fun shareCircleFeeds(feedList: List<CircleFeedItem>?) {
        var shareEvent = FeedReportEvent()
        val idSb = StringBuilder()
        // Joins feed ids with "|||" and no trailing separator, so ids a, b, c give "a|||b|||c". A
        // null or empty list gives an empty string.
        feedList?.forEachIndexed { index, feedBean ->
            idSb.append(feedBean.feedId)
            if (index != feedList.size - 1) {
                idSb.append("|||")
            }
        }
        shareEvent.setFeedIds(idSb.toString())
        shareEvent.setReportType(61)
        shareEvent.setSourceType("3")
        // Throws if getCircleBean() returns null, so the report is sent only once circle data has
        // loaded.
        shareEvent.setCircleInfo("${getCircleBean()!!.circleName}_${getCircleBean()!!.circleId}")
        ReportManager.Instance.get()!!.report(shareEvent)
    }

    private fun openActivityPage() {
        ActionLauncher.launch(mContext, "https://h5.app.example/operation/activity/211116001", null)
    }

    private fun openComplaintPage() {
        var url = "https://h5.app.example/complaint/circle"
        url = UrlUtil.addUrlValue(url, "userId", getCircleBean()?.userId)
        url = UrlUtil.addUrlValue(url, "circleId", mCircleId)

        ActionLauncher.launch(mContext, url, null)
    }

    private fun onHeaderJoinClicked(view: View) {
        // Forwards the click to the header's join button only when the title bar is fully opaque.
        if (vTitleBar.alpha == 1f) {
            viewCircleTogetherHeader.mJoin.performClick()
        }
    }

    private fun onTabSelected(it: Int) {
        setCurrentTab(it)
    }

    private fun onRetryClicked(view: View) {
        // 重新加载圈信息
        mCircleViewModel.loadCircle(mCircleId)
        mCircleViewModel.loadSections(mCircleId)
    }

    private fun openTeamUpActivity(view: View) {
        TeamUpMyActivityLauncher.Builder()
            .setMyCircleId(mCircleId)
            .setMyCircleName(circleName)
            .setMaster_Epithet(getCircleBean()?.masterEpithet)
            .setAdmin_Epithet(getCircleBean()?.adminEpithet)
            .setBoardList(getCircleBean()?.getBoardListFromSection(3))
            .lunch(mContext)
    }

    private fun reportTabSwitch(position: Int) {
        // Positions other than 0 and 1 report nothing. Both tabs use event type 365 and differ
        // only in content.
        when (position) {
            0 -> { //圈子页
                val event = ReportEvent()
                event.setEventType(365)
                event.setCircleId(mRootCircleId)
                event.setContent("圈子")
                ReportManager.Instance.get()?.reportEvent(event)
            }
            1 -> { //地图页
                val event = ReportEvent()
                event.setEventType(365)
                event.setCircleId(mRootCircleId)
                event.setContent("地图")
                ReportManager.Instance.get()?.reportEvent(event)
            }
        }
    }

    private fun setCurrentTab(position: Int) {
        currentItem = position
        // Section tabs are shown only for section type 1. The type is then cached under the
        // section key for later reads.
        CircleUtil.setSectionTabShown(getCurrentSectionType() == 1)
        KeyValueStore.getInstance().putInt(buildSectionCacheKey(), getCurrentSectionType())
    }

    private fun hideCircleTabs() {
        llSmartTab.visibility = View.GONE
        // Removes the offset listener so that later scrolling no longer changes the title bar,
        // which stays at the alpha set below.
        appbar.n(offsetListener)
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

    private fun adjustScrollOffset(deltaY: Int) {
        var dy = deltaY
        // Applies only while currentPage is already within 0..lastOffset, and clamps it there.
        // With lastOffset = 100 and currentPage = 90, dy = 30 becomes 10 (result 100), and dy =
        // -120 becomes -90 (result 0).
        if (currentPage in 0..lastOffset) {
            if (dy > 0) {
                dy = min(dy, lastOffset - currentPage)
            } else {
                if (abs(dy) > currentPage) dy = -currentPage
            }
            currentPage += dy
        }
    }

    private fun showSections(sections: ArrayList<CircleSection>?) {
        // A null or empty list does nothing. A single section is acted on directly, and more than
        // one opens the picker.
        if (!PickerListUtil.isEmpty(sections)) {
            if (sections!!.size > 1) {
                showSectionPicker(getCircleBean())
            } else {
                handleBottomAction(sections[0].sectionType, 272)
            }
        }
    }
}
