/*
 * Loads pages of team-up activities for one circle and hands them to the DataGetBinder feed
 * machinery. The caller sets the public filter and display fields, and loadData reads them each
 * time it builds a request, so they must be set before loading. Each response is enriched per
 * activity in mapOnScheduler, delivered to the LiveData, and then reshaped by convertData into a
 * DataList page with its paging info.
 */
package hy.sohu.com.app.circle.teamup.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.circle.teamup.bean.TeamUpBean
import hy.sohu.com.app.circle.teamup.bean.TeamUpListRequest
import hy.sohu.com.app.circle.teamup.event.TeamUpListEvent
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import unnamed.Logger2
import unnamed.ApiServiceLocator
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus

import java.util.Collections

class TeamUpListGetter(liveData: MutableLiveData<BaseResponse<TeamUpBean>>,
                       lifecycleOwner: LifecycleOwner) :
        DataGetBinder<BaseResponse<TeamUpBean>, TeamUpBean.TeamUp>(liveData,lifecycleOwner) {

    private val TAG = "TeamUpListGetter"
    var list_type = 0

    var mBoardList: List<CircleBoard>?=null//本组的所有分组

    var score=0f
    var circle_id :String =""
    var filter_type:String="false"
    var board_id:String=""
    var count=20

    var circle_name:String = ""

    var master_Epithet:String? = ""
    var admin_Epithet:String? = ""


    override fun loadData(lastData: TeamUpBean.TeamUp?, pageInfoBean: PageInfoBean) {
        val req= TeamUpListRequest()
        req.circle_id = circle_id
        req.list_type = list_type
        req.filter_type = filter_type
        req.board_id = board_id
        req.count = count
        // The paging cursor comes from pageInfoBean rather than the score field, so the first page
        // sends 0.0 and later pages send the score the server returned.
        req.score = pageInfoBean.score
        Logger2.d(TAG,"loadData: $req")
        CommonRepository<TeamUpBean>().apply {
            fromObservable(ApiServiceLocator.getCircleActivityApi().getTeamUpList(BaseRequest.getBaseHeader(),req.makeSignMap()))
                .mapOnScheduler {
                    if (it.isStatusOk()) {
                        Logger2.d(TAG,"loadData: $board_id")
                        it.data.activities.forEach { item ->
                            item.canShowIcon = board_id.isEmpty()
                            // Board names are found by a linear scan; if mBoardList is null or has
                            // no match, the name from the server is kept, and if several boards
                            // share an id the last one wins.
                            mBoardList?.let {
                                it.forEach { boardItem ->
                                    if(item.boardId == boardItem.boardId)
                                        item.boardName = boardItem.boardName
                                }
                            }
                            item.circleName = circle_name
                            item.circleId = circle_id
                            item.master_Epithet = master_Epithet
                            item.admin_Epithet = admin_Epithet
                        }
                    }
                    it
                }
                .subscribeWithCallbacks(liveData, {
                    if(it.data==null)
                        return@subscribeWithCallbacks null
                    // The event is posted only for the first page (score 0.0) of list type 1 with
                    // no board filter, carrying the server description and whether the list is
                    // empty.
                    if(list_type==1&& board_id.isEmpty() && req.score==0.0 ){
                        LiveDataBus.post(TeamUpListEvent(it.data.description,it.data.activities.isEmpty()))
                    }
                    // An empty list yields a message: type 1 shows the server description, type 2
                    // shows a local string, and every other case returns null.
                    return@subscribeWithCallbacks if(list_type == 1&&it.data.activities.isEmpty()) DataResult.fromMessage(it.data.description)
                    else if(list_type == 2&&it.data.activities.isEmpty()) DataResult.fromMessage(StringUtils2.getString(R.string.teamup_mylist_empty))
                    else null

                }, { false })
        }

    }

    override fun convertData(response: BaseResponse<TeamUpBean>): BaseResponse<DataList<TeamUpBean.TeamUp>> {
        val result = BaseResponse<DataList<TeamUpBean.TeamUp>>()
        val dataList = DataList<TeamUpBean.TeamUp>().apply {
            // Missing data gives a default PageInfoBean and an empty list, so hasMore then follows
            // that default page info.
            pageInfo = response.data?.pageInfo ?: PageInfoBean()
            hasMore = pageInfo.hasMore
            feedList = response.data?.activities ?: Collections.emptyList()
        }
        result.data = dataList
        fillResponse(response, result)
        return result
    }

    override fun deleteData(position: Int, data: TeamUpBean.TeamUp) {

    }
}
