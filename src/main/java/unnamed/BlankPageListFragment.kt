/*
 * Maps list-load errors and empty results onto an HyBlankPage by choosing an image, a title and a
 * status from the error code and the adapter's type. showErrorPage sends error code -10 to the
 * overridable showEmptyPage and every other code to showDefaultErrorPage, which may in turn fall
 * back to showDefaultEmptyPage. Subclasses can override showEmptyPage to change the empty state
 * without touching the error routing.
 */
package unnamed

import com.sohu.sohuhy.R
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.ui_lib.loading.HyBlankPage

open class BlankPageListFragment<H, T> : BaseListFragment<H, T>() {
    /**
     * Returns whatever showEmptyPage returns for code -10, and true for every other code.
     */
    override fun showErrorPage(
        throwable: ResponseThrowable,
        blankPage: HyBlankPage
    ): Boolean {
        // 错误码 -10 时按空数据处理
        if (throwable.errorCode == -10) {
            return showEmptyPage(blankPage)
        }
        showDefaultErrorPage(throwable, blankPage)
        return true
    }

    open fun showEmptyPage(blankPage: HyBlankPage): Boolean {
        showDefaultEmptyPage(blankPage)
        return true
    }

    fun showDefaultEmptyPage(blankPage: HyBlankPage) {
        // mAdapter must be non-null here. The "not found" image shows only when there is no
        // data and the adapter is an EmptyActionAdapter with action type 0 or an
        // EmptyStateAdapter. Every other case gets status -3.
        if (mAdapter!!.getDatas().isEmpty()) {
            if (mAdapter is EmptyActionAdapter<*, *> &&
                (mAdapter as EmptyActionAdapter<*, *>).getActionType() == 0
            ) {
                blankPage.setEmptyImage(R.drawable.img_wuren)
                blankPage.setEmptyTitleText("找啊找，还是没找到...")
                blankPage.setStatus(-2)
                return
            } else if (mAdapter is EmptyStateAdapter<*>) {
                blankPage.setEmptyImage(R.drawable.img_wuren)
                blankPage.setEmptyTitleText("找啊找，还是没找到...")
                blankPage.setStatus(-2)
                return
            }
        }
        blankPage.setStatus(-3)
    }

    fun showDefaultErrorPage(
        throwable: ResponseThrowable,
        blankPage: HyBlankPage
    ) {
        // Only EmptyActionAdapter is handled here, so for any other adapter type the page is left
        // as it was.
        if (mAdapter is EmptyActionAdapter<*, *>) {
            val emptyActionAdapter = mAdapter as EmptyActionAdapter<*, *>
            // The checks run in order: code 800001 first, then isShowDefaultBlankPage, then the
            // action type.
            if (throwable.errorCode == 800001) {
                showDefaultEmptyPage(blankPage)
                // For 800001 with action type 1, status -3 replaces whatever showDefaultEmptyPage
                // set. Other types keep its result, for example -2 for type 0 with no data.
                if (emptyActionAdapter.getActionType() == 1) {
                    blankPage.setStatus(-3)
                    return
                }
                return
            }
            if (emptyActionAdapter.isShowDefaultBlankPage()) {
                showDefaultEmptyPage(blankPage)
                return
            }
            if (emptyActionAdapter.getActionType() == 0) {
                blankPage.setStatus(-1)
                return
            }
            blankPage.setStatus(-3)
            return
        }
    }
}
