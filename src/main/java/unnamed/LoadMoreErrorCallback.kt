/*
 * Implements the error handler by passing each error and blank page on to the wrapped list
 * fragment.
 */
package unnamed

import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.ui_lib.loading.HyBlankPage

class LoadMoreErrorCallback(val fragment: ListFragment<*, *>) : ErrorHandler {
    override fun handleError(throwable: ResponseThrowable, page: HyBlankPage): Boolean {
        // The fragment's Boolean result is returned unchanged.
        return fragment.showErrorPage(throwable, page)
    }
}
