/*
 * Shows one page of search results for posts inside a circle and handles taps on them. The host
 * must call setSourcePage, setCircleName and setCircleBean before items are tapped, because
 * onItemClick reads these fields at tap time. A tap runs in a fixed order: the optional
 * onItemClickListener is called, a log line is written, a report is sent, and then the feed detail
 * screen opens.
 */
package hy.sohu.com.app.search.circle_content

import android.view.View
import hy.sohu.com.app.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.common.view.CommonSearchFragment
import unnamed.Logger2
import hy.sohu.com.report_module.ReportManager
import report.ReportBuilder

class CircleSearchContentFragment : CommonSearchFragment<BaseResponse<CircleSearchContentListBean>, CircleSearchContentBean>() {
    /**
     * Defaults to 0, so if setSourcePage is never called every report carries source page 0 and
     * leaves out the circle name.
     */
    private var sourcePage:Int = 0
    private var mCircleName:String = ""
    private var mCircleBean: CircleBean? = null

    /**
     * Sends one report per tap through ReportManager; if getInstance() returns null, nothing is
     * reported and no error is raised.
     */
    private fun report(bean: CircleSearchContentBean) {
        val reportBuilder = ReportBuilder()
        reportBuilder.setPath(316)
        // the circle name is only reported for source page 76
        if(sourcePage == 76){
            reportBuilder.setCircleName(mCircleName)
        }
        reportBuilder.setFeedId(bean.feedId)
        reportBuilder.setSourcePage(sourcePage)
        ReportManager.getInstance()?.report(reportBuilder)
    }

    fun setCircleBean(mCircleBean: CircleBean?) {
        this.mCircleBean = mCircleBean
    }

    fun setCircleName(circleName: String) {
        mCircleName = circleName
    }

    fun setSourcePage(sourcePage: Int) {
        this.sourcePage = sourcePage
    }

    override fun initDataAfterDrawView() {
        // Both colours are read from resources here and are skipped when listRecycler is null.
        listRecycler?.setBottomViewColor(resources.getColor(R.color.Blk_10))
        listRecycler?.nomoreTextColor = resources.getColor(R.color.Blk_4)
    }

    override fun onItemClick(view: View, position: Int, data: CircleSearchContentBean) {
        // The external listener runs before reporting and navigation, so it cannot stop them; a
        // null listener is skipped.
        onItemClickListener?.onClick(view, position, data)
        Logger2.d(CircleSearchContentActivity.TAG,"-------> click position = ${position}")
        // A content type of 3 gives event type 2 and any other type gives -1; for example, type 1
        // yields -1. The value is passed as the fifth argument below.
        val eventType = if(data.type == 3){
            2
        }else{
            -1
        }
        report(data)
        // feedId is passed for both of the first two id parameters, and mCircleBean is null unless
        // setCircleBean ran first.
        ActivityModel.toFeedDetailActivityFromCircleSearch(
            context,
            data.feedId,
            data.feedId,
            0,
            eventType,
            data.commentId,
            true,data.userId,mCircleBean)
    }

    interface OnItemClickListener {
        fun onClick(view: View, position: Int, data: CircleSearchContentBean)
    }

    var onItemClickListener: CircleSearchContentFragment.OnItemClickListener? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
