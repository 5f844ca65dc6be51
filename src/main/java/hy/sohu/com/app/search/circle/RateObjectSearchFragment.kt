/*
 * Shows rate-object search results for the circle passed in by the search activity. Clicking an
 * item sends an analytics event and opens that object's detail screen, with the circle attached.
 * Two server error codes get special handling: one shows a custom "not found" empty page, and the
 * other triggers a reload. All other errors go to the base error handling.
 */
package hy.sohu.com.app.search.circle

import android.view.View
import com.sohu.generate.RateObjectDetailActivityLauncher
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.rate.bean.RateObjectBean
import hy.sohu.com.app.circle.rate.bean.RateObjectFeedListResp
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.AnalyticsEvent
import unnamed.BaseListFragment
import hy.sohu.com.report_module.ReportManager
class RateObjectSearchFragment : BaseListFragment<BaseResponse<RateObjectFeedListResp>, RateObjectBean>() {

    var circleBean :CircleBean? = null

    override fun initDataAfterDrawView(){
        dissmissLoading()
        // The bean arrives through the arguments filled in by
        // RateObjectSearchActivity.createSearchFragment, under the same key.
        circleBean = arguments?.getSerializable(RateObjectSearchActivity.CIRCLE_BEAN) as? CircleBean
    }

    override fun onItemClick(view: View, position: Int, data: RateObjectBean) {
        super.onItemClick(view, position, data)
        AnalyticsEvent().apply {
            sourceId = 402
            message = "${circleBean?.circleName}_${circleBean?.circleId}"
            source = data.objectId
        }.also {
            ReportManager.getInstance()?.reportStat(it)
        }
        // circleBean may be null here if the arguments had none.
        RateObjectDetailActivityLauncher.Builder().setRateObjectBean(data).setCircleBean(circleBean).lunch(context)
    }

    override fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        // Error -10 is shown as an empty result with its own image and title. Returning true skips
        // the base error page.
        if (throwable.errorCode == -10) {
            blankPage.apply {
                setEmptyImage(R.drawable.img_wuren)
                setEmptyTitleText("找啊找，还是没找到…")
                setStatus(-2)
            }
            return true
        }else if (throwable.errorCode == -12) {
            refreshData()
            return true
        }
        return super.showErrorPage(throwable, blankPage)
    }
}
