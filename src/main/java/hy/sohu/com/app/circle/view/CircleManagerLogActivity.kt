/*
 * Shows a circle's management history as two tabs. Their titles come from the companion, and their
 * pages come from CircleManagerPagerAdapter, which receives the circle id and name. Two nested
 * fragments render the pages. HistoryLogFragment lists log entries, and HistoryFeedFragment lists
 * feeds. Each shows a blank page with an empty-content title when it has no data. Tapping a feed
 * first reports an analytics event. It then opens either an errand order detail or the feed
 * detail, depending on the feed's publish source.
 */
package hy.sohu.com.app.circle.view

import unnamed.FeedBeanUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.sohu.generate.ErrandOrderDetailActivityLauncher
import com.sohu.hy.api.LauncherService
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleManagerLogBean
import hy.sohu.com.app.circle.bean.CircleManagerLogFeedBean
import hy.sohu.com.app.circle.bean.LogListBean
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout
import hy.sohu.com.ui_lib.loading.HyBlankPage
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.AnalyticsEvent
import unnamed.BaseListFragment
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment
import unnamed.CircleManagerPagerAdapter
import hy.sohu.com.report_module.ReportManager
import unnamed.StringUtil2
/**
 * @Description 圈管理历史
 */
class CircleManagerLogActivity : BaseActivity() {

    companion object{
        /**
         * Resolved once, the first time the companion is accessed, so it does not follow later
         * resource changes.
         */
        val tabTitles: Array<String> = arrayOf(StringUtil2.getStringRes(R.string.circle_manager_tab_user),
                StringUtil2.getStringRes(R.string.circle_manager_tab_content))
    }

    @JvmField
    var circleId: String = ""
    @JvmField
    var circleName: String = ""
    private lateinit var navigation: HyNavigation
    private lateinit var tabLayout: SmartTabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var rootView: RelativeLayout

    override fun findViewsGenerateByTool() {
        super.findViewsGenerateByTool()
        navigation = findViewById(R.id.navigation)
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)
        rootView = findViewById(R.id.ll_rootView)
    }

    override fun getContentViewResId(): Int {
        return R.layout.activity_rank_feed_remove_history
    }

    /**
     * Joins name and id with an underscore, so name "Books" and id "12" give "Books_12".
     */
    override fun getCircleName(): String {
        return circleName+"_"+circleId
    }

    override fun getCurrentSourcePage(): Int {
        return 84
    }

    override fun getReportPageEnumId(): Int {
        return 175
    }

    override fun initData() {

    }

    override fun initView() {
        LauncherService.bind(this)
        navigation.setDefaultGoBackClickListener(this)
        navigation.setTitle(StringUtil2.getStringRes(R.string.circle_manager_history))

        setupViewPager()
    }

    override fun setListener() {

    }

    private fun setupViewPager() {
        // The pager receives circleId and circleName here, so both must be set before initView
        // runs.
        viewPager.adapter = CircleManagerPagerAdapter(this,circleId,circleName,this,supportFragmentManager)
        tabLayout.setCustomTabView(R.layout.item_circle_tab, R.id.tv_msg_tab)
        tabLayout.setViewPager(viewPager)
    }
    /**
     * A log list that replaces the default placeholder with a blank page titled "暂无内容" (no content
     * yet).
     */
    class HistoryLogFragment : BaseListFragment<BaseResponse<CircleManagerLogBean>, LogListBean>(){
        override fun initView() {
            super.initView()
            // context!! throws if the fragment has no context at this point.
            val defEmptyView = HyBlankPage(context!!)
            defEmptyView.setDefaultEmptyImage()
            defEmptyView.setEmptyTitleText("暂无内容")
            defEmptyView.setStatus(-3)
            setPlaceHolderView(defEmptyView)
        }
    }

    class HistoryFeedFragment : BaseFeedFragment<BaseResponse<CircleManagerLogFeedBean>, NewFeedBean>() {
        override fun onItemClicked(view: View, position: Int, itemData: NewFeedBean) {
            // The base click handling runs first, then the report, then the navigation.
            super.onItemClicked(view, position, itemData)
            itemData.apply {
                AnalyticsEvent().also {
                    it.sourceId = 308
                    it.status = 84
                    // The same resolved feed id serves as pageUrl here and as the detail target
                    // below.
                    it.pageUrl = FeedBeanUtils.resolveFeedId(itemData)
                    it.message = itemData.circleName + "_" + itemData.circleId
                    ReportManager.getInstance()?.report(it)
                }
                val feedInfoBean = sourceFeed
                // A publishSource of 10 opens the errand order detail for orderId without payment.
                // Every other source opens the feed detail by feed id.
                if (feedInfoBean.publishSource ==10){
                    ErrandOrderDetailActivityLauncher.Builder().setOrderId(feedInfoBean.orderId)
                            .setNeedPay(false)
                            .lunch(requireContext())
                }else{
                    ActivityModel.toFeedDetailActivity(requireContext(), FeedBeanUtils.resolveFeedId(itemData), "", 0)
                }
            }

        }

        override fun getReportPageEnumId(): Int {
            return 175
        }

        /**
         * Same empty-state setup as HistoryLogFragment, but installed through setBlankPage.
         */
        override fun initViews() {
            super.initViews()
            val defEmptyView = HyBlankPage(context!!)
            defEmptyView.setDefaultEmptyImage()
            defEmptyView.setEmptyTitleText("暂无内容")
            defEmptyView.setStatus(-3)
            setBlankPage(defEmptyView)
        }
    }
}
