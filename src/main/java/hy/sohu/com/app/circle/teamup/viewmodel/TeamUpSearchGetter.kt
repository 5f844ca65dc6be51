/*
 * Each search page request is built from circleId, tabId and vacant plus the inherited keyword,
 * and fetched through a CommonRepository into the shared liveData. convertData turns the raw
 * TeamUpBean reply into a DataList of team-ups that carries its paging info. The setters and
 * fields are read only when loadData builds a request, so they must be set before a search starts.
 * The editorAction flag is copied into the first-page event, so set it before a keyboard search
 * begins.
 */
package hy.sohu.com.app.circle.teamup.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.circle.teamup.bean.TeamUpBean
import hy.sohu.com.app.circle.teamup.bean.TeamUpSearchRequest
import hy.sohu.com.app.circle.teamup.event.TeamUpEvent
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.common.viewmodel.SearchDataGetter
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.ApiServiceLocator

import java.util.Collections

/**
 * Search pages of a circle's team-ups for the current keyword, limited to one board (tabId, empty
 * for all) and, when vacant is set, to team-ups that are not full. Each first page posts a
 * TeamUpEvent.
 */
class TeamUpSearchGetter(liveData: MutableLiveData<BaseResponse<TeamUpBean>>, lifecycleOwner: LifecycleOwner) :
    SearchDataGetter<BaseResponse<TeamUpBean>, TeamUpBean.TeamUp>(liveData, lifecycleOwner) {

    var circleId = ""
    var tabId = ""
    private var vacant = false
    private var editorAction = false

    fun setVacant(vacant: Boolean) {
        this.vacant = vacant
    }

    fun setEditorAction(editorAction: Boolean) {
        this.editorAction = editorAction
    }

    override fun loadData(lastData: TeamUpBean.TeamUp?, pageInfoBean: PageInfoBean) {
        val req = TeamUpSearchRequest()
        req.circle_id = circleId
        req.board_id = tabId
        req.query = keyWord
        req.is_vacant = vacant
        req.score = pageInfoBean.score
        // The score is the paging cursor and 0.0 marks the first page, so only that reply posts
        // the TeamUpEvent. A later page, such as one at score 12.5, posts nothing.
        val firstPage = req.score == 0.0
        CommonRepository<TeamUpBean>().apply {
            fromObservable(ApiServiceLocator.getCircleActivityApi().searchTeamUp(BaseRequest.getBaseHeader(), req.makeSignMap()))
                .subscribeWithCallbacks(liveData, null, null) {
                    if (firstPage) {
                        LiveDataBus.post(TeamUpEvent(editorAction, it.isStatusOk()))
                    }
                }
        }
    }

    override fun convertData(response: BaseResponse<TeamUpBean>): BaseResponse<DataList<TeamUpBean.TeamUp>> {
        val result = BaseResponse<DataList<TeamUpBean.TeamUp>>()
        result.data = DataList<TeamUpBean.TeamUp>().apply {
            // With no data body, an empty PageInfoBean and an empty list are used instead, so the
            // page shows nothing rather than failing on null.
            pageInfo = response.data?.pageInfo ?: PageInfoBean()
            hasMore = pageInfo.hasMore
            feedList = response.data?.activities ?: Collections.emptyList()
        }
        fillResponse(response, result)
        return result
    }

    override fun deleteData(position: Int, data: TeamUpBean.TeamUp) {
    }
}
