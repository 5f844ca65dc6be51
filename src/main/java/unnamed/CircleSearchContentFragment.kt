/*
 * Lists search results for content inside one circle, taking the circle from the "circleBean"
 * argument before the base initView runs. A tap reports the click and then opens the feed detail
 * with the circle attached. Error code -10 gets the empty-search page instead of the default error
 * handling.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import android.view.View
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.search.circle_content.CircleSearchContentBean
import hy.sohu.com.app.search.circle_content.CircleSearchContentListBean
import hy.sohu.com.ui_lib.loading.HyBlankPage

class CircleSearchContentFragment : BaseListFragment<BaseResponse<CircleSearchContentListBean>, CircleSearchContentBean>() {

    private var circleBean: CircleBean? = null

    override fun initDataAfterDrawView() {}

    override fun initView() {
        arguments?.run {
            this.get("circleBean")?.run {
                circleBean = this as CircleBean
            }
        }
        super.initView()
    }

    override fun onItemClick(view: View, position: Int, data: CircleSearchContentBean) {
        // Comment results (data.type 3) map to 2, which reports "COMMENT" and is passed on to the
        // detail screen. Every other type maps to -1 and reports "FEED".
        val type = if (data.type == 3) 2 else -1
        reportSearchClick(data, type)
        ActivityModel.toFeedDetailActivityFromCircleSearch(context, data.feedId, data.feedId, 0, type, data.commentId, true, data.userId, circleBean)
    }

    override fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        // Returns true only after setting the -10 page to status -2; returning false leaves other
        // errors to the base class.
        if (throwable.errorCode == -10) {
            blankPage.setEmptyImage(R.drawable.img_wuren)
            blankPage.setEmptyTitleText(getString(R.string.search_empty))
            blankPage.setStatus(-2)
            return true
        }
        return false
    }

    private fun reportSearchClick(data: CircleSearchContentBean, type: Int) {
        val stat = StatEvent().apply {
            sourceId = 316
            activityInfo = if (type == 2) "COMMENT" else "FEED"
            // A missing circle is printed as "null" by the string template, so without a circle
            // argument the message is "null_null".
            message = "${circleBean?.circleName}_${circleBean?.circleId}"
            status = 83
        }
        ReportManager.getInstance()?.report(stat)
    }
}
