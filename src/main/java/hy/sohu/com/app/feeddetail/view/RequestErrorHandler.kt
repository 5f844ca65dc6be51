/*
 * Turns feed-detail request errors into the fragment's own blank pages: -100 and -102 show the
 * deleted page, and -10 and -101 show the no-feed page, each returning true as handled. Any other
 * code returns false and is left to the caller.
 */
package hy.sohu.com.app.feeddetail.view

import response.ResponseThrowable
import hy.sohu.com.app.common.base.repository.BlankPageErrorCallback
import hy.sohu.com.ui_lib.loading.HyBlankPage

class RequestErrorHandler(private val fragment: FeedDetailFragment) : BlankPageErrorCallback {
    override fun handleRequestError(
        throwable: ResponseThrowable,
        blankPage: HyBlankPage
    ): Boolean {
        when (throwable.errorCode) {
            -102, -100 -> {
                fragment.showDeletedPage()
                return true
            }
            -10, -101 -> {
                fragment.showNoFeedPage()
                return true
            }
        }
        return false
    }
}
