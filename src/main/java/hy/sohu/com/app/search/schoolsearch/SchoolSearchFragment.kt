/*
 * List fragment that shows school search results and hands the tapped school to the hosting
 * activity before closing it. It dismisses the loading view once drawn and replaces the default
 * error page for two error codes.
 */
package hy.sohu.com.app.search.schoolsearch

import android.view.View
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.ResponseThrowable
import hy.sohu.com.ui_lib.loading.HyBlankPage
import unnamed.BaseListFragment

class SchoolSearchFragment : BaseListFragment<BaseResponse<SearchSchoolListBean>, SearchSchoolBean>() {

    override fun initDataAfterDrawView() {
        dissmissLoading()
    }

    override fun onItemClick(view: View, position: Int, data: SearchSchoolBean) {
        super.onItemClick(view, position, data)
        // notifyLaunchData is sent only when the host is a BaseActivity, but the activity is
        // finished in every case.
        if(activity is BaseActivity) {
            (activity as BaseActivity).notifyLaunchData(data)
        }
        activity!!.finish()
    }

    override fun showErrorPage(
        throwable: ResponseThrowable,
        blankPage: HyBlankPage
    ): Boolean {
        // Error code -10 shows an empty page with a no-matching-school title, -12 skips the page
        // and refreshes at once, and any other code falls back to the base handling.
        when (throwable.errorCode) {
            -10 -> {
                blankPage.setDefaultEmptyImage()
                blankPage.setEmptyTitleText("无法找到匹配的学校")
                blankPage.setStatus(-2)
                return true
            }
            -12 -> {
                //不显示托底页，直接取请求接口
                refreshData()
                return true
            }
            else -> return super.showErrorPage(throwable, blankPage)
        }
    }
}
