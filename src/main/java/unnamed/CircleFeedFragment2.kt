/*
 * Shows a paged list of feed items for one circle and reports which of them get exposed on screen.
 * `initView` registers on RxBus, reads the circle arguments, wires exposure reporting and builds
 * the blank page; `onDestroy` unregisters. The exposure filter tags normal-template feeds with the
 * `feedType` bit, and `reportExposure` only acts on batches carrying that bit. A delete event for
 * this circle removes the matching feed and shows the blank page once the list is empty.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent
import hy.sohu.com.app.circle.job.bean.JobListBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.loading.HyBlankPage

class CircleFeedFragment2 : BaseListFragment<BaseResponse<JobListBean>, NewFeedBean>() {

    private val simpleName: String = CircleFeedFragment2::class.java.simpleName


    /**
     * Bit value shared by `createExposureFilter` and `reportExposure`; both must use the same
     * value for any exposure to be reported.
     */
    private val feedType: Int = 1
    /**
     * Stays "" when the argument is absent, so `getCircleName` would then return just "_".
     */
    private var circleId: String = ""
    private var circleEname: String = ""
    private var boardId: String = ""

    private lateinit var mCircleViewModel: CircleViewModel

    private lateinit var mBlankPage: HyBlankPage

    override fun initView() {
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
        // Each value is cast to `String`, so a non-`String` value stored under one of these keys
        // throws `ClassCastException`.
        arguments?.let { it ->
            it.get("circle_id")?.let { circleId = it as String }
            it.get("circle_ename")?.let { circleEname = it as String }
            it.get("board_id")?.let { boardId = it as String }
        }
        super.initView()
        // Scoped to the host activity, so this instance is shared with other fragments of the same
        // activity that use this provider.
        mCircleViewModel = ViewModelProvider(requireActivity()).get(CircleViewModel::class.java)
        var adapter = mAdapter
        // Exposure reporting is wired only when the adapter is an `ExposureAdapter`; otherwise
        // `reportExposure` is not hooked up here.
        if (adapter != null && adapter is ExposureAdapter<*, *>) {
            adapter.setTypeExposureFunc(::reportExposure, createExposureFilter())
        }
        var listBottomColor = listRecycler
        listBottomColor?.setBottomViewColor(resources.getColor(R.color.transparent))
        // `mBlankPage` is lateinit and is read by `setListener` and `removeFeedById`, so those
        // depend on `initView` having run first.
        mBlankPage = HyBlankPage(mContext)
        mBlankPage.setDefaultEmptyImage()
        mBlankPage.setEmptyTitleText("暂时的空白挡不住即将到来的精彩~")
        setPlaceHolderView(mBlankPage)
    }

    override fun onItemClick(view: View, position: Int, data: NewFeedBean) {
        super.onItemClick(view, position, data)
        toFeedDetailActivity(
            context = mContext,
            feedInfo = data,
            env = SdkConfig.getEnv(),
            ticket = SdkConfig.getTicket()
        )
    }

    override fun onDestroy() {
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * For example, ename "abc" and id "12" give "abc_12".
     */
    override fun getCircleName(): String {
        return circleEname + "_" + circleId
    }

    override fun setListener() {
        super.setListener()
        // The emitted value is ignored. Any emission while the fragment is visible scrolls the
        // list to the top.
        mCircleViewModel.getCloseResult().observe(this, Observer { isOpen ->
            if (isVisible) {
                scrollToTop()
            }
        })

        mBlankPage.setNetButtonClickListener(ClickListenerWrapper(View.OnClickListener {
            refreshData()
        }))
    }

    private fun removeFeedById(feedId: String) {
        var adapter = mAdapter
        if (adapter != null) {
            adapter.getDatas()
            // An empty id removes nothing.
            if (!TextUtils.isEmpty(feedId)) {
                adapter.removeDataByFilter { it: NewFeedBean ->
                    it.feedId == feedId
                }
                // Only when the removal empties the list does the blank page switch status.
                if (adapter.getDatas().size == 0) {
                    mBlankPage.setStatus(-2)
                }
            }
        }
    }

    //举报曝光数据
    fun reportExposure(type: Int, list: List<ExposureItem<Any?>?>) {
        // `type` is a bit set. With `feedType` 1, a type of 1 or 3 proceeds, while 2 returns.
        if (!BitFlags.hasFlag(type, feedType)) {
            return
        }
        val statisticsInfo = StatEvent()
        // Null items are dropped, and "|||" is appended after every entry whose index is not the
        // last index of `list`. For example, three items give "a|||b|||c".
        statisticsInfo.setContent(
            list.mapIndexedNotNull { index, it ->
                it?.let {
                    // The cast throws if an item's data is not a `NewFeedBean`.
                    FeedBeanUtils.getExposureInfo(it.data as NewFeedBean) + if (index < list.size - 1) "|||" else ""
                }
            }.joinToString(separator = "")
        )
        statisticsInfo.setEventType(61)
        statisticsInfo.setSource("JOB_FEED")
        statisticsInfo.setCircleName(getCircleName())
        ReportManager.getInstance().report(statisticsInfo)
        Logger2.info("tom", "reportExprosureInfo: ${statisticsInfo.getContent()}:${getCircleName()}")
    }

    /**
     * Yields the type flags for one item: [`feedType`] for a normal-template feed, and an empty
     * list otherwise. It is paired with `reportExposure` through `setTypeExposureFunc`.
     */
    fun createExposureFilter(): (ExposureItem<Any?>) -> ArrayList<Int> {
        return {
            ArrayList<Int>().apply {
                if (FeedBeanUtils.isNormalTpl(it.data as NewFeedBean)) add(feedType)
            }
        }
    }

    /**
     * Delivered on the main thread, and only while the fragment is registered, between `initView`
     * and `onDestroy`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFeedOperation(event: CircleFeedOperationEvent) {
        event.getFeed()?.let { feedBean ->
            if (circleId == feedBean.circleId) {
                when (event.getOperationType()) {
                    0 -> {
                        feedBean.circleId?.let {
                            // A null feed id becomes "", which `removeFeedById` ignores.
                            removeFeedById(feedBean.feedId ?: "")
                        }
                    }
                }
            }
        }
    }
}
