/*
 * Handles blank-page errors for the recommend card list. Error code -103 shows the empty page,
 * then sends report 26 and an exposure report.
 */
package hy.sohu.com.app.cp.view.cardlist

import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.ErrorHandler
import hy.sohu.com.report_module.ReportManager
class RecommendBlankPageErrorHandler(private val activity: RecommendCardListActivity): ErrorHandler {
    override fun handleError(throwable: ResponseThrowable, page: HyBlankPage): Boolean {
        if (throwable.errorCode == -103) {
            activity.showEmptyPage(page)
            ReportManager.getInstance()!!.report(26)
            // Only the first value (35) and the last value (31) are set; the other arguments are
            // null or 0.
            ReportManager.getInstance()?.reportExposure(35, null, null, null, null, 0, null, 0, null, 31)
            return true
        }
        return false
    }

}
