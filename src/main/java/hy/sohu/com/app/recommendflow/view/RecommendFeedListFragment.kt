/*
 * Shows a recommended feed list that is seeded with a single `firstFeedBean`, or an empty page
 * when there is none. Item clicks open the feed detail for most templates, and every click reports
 * event 207 with the feed's tag name and id. Exposures are buffered in `reportFeedList` and later
 * sent as one batch with code 25. Error code -10 is shown as an empty page instead of an error.
 */
package hy.sohu.com.app.recommendflow.view

import android.view.View

import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.recommendflow.view.adapter.RecommendFeedAdapter
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.util.TimelineUtil
import hy.sohu.com.app.timeline.view.widgets.feedlist.CommonFeedFragment
import hy.sohu.com.app.common.net.ResponseThrowable
import unnamed.StringUtil2
import hy.sohu.com.report_module.ExposureReporter
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

/**
 *
 * Description : Feed列表fragment
 *
 */
class RecommendFeedListFragment : CommonFeedFragment<BaseResponse<NewTimelineBean>, NewFeedBean>() {
    var firstFeedBean: NewFeedBean? = null
    /**
     * `addReportExprosure` fills this buffer and `reportExprosureInfo` drains it. It is a
     * copy-on-write list, so iteration in `forEach` works on a snapshot while items are still
     * being added.
     */
    private val reportFeedList = CopyOnWriteArrayList<NewFeedBean>()


    /**
     *@param: data feed数据
     * 重写点击实现
     */
    override fun onItemClick(view: View, position: Int, data: NewFeedBean) {
        // Templates 5, 6 and 7 do not open the detail page, but they still fall through to the
        // click report below.
        if (data.tpl != 6 && data.tpl != 5 && data.tpl != 7) {
            ActivityModel.toFeedDetailActivity(mContext, data, false, 1)
        }
        //feed 点击
        ExposureReporter.getInstance()!!
            .reportEvent(207, content_id = data.feedId, ext_str1 = "${data.discTagName}_${data.discTagId}")
    }

    /**
     * The feed itself is buffered here; `reportList` is left untouched, and the batch is built
     * later in `reportExprosureInfo`.
     */
    override fun addReportExprosure(reportList: ArrayList<String>, data: NewFeedBean) {

        //上报数组
        reportFeedList.add(data)
    }

    override fun reportExprosureInfo() {
        if (reportFeedList.size > 0) {
            val feed_ids = CopyOnWriteArrayList<String>()
            val ext_str1 = StringBuilder()
            // `feed_ids` and `ext_str1` are built in the same order. Each tag pair ends with
            // "|||", so two feeds tagged A/1 and B/2 give "A_1|||B_2|||", including the trailing
            // separator.
            reportFeedList.forEach {
                feed_ids.add(it.feedId)
                ext_str1.append("${it.discTagName}_${it.discTagId}|||")
            }
            ExposureReporter.getInstance()!!
                .reportExposure(25, feed_ids.toTypedArray(), ext_str1 = ext_str1.toString())
            // The buffer is cleared after sending so the next batch does not resend these feeds.
            // `resetReport` runs even when nothing was buffered.
            reportFeedList.clear()
            feed_ids.clear()
        }
        resetReport()
    }

    override fun initDataAfterDrawView() {
        //有第一个feed时将其加入列表，否则显示空页面
        try {
            // The blank page is hidden first. The feed is then prepared, and the adapter is marked
            // as recommend with the feed's timestamp, or 0 when that is null. Only after that is
            // the feed added as the first item, followed by `refreshData` and a list refresh.
            if (firstFeedBean != null) {
                view?.findViewById<HyBlankPage>(R.id.blank_page)?.visibility = View.GONE
                view?.findViewById<HyBlankPage>(R.id.blank_page)
                    ?.setStatus(3)
                TimelineUtil.prepareFeed(firstFeedBean)
                (mAdapter as? RecommendFeedAdapter)?.isRecommend = true
                (mAdapter as? RecommendFeedAdapter)?.discTimeStamp = firstFeedBean?.discTimeStamp ?: 0L
                mAdapter?.addData(firstFeedBean)
                refreshData()
                view?.findViewById<HyRecyclerView>(R.id.list_recycler)?.notifyRefresh()
            } else {
                view?.findViewById<HyBlankPage>(R.id.blank_page)?.setDefaultEmptyImage()
                view?.findViewById<HyBlankPage>(R.id.blank_page)?.setEmptyTitleText("暂无数据")
                view?.findViewById<HyBlankPage>(R.id.blank_page)
                    ?.setStatus(2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun completeLoading() {
        view?.findViewById<HyRecyclerView>(R.id.list_recycler)?.stopLoading()
    }


    override fun showErrorPage(
        throwable: ResponseThrowable,
        blankPage: HyBlankPage
    ): Boolean {
        // Only -10 is taken over here: the blank page shows the default empty text and true is
        // returned. Every other code returns false and leaves the page untouched.
        if (throwable.errorCode == -10) {
            blankPage.visibility = View.VISIBLE
            blankPage.setDefaultEmptyImage()
            blankPage.setEmptyTitleText(StringUtil2.getString(R.string.blank_page_default_empty_content))
            blankPage.setStatusNoPadding(2)
            return true
        }
        return false

    }

    override fun onDestroyView() {
        // Only the superclass cleanup runs; no fragment state, including `reportFeedList`, is
        // cleared here.
        super.onDestroyView()
    }


}
