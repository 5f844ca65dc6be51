/*
 * Lists a circle's second-hand trade feeds, adds a collapsible activity banner header, and reports
 * exposures and clicks. initView reads the circle ids and wires exposure. setListener observes the
 * circle view model, the getter's remind data and the market campus. RxBus delivers feed-delete
 * events between registration in onCreate and release() in onDestroy. topActivityInfo and
 * headerShown hold the banner state and decide when banner exposure is reported. Every report
 * carries the circle name built as ename_id.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent
import hy.sohu.com.app.circle.market.bean.MarketListBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feeddetail.bean.FeedTopActivityInfo
import hy.sohu.com.app.circle.market.viewmodel.MarketMyListGetter
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.widgets.MarqueeView
import hy.sohu.com.comm_lib.utils.DensityUtils
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.loading.HyBlankPage

/**
 * 圈子二手交易列表
 */
class CircleMarketFragment : BaseListFragment<BaseResponse<MarketListBean>, NewFeedBean>() {
    private lateinit var mBlankPage: HyBlankPage
    private val logTag = CircleMarketFragment::class.java.simpleName
    /**
     * One bit does two jobs: createExposureFunc tags normal-template feeds with it, and
     * reportExposure drops batches whose type lacks it.
     */
    private val feedType = 1

    private var circleId: String = ""
    private var circleEname: String = ""
    /**
     * Read from the market view model's current deal data in initView. It falls back to 0 when
     * that data is not loaded yet.
     */
    private var circleBilateral = 0
    private var topActivityInfo: FeedTopActivityInfo? = null

    private lateinit var mCircleViewModel: CircleViewModel
    private var headerView: View? = null
    private var marqueeView: MarqueeView? = null
    private var titleView: TextView? = null

    /**
     * True while the banner is expanded. It limits exposure reports to one per hidden-to-shown
     * change and triggers a repeat report on resume.
     */
    private var headerShown = false

    override fun onItemClick(view: View, position: Int, data: NewFeedBean) {
        super.onItemClick(view, position, data)
        toFeedDetailActivity(mContext!!, data, mCircleViewModel.circleData.value)
    }

    override fun initView() {
        // Arguments are read before super.initView(), so circleId and circleEname are already set
        // when the base setup runs. A non-String value throws ClassCastException.
        arguments?.let {
            it["circle_id"]?.let { id -> circleId = id as String }
            it["circle_ename"]?.let { ename -> circleEname = ename as String }
        }
        super.initView()
        val marketViewModel = ViewModelProvider(requireActivity()).get(CircleMarketViewModel::class.java)
        mCircleViewModel = ViewModelProvider(requireActivity()).get(CircleViewModel::class.java)
        val marketBean = marketViewModel.dealsLiveData?.value?.data
        circleBilateral = marketBean?.circleBilateral ?: 0
        // Only an exposure-capable adapter gets the report callback and the function that gives
        // each item its exposure types.
        if (mAdapter is ExposureAdapter<*, *>) {
            (mAdapter as ExposureAdapter<*, *>).setTypeExposureFunc(this::reportExposure, createExposureFunc())
        }
        listRecycler?.setBottomViewColor(resources.getColor(R.color.transparent))
        mBlankPage = HyBlankPage(mContext)
        mBlankPage.setDefaultEmptyImage()
        mBlankPage.setEmptyTitleText("\u6682\u65f6\u7684\u7a7a\u767d\u6321\u4e0d\u4f4f\u5373\u5c06\u5230\u6765\u7684\u7cbe\u5f69~")
        setPlaceHolderView(mBlankPage)
        // The header is added once, at zero height. After that it is only resized and never
        // removed.
        initHeaderView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check keeps a repeated onCreate from registering twice. release() makes
        // the reverse check before it unregisters.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    fun release() {
        marqueeView?.cancelAnimation()
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }

    override fun onFragmentResume(isActivityVisible: Boolean) {
        super.onFragmentResume(isActivityVisible)
        // Banner exposure is sent again on each resume while the banner is expanded.
        if (headerShown) {
            reportActivityExposure()
        }
    }

    override fun setListener() {
        super.setListener()
        mBlankPage.setNetButtonClickListener {
            refreshData()
        }
        // Scrolls to the top only when this fragment is visible, so hidden instances keep their
        // scroll position.
        mCircleViewModel.closeResult.observe(this@CircleMarketFragment) {
            if (isVisible) {
                scrollToTop()
            }
        }
        (mDataGeter as? MarketMyListGetter)?.remindData?.observe(this@CircleMarketFragment) {
            onTopActivityLoaded(it)
        }
        // The campus picked on the market page reloads the list with that campus.
        ViewModelProvider(requireActivity()).get(CircleMarketViewModel::class.java).marketLiveData.observe(this@CircleMarketFragment) {
            (mDataGeter as? MarketMyListGetter)?.run {
                // Reloads only when the campus id actually changes, so repeated emissions of the
                // same campus cause no refresh. Nothing happens unless the getter is a
                // MarketMyListGetter.
                if (campus_id != it.campusId) {
                    campus_id = it.campusId
                    refreshData()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedDeletePublish(event: CircleFeedOperationEvent) {
        // Only events with operationType 0 are handled. A feed is removed only when the circle id
        // checked here matches the circle held by mCircleViewModel, so deletions in other circles
        // are ignored.
        if (event.operationType == 0) {
            event.feed?.run {
                if (circleId == mCircleViewModel.circleData.value?.circleId) {
                    val feedId = FeedBeanUtils.resolveFeedId(this)
                    removeFeedById(feedId)
                }
            }
        }
    }

    fun removeFeedById(feedId: String) {
        val adapter = mAdapter ?: return
        if (!TextUtils.isEmpty(feedId)) {
            // Removes every item whose feedId matches. A removed circle top feed also decrements
            // pageInfo.lockTopN, which keeps the locked-top count in step with the list. For
            // example, lockTopN 2 with one top feed deleted leaves 1.
            adapter.removeDataByFilter { data: NewFeedBean ->
                if (data.feedId == feedId) {
                    if (data.isCircleTopFeed) {
                        pageInfo.lockTopN = pageInfo.lockTopN - 1
                    }
                    return@removeDataByFilter true
                }
                return@removeDataByFilter false
            }
            // When the last item is gone, the blank page is switched to status -2.
            if (adapter.datas.size == 0) {
                mBlankPage.setStatus(-2)
            }
        }
    }

    override fun reportExposure(type: Int, list: List<ExposureItem<Any?>>) {
        if (!BitFlags.hasFlag(type, feedType)) {
            return
        }
        val me = StatEvent().apply {
            val sb = StringBuilder()
            // Feed ids are joined with "|||" between them. For example, ids a, b and c give
            // "a|||b|||c".
            list.forEachIndexed { index, feedItem ->
                feedItem?.run {
                    val feedId = FeedBeanUtils.resolveFeedId(data as NewFeedBean)
                    sb.append(feedId)
                    if (index < list.size - 1) {
                        sb.append("|||")
                    }
                }
            }
            content = sb.toString()

            this.type = 61
            category = "SECONDHAND_FEED"
            circleName = this@CircleMarketFragment.getCircleName()
            // board_id is attached as extra only when the data getter is a MarketMyListGetter.
            // Otherwise StatEvent keeps its own extra.
            if (mDataGeter is MarketMyListGetter) {
                extra = (mDataGeter as MarketMyListGetter).board_id
            }
        }
        ReportManager.getInstance()!!.report(me)
        Logger2.infoException("devlog", "reportExprosureInfo: ${me}:${getCircleName()}")
    }

    override fun createExposureFunc(): ((ExposureItem<Any?>) -> List<Any>)? {
        // Maps each item to a list holding feedType when FeedBeanUtils.isNormalTpl accepts its
        // feed, and to an empty list otherwise.
        return { item ->
            val list = ArrayList<Int>()
            if (FeedBeanUtils.isNormalTpl(item.data as NewFeedBean?)) {
                list.add(feedType)
            }
            list
        }
    }

    /**
     * Builds ename and id joined by an underscore. For example, ename "x" and id "7" give "x_7".
     */
    override fun getCircleName(): String {
        return StringBuilder().apply {
            append(circleEname)
            append("_")
            append(circleId)
        }.toString()
    }

    /*********活动banner 相关********/
    private fun onTopActivityLoaded(response: BaseResponse<ArrayList<FeedTopActivityInfo>>?) {
        // A null or failed response collapses the banner, so stale content is not kept.
        if (response == null || !response.isSuccessful) {
            hideHeader()
            return
        }
        val activityInfoList = response.data
        // Only the first entry with positionCode 2 is used. The banner stays hidden if there is no
        // such entry or its text is empty.
        topActivityInfo = activityInfoList?.firstOrNull { info: FeedTopActivityInfo ->
            info.positionCode == 2
        }
        if (topActivityInfo?.text?.isNotEmpty() == true) {
            topActivityInfo?.run {
                showActivityHeader(title, text, jumpUrl)
            }
        } else {
            hideHeader()
        }
    }

    /**
     * Fills the click event from the current topActivityInfo, so its activity fields are null when
     * no activity was loaded.
     */
    fun reportActivityClick() {
        val statEvent = StatEvent().apply {
            sourceId = 429
            activityType = topActivityInfo?.activityId
            source = topActivityInfo?.positionCode?.toString()
            message = this@CircleMarketFragment.getCircleName()
        }
        ReportManager.getInstance()?.report(statEvent)
    }

    fun reportActivityExposure() {
        // Nothing is reported while no activity info is loaded.
        topActivityInfo?.run {
            val me = StatEvent().apply {
                type = 74
                category = positionCode.toString()
                content = this@run.activityId
                circleName = this@CircleMarketFragment.getCircleName()
            }
            ReportManager.getInstance()!!.report(me)
        }
    }

    fun initHeaderView() {
        val layoutInflater = LayoutInflater.from(mContext)
        // Inflated against listRecycler without attaching it, so it gets layoutParams that the
        // height changes below can edit.
        headerView = layoutInflater.inflate(R.layout.view_market_remind_header, listRecycler, false)
        headerView?.apply {
            // Starts at 0dp, so the header takes no space until showActivityHeader expands it.
            layoutParams.height = DensityUtils.dpToPx(HyApp.getContext(), 0f)
            marqueeView = this.findViewById(R.id.mv_remind_text)
            titleView = this.findViewById(R.id.tv_title)
            marqueeView?.setTextStyle(14f, this@CircleMarketFragment.resources.getColor(R.color.Blk_1))
        }
        listRecycler?.addHeaderView(headerView!!)
    }

    fun showActivityHeader(title: String, text: String, jumpUrl: String) {
        // Expands by switching the height to WRAP_CONTENT and requesting layout. The click
        // listener is replaced on each call, so it always uses the newest jumpUrl.
        headerView?.layoutParams!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        headerView?.requestLayout()
        headerView?.run {
            marqueeView?.setText(text)
            titleView?.setText(title)
            setOnClickListener {
                onBannerClick(jumpUrl, it)
            }
        }
        // Exposure is reported only on the change from hidden to shown. Later loads while the
        // banner is already visible report nothing.
        if (!headerShown) {
            reportActivityExposure()
        }
        headerShown = true
    }

    fun hideHeader() {
        // Collapses to 0dp instead of removing the header, so showActivityHeader can expand it
        // again.
        headerView?.layoutParams!!.height = DensityUtils.dpToPx(HyApp.getContext(), 0f)
        headerView?.requestLayout()
        headerShown = false
    }

    private fun onBannerClick(jumpUrl: String, view: View?) {
        // An empty jumpUrl makes the banner click do nothing, including the click report.
        if (jumpUrl.isNotEmpty()) {
            reportActivityClick()
            WebPageLauncher.openWithBundle(mContext, jumpUrl, null)
        }
    }
    /*********活动banner 相关********/

    /**
     * 更新圈子二手交易双边市场数据
     * @param bilateral 双边市场标记
     */
    fun updateFeedsBilateral(bilateral: Int) {
        // Overwrites circleBilateral on every loaded feed. Returns early when the adapter or its
        // data is null, and does nothing when the list is empty.
        if (mAdapter == null || mAdapter!!.datas == null) return
        if (mAdapter!!.datas.size > 0) {
            mAdapter!!.datas.forEach {
                (it as NewFeedBean).circleBilateral = bilateral
            }
        }
    }
}
