/*
 * Handles blank-page errors for the recommend card list. Error code -103 shows the activity's
 * empty page and sends only the exposure report, not report 26.
 */
package hy.sohu.com.app.cp.view.cardlist

import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.ErrorHandler
import hy.sohu.com.report_module.ReportManager
class RecommendBlankPageNetErrorHandler(private val activity: RecommendCardListActivity): ErrorHandler {
    override fun handleError(throwable: ResponseThrowable, page: HyBlankPage): Boolean {
        if (throwable.errorCode == -103) {
            activity.showEmptyPage(page)
            // The safe call skips the exposure report when getInstance returns null.
            ReportManager.getInstance()?.reportExposure(35, null, null, null, null, 0, null, 0, null, 31)
            return true
        }
        return false
    }
}
