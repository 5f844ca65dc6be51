/*
 * Lists content found for one tag, with tagId and tagName read from the arguments in
 * initDataAfterDrawView. A tap opens the feed detail for the wrapped bean's feedId (an empty id
 * when the bean is missing) and then reports the click. Error code -10 shows the empty-search
 * page.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import com.sohu.sohuhy.R
import hy.sohu.com.app.actions.base.toFeedDetailActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.search.circle_content.CircleSearchContentBeanWrapper
import hy.sohu.com.ui_lib.loading.HyBlankPage
import android.view.View

class TagSearchContentFragment : BaseListFragment<BaseResponse<CircleSearchContentBeanWrapper>, CircleSearchContentBeanWrapper>() {

    private var tagId: String? = null
    private var tagName: String? = null

    override fun initDataAfterDrawView() {
        arguments?.run {
            tagId = getString("tagId")
            tagName = getString("tagName")
        }
    }

    override fun onItemClick(view: View, position: Int, data: CircleSearchContentBeanWrapper) {
        super.onItemClick(view, position, data)
        toFeedDetailActivity(mContext, feedId = data.circleSearchContentBean?.feedId ?: "")
        reportTagItemClick(data, position)
    }

    override fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        if (throwable.errorCode == -10) {
            blankPage.setEmptyImage(R.drawable.img_wuren)
            blankPage.setEmptyTitleText(getString(R.string.search_empty))
            blankPage.setStatus(-2)
            return true
        }

        return false
    }


    private fun reportTagItemClick(data: CircleSearchContentBeanWrapper, position: Int) {
        val stat = StatEvent().apply {
            sourceId = 435
            // Joins name and id with "|||"; a missing argument is printed as "null", giving for
            // example "null|||null".
            activityInfo = "$tagName|||$tagId"
            pageUrl = data.circleSearchContentBean?.feedId ?: ""
            // Reports a 1-based position: the first row, position 0, sends "1".
            source = (position + 1).toString()
        }
        ReportManager.getInstance()?.report(stat)
    }

    companion object
}
