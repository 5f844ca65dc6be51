/*
 * Handles blank-page errors for the likeme card list. Error code -103 shows the activity's empty
 * page and sends report 26.
 */
package hy.sohu.com.app.cp.view.cardlist

import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.ErrorHandler
import hy.sohu.com.report_module.ReportManager
class LikemeBlankPageErrorHandler(private val activity: LikemeCardListActvity): ErrorHandler {

    override fun handleError(throwable: ResponseThrowable, page: HyBlankPage): Boolean {
        if (throwable.errorCode == -103) {
            activity.showEmptyPage(page)
            ReportManager.getInstance()!!.report(26)
            return true
        }
        // Any other code returns false, so the error counts as not handled here.
        return false
    }
}
