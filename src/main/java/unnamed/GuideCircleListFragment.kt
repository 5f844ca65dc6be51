/*
 * Lists guide categories that each hold circles, reports which circles were exposed, and treats
 * error code -10 as an empty result. When the adapter supports exposure, every exposed batch of
 * category items is flattened into circle ids and sent as one report event.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.app.userguide.bean.GuideCategoryList
import hy.sohu.com.app.userguide.bean.GuideCircleBean
import hy.sohu.com.ui_lib.loading.HyBlankPage

class GuideCircleListFragment : BaseListFragment<BaseResponse<GuideCircleBean>, GuideCategoryList>() {

    private fun reportCircleExposure(ret: ArrayList<*>) {
        val idList = ArrayList<String>()
        // Items whose data is null or whose circleList is null add no ids.
        ret.forEach {
            ((it as ExposureItem<*>).data as GuideCategoryList?)?.circleList?.forEach { circle ->
                idList.add(circle.circleId)
            }
        }
        val reportIds = StringUtil2.joinWithSeparator("", "", "|||", idList)
        Logger2.info("zf", "reportIds = $reportIds")
        // getInstance() is asserted non-null, so a missing ReportManager throws here.
        ReportManager.getInstance()!!.reportEvent(50, contentId = reportIds)
    }

    override fun initView() {
        super.initView()
        if (mAdapter is ExposureAdapter<*, *>) {
            (mAdapter as ExposureAdapter<*, *>).setExposureFunc({ reportCircleExposure(it as ArrayList<*>) })
        }
    }

    override fun showErrorPage(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        // Code -10 shows the empty state (-2) instead of an error page; any other code falls back
        // to the base handling.
        if (throwable.errorCode == -10) {
            blankPage.setStatus(-2)
            return true
        }
        return super.showErrorPage(throwable, blankPage)
    }
}
