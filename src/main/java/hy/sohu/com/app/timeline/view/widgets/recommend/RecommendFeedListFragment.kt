/*
 * Shows recommended feeds, starting from one preloaded feed in firstFeedBean that is added to the
 * adapter after the view is drawn, or an empty page when it is null. A click opens the feed detail
 * for most templates and always sends a click report. Feeds passed to addReportExprosure are
 * buffered in reportFeedList and sent as one exposure report by reportExprosureInfo, which then
 * empties the buffer. showErrorPage handles a single error code itself and returns false for every
 * other code.
 */
package hy.sohu.com.app.timeline.view.widgets.recommend

import android.view.View
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.util.TimelineUtil
import hy.sohu.com.app.timeline.view.widgets.feedlist.CommonFeedFragment
import hy.sohu.com.app.common.net.ResponseThrowable
import unnamed.StringUtil2
import hy.sohu.com.report_module.ReportUtil
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView
import hy.sohu.com.ui_lib.loading.HyBlankPage

class RecommendFeedListFragment : CommonFeedFragment<BaseResponse<NewTimelineBean>, NewFeedBean>() {
    var firstFeedBean: NewFeedBean? = null

    override fun onItemClick(view: View, position: Int, data: NewFeedBean) {
        // The detail page opens unless tpl is 5, 6 or 7, but the click report below is sent in
        // every case.
        if (data.tpl != 6 && data.tpl != 5 && data.tpl != 7) {
            ActivityModel.toFeedDetailActivity(mContext, data, false, 1)
        }

        // descContent joins the tag name and id with an underscore, so name "a" with id "3" gives
        // "a_3".
        ReportUtil.getInstance()!!.also {
            it.reportClick(
                207,
                feedId = data.feedId,
                descContent = "${data.discTagName}_${data.discTagId}"
            )
        }
    }

    /**
     * Filled one feed per call by addReportExprosure and emptied after each flush in
     * reportExprosureInfo.
     */
    private val reportFeedList = ArrayList<NewFeedBean>()

    override fun addReportExprosure(reportList: ArrayList<String>, data: NewFeedBean) {
        reportFeedList.add(data)
    }

    override fun reportExprosureInfo() {//上报曝光
        if (reportFeedList.size > 0) {//上报
            val feedIds = ArrayList<String>()
            val descContent = StringBuilder()
            for (feedBean in reportFeedList) {
                feedIds.add(feedBean.feedId)
                // Each feed adds "name_id|||", so two feeds give "a_1|||b_2|||", with a trailing
                // separator.
                descContent.append(feedBean.discTagName).append("_").append(feedBean.discTagId).append("|||")
            }
            ReportUtil.getInstance()!!.also {
                it.reportExposure(
                    25,
                    *(feedIds.toTypedArray()),
                    descContent = descContent.toString()
                )
            }

            // Emptying the buffer after sending keeps the next flush from reporting the same feeds
            // again.
            reportFeedList.clear()
            feedIds.clear()
        }
        // resetReport runs even when the buffer was empty and no report was sent.
        resetReport()
    }

    override fun initDataAfterDrawView() {
        // view!! throws when the fragment has no view; the catch prints that and any other
        // exception instead of rethrowing.
        try {
            // With a preloaded feed, the blank page is hidden and the feed is processed and added
            // to a recommend-mode adapter, whose timestamp falls back to 0 when absent. The list
            // is then refreshed, its refresh indicator stopped and a video search started.
            firstFeedBean?.let {
                view!!.findViewById<HyBlankPage>(R.id.blank_page)?.visibility = View.GONE
                view!!.findViewById<HyBlankPage>(R.id.blank_page)?.setStatus(3)
                TimelineUtil.process(it)
                (mAdapter as? RecommendFeedAdapter)?.isRecommend = true
                (mAdapter as? RecommendFeedAdapter)?.discTimeStamp = it?.discTimeStamp ?: 0
                mAdapter?.addData(it)
                refreshData()
                view!!.findViewById<HyRecyclerView>(R.id.list_recycler)?.onRefreshComplete()
                getVideoPlayController().findVideoToPlay(500, true)
            } ?: let {
                view!!.findViewById<HyBlankPage>(R.id.blank_page)?.setDefaultEmptyImage()
                view!!.findViewById<HyBlankPage>(R.id.blank_page)?.setEmptyTitleText("暂无数据")
                view!!.findViewById<HyBlankPage>(R.id.blank_page)?.setStatus(2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun completeLoading() {
        view!!.findViewById<HyRecyclerView>(R.id.list_recycler)?.onLoadComplete()
    }

    override fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        // Only code -10 is handled: the page is made visible with the default empty content, and
        // true reports that the error was shown here.
        when (throwable.errorCode) {
            -10 -> {
                blankPage.visibility = View.VISIBLE
                blankPage.setDefaultEmptyImage()
                blankPage.setEmptyTitleText(StringUtil2.getString(R.string.blank_page_default_empty_content))
                blankPage.setStatusNoPadding(2)
                return true
            }
        }
        return false
    }
}
