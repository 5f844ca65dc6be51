/*
 * Handles blank-page errors for the likeme card list by showing the activity's empty page for
 * error code -103, with no report sent.
 */
package hy.sohu.com.app.cp.view.cardlist

import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.ErrorHandler

class LikemeBlankPageRetryHandler(private val activity: LikemeCardListActvity): ErrorHandler {

    override fun handleError(throwable: ResponseThrowable, page: HyBlankPage): Boolean {
        if (throwable.errorCode == -103) {
            activity.showEmptyPage(page)
            return true
        }
        // Every other code returns false and leaves the page unchanged.
        return false
    }
}
