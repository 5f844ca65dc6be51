/*
 * Shows the feed list for one rated object inside a circle and keeps it in step with events.
 * initView reads the circle and object ids from the arguments, and onCreate registers with RxBus
 * while onDestroy unregisters, so operation events arrive while the fragment exists. Feeds posted
 * on LiveDataBus as FeedHolder go to the top of the list. Exposures are reported with the stored
 * ids, and refresh and error results toggle the tips area of the host RateObjectDetailActivity.
 */
package unnamed



import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.os.Bundle
import android.view.View
import com.sohu.scad.R
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent
import hy.sohu.com.app.circle.rate.RateObjectDetailActivity
import hy.sohu.com.app.circle.rate.bean.RateObjectFeedListResp
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode
import hy.sohu.com.ui_lib.loading.HyBlankPage

class RateObjectFeedFragment : BaseListFragment<BaseResponse<RateObjectFeedListResp>, NewFeedBean>(),
    FeedItemClickListener<NewFeedBean> {
    private val TAG = "RateObjectFeedFragment"

    /**
     * Empty until initView copies them from the arguments; circleId filters incoming events, and
     * all three go into exposure reports.
     */
    var circleId: String = ""
    var circleName: String = ""
    var objectId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check keeps a second onCreate from registering this fragment twice.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFeedOperation(event: CircleFeedOperationEvent) {
        // Only events for this circle count. Types 0 and 5 remove the feed by id, and any other
        // type is ignored. mAdapter must be a TimelineAdapter, or the cast throws.
        if (circleId == event.feed?.circleId) {
            when (event.operationType) {
                0,
                5 -> {
                    if (event.feed != null) {
                        (mAdapter as TimelineAdapter).removeFeedById(event.feed?.feedId)
                    }
                }
            }
        }
    }

    /**
     * 添加最新的动态feed到首条
     */
    private fun addFeedToList(holder: FeedHolder) {
        val list = arrayListOf<NewFeedBean>()
        //补齐用户的勋章信息
        if (UserManager2.getInstance().userProfile != null && UserManager2.getInstance().userProfile.badge != null) {
            holder.feed.sourceFeed.badge = UserManager2.getInstance().userProfile.badge
        }
        list.add(holder.feed)
        // addFirstData receives a one-item list, so the new feed becomes the first row.
        addFirstData(list)
    }

    override fun setListener() {
        super.setListener()
        // Each FeedHolder observed here is added to the top of the list, with this fragment as the
        // lifecycle owner.
        LiveDataBus.of(FeedHolder::class.java).observe(this, { holder: FeedHolder ->
            addFeedToList(holder)
        })

    }

    override fun onItemClick(view: View, position: Int, data: NewFeedBean) {
        // mContext must be a RateObjectDetailActivity, whose circleBean and themeId are passed to
        // the detail page.
        toFeedDetailActivity(mContext, data, (mContext as RateObjectDetailActivity).circleBean, null, 0, (mContext as RateObjectDetailActivity).themeId, false, 1)
    }

    override fun reportExposure(type: Int, list: List<ExposureItem<Any?>>) {
        val reportEventBean = StatEvent()
        val builder = java.lang.StringBuilder()
        // Feed ids are joined with |||; for example, ids a, b and c give a|||b|||c.
        list.forEachIndexed { index, itemData ->
            builder.append(
                FeedBeanUtils.resolveFeedId((itemData as ExposureItem<Any?>).data as NewFeedBean)
            )
            if (index < list.size - 1) builder.append("|||")
        }
        reportEventBean.content = builder.toString()
        reportEventBean.sourcePage = 70
        reportEventBean.action = "FEED_LIST"
        // circleInfo is the name and id joined by an underscore, and targetId is the rated object.
        reportEventBean.circleInfo = circleName + "_" + circleId
        reportEventBean.targetId = objectId
        ReportManager.getInstance().report(reportEventBean)
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        val data = arguments
        if (data != null) {
            // Each value replaces the default only when present, and it must be a String or the
            // cast throws.
            data.get("circle_id")?.let { circleId = it as String }
            data.get("circle_name")?.let { circleName = it as String }
            data.get("object_id")?.let { objectId = it as String }
        }

    }

    override fun receiveLoadMoreData(response: BaseResponse<*>) {

    }

    override fun receiveRefreshData(response: BaseResponse<*>) {
        Logger2.log("devuser123", "receiveRefreshData")
        // Tips are shown only when the host is RateObjectDetailActivity; other hosts get nothing
        // here.
        if (requireActivity() is RateObjectDetailActivity) {
            (requireActivity() as RateObjectDetailActivity).showTipsFeed()
        }
    }

    override fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        if (requireActivity() is RateObjectDetailActivity) {
            (requireActivity() as RateObjectDetailActivity).hideTipsFeed()
        }
        // Error code -10 shows the empty page and returns true; any other code returns false
        // without touching blankPage.
        if (throwable.errorCode == -10) {
            showEmptyPage(blankPage)
            return true
        } else {
            return false
        }

    }

    fun showEmptyPage(blankPage: HyBlankPage) {
        blankPage.visibility = View.VISIBLE
        blankPage.setDefaultEmptyImage()
        blankPage.setEmptyTitleText("期待你的第一个评价！")
        blankPage.setStatusNoPadding(-2)
        blankPage.setBackgroundColor(requireActivity().resources.getColor(R.color.white))
    }

    companion object {
    }
}
