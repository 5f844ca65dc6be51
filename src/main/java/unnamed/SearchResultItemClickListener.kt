/*
 * Handles taps on user and circle search results. A fast-click guard runs first. For actionType 1
 * the tapped name is then posted as a history suggestion. A click event with source id 75 is
 * reported, and the circle page or the user profile is opened.
 */
package unnamed


import hy.sohu.com.report_module.ReportManager
import android.view.View
import hy.sohu.com.app.actions.base.ActivityModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.user_circle.bean.SearchUserOrCircleBean
import hy.sohu.com.app.search.user_circle.bean.SearchUserOrCircleListBean
import hy.sohu.com.app.search.user_circle.bean.SuggestHistoryEvent

/**
 * Description : 搜索结果Item点击监听器
 *
 */
class SearchResultItemClickListener : BlankPageListFragment<BaseResponse<SearchUserOrCircleListBean>,
        SearchUserOrCircleBean>() {
    override fun onItemClick(view: View, position: Int, data: SearchUserOrCircleBean) {
        if (ClickGuard.isFastClick("user_or_circle_search")) {
            return
        }
        // keyWord is empty unless the data getter is a KeyWordDataBinder.
        val keyWord = if (mDataGeter is KeyWordDataBinder<*, *>) (mDataGeter as KeyWordDataBinder<*, *>).keyWord else ""
        // The adapter is cast without a check, so an adapter of another type throws here; only
        // actionType 1 posts the suggestion.
        if ((mAdapter as EmptyActionAdapter<*, *>).actionType == 1) {
            RxBus.getInstance().post(SuggestHistoryEvent(if (data.isCircle()) data.circleName else data.userName))
        }
        val eventStat = StatEvent()
        eventStat.sourceId = 75
        if (data.isCircle()) {
            // 圈子
            //上报搜索圈子事件（圈子搜索结果点击）
            eventStat.source = "圈子"
            // Example: the third row for keyword "cat" and circle "Cats" with id 9 gives
            // "3|||cat|||Cats_9"; position is 0-based, so 1 is added.
            eventStat.activityInfo = """${position + 1}|||$keyWord|||${data.circleName}_${data.id}"""
            ReportManager.getInstance()?.report(eventStat)
            //点击跳转圈子详情页
            ActivityModel.toCircleTogetherActivity(context, data.id, "", "", 10, 0, "", "")
        } else {
            // 用户
            //上报搜索用户事件（用户搜索结果点击）
            eventStat.source = "用户"
            eventStat.activityInfo = """${position + 1}|||$keyWord|||${data.userName}_${data.id}"""

            ReportManager.getInstance()?.report(eventStat)

            // In this branch isCircle() is false, so name and avatar always come from the user
            // fields.
            val name = if (data.isCircle()) data.circleName else data.userName
            val avatar = if (data.isCircle()) data.circleLogo else data.avatar
            ActivityModel.toProfileActivity(context, 10, data.id, name, avatar)
        }
    }

    override fun initDataAfterDrawView() {

    }
}
