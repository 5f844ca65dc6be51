/*
 * Turns list-loading failures in a search fragment into blank-page states, choosing image, title
 * and status from the adapter's class and its type value. onBlankPageError sends error code -10 to
 * the overridable showEmptyBlankPage and every other code to handleSearchError; both end in
 * showEmptyState or a direct setStatus call.
 */
package hy.sohu.com.app.search.common.view

import network.ResponseThrowable
import hy.sohu.com.app.R
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder
import hy.sohu.com.ui_lib.loading.HyBlankPage

open class CommonSearchFragment<H,T> : BaseListFragment<H,T>(){

    /**
     * 设置搜索页空状态UI
     */
    protected fun showEmptyState(blankPage: HyBlankPage) {
        // listAdapter must be set before this runs; a non-empty list goes straight to status -3.
        if (listAdapter!!.getDataList().isEmpty()) {
            if (listAdapter is ActionTypeSearchAdapter<*,*>) {
                val adapter = listAdapter as ActionTypeSearchAdapter<*,*>
                // Other types skip the empty artwork here and fall through to the next check.
                if (adapter.type==0){
                    blankPage.setEmptyImage(R.drawable.img_wuren)
                    blankPage.setEmptyTitleText("找啊找，还是没找到...")
                    blankPage.setStatus(-2)
                    return}}
            // Exposure adapters get the empty artwork whatever their type.
            if (listAdapter is ActionTypeSearchExposeAdapter<*, *>) {
                blankPage.setEmptyImage(R.drawable.img_wuren)
                blankPage.setEmptyTitleText("找啊找，还是没找到...")
                blankPage.setStatus(-2)
                return    }}
        blankPage.setStatus(-3)
    }

    /**
     * 处理搜索请求错误，显示空状态
     */
    protected fun handleSearchError(throwable: ResponseThrowable, blankPage: HyBlankPage) {
        // Other adapter classes leave the blank page untouched, though onBlankPageError still
        // returns true.
        if (listAdapter is ActionTypeSearchAdapter<*,*>) {
            val adapter = listAdapter as ActionTypeSearchAdapter<T, HyBaseViewHolder<T>>
            when {
                throwable.errorCode == 800001 -> {
                    showEmptyState(blankPage)
                    // For type 1 this replaces whatever status showEmptyState just set.
                    if(adapter.type==1) blankPage.setStatus(-3)
                }
                adapter.hasData() -> showEmptyState(blankPage)
                adapter.type==0 -> blankPage.setStatus(-1)
                else -> blankPage.setStatus(-3)
            }
        }

    }


    /**
     * 显示空白页
     * @param blankPage 空白页视图
     * @return true 表示处理了空白页显示
     */
    open fun showEmptyBlankPage(blankPage : HyBlankPage):Boolean {
        showEmptyState(blankPage)
        return true
    }


    override fun onBlankPageError(throwable: ResponseThrowable, blankPage: HyBlankPage): Boolean {
        return when {
            throwable.errorCode == -10 -> {
                showEmptyBlankPage(blankPage)
            }
            else -> {
                handleSearchError(throwable, blankPage)
                true
            }
        }
    }

}
