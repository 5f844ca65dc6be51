/*
 * Handles taps on mixed user and circle search results for the shared search fragment. A tap that
 * comes too fast after the previous one is ignored. Otherwise, in the adapter's action mode, the
 * chosen name is posted on the event bus; then a statistics event is reported and the circle or
 * user page opens. The keyword comes from the data getter when it is a search getter, else empty.
 */
package hy.sohu.com.app.search.user_circle.view

import android.view.View
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.actions.base.FeedActions
import hy.sohu.com.app.search.common.view.ActionTypeSearchAdapter
import hy.sohu.com.app.search.common.view.CommonSearchFragment
import hy.sohu.com.app.search.common.viewmodel.SearchDataGetter
import unnamed.ClickGuard
import unnamed.RxBus
import hy.sohu.com.report_module.ReportManager
import o7.SearchItem
import o7.SearchNameEvent
import o7.SearchUserOrCircleListBean
import unnamed.StatEvent

class UserOrCircleFragment : CommonSearchFragment<BaseResponse<SearchUserOrCircleListBean>, SearchItem>() {
    /**
     * Empty override, so this fragment loads nothing initially.
     */
    override fun loadInitialData() {
    }

    override fun onItemClick(view: View, position: Int, data: SearchItem) {
        if (ClickGuard.isFastClick("user_or_circle_search")) return

        val keyword = if (dataGetter is SearchDataGetter<*, *>) {
            (dataGetter as SearchDataGetter<BaseResponse<SearchUserOrCircleListBean>, SearchItem>).searchKeyword
        } else {
            ""
        }

        // Casts the list adapter unchecked; action type 1 selects name posting.
        val isActionMode = (listAdapter as ActionTypeSearchAdapter<*, *>).getActionType() == 1
        if (isActionMode) {
            val selectedName = if (data.isCircle) data.circleName else data.userName
            // Navigation below still runs after posting.
            RxBus.getInstance().post(SearchNameEvent(selectedName))
        }

        val reportEvent = StatEvent()
        reportEvent.setType(75)
        if (data.isCircle) {
            reportEvent.setName("圈子")
            // Joins one-based position, keyword and name_id with triple bars, e.g. position 0,
            // keyword ab, circle c, id 9 gives 1|||ab|||c_9.
            reportEvent.setContent("${position + 1}|||$keyword|||${data.circleName}_${data.id}")
            ReportManager.getInstance()?.report(reportEvent)
            FeedActions.openCircle(context, data.id, "", "", 10, 0, "", "")
        } else {
            reportEvent.setName("用户")
            reportEvent.setContent("${position + 1}|||$keyword|||${data.userName}_${data.id}")
            ReportManager.getInstance()?.report(reportEvent)
            val name = if (data.isCircle) data.circleName else data.userName
            val avatar = if (data.isCircle) data.circleLogo else data.avatar
            FeedActions.openUser(context, 10, data.id, name, avatar)
        }
    }
}
