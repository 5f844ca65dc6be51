/*
 * Loads pages of team-up activities into the binder's liveData and reshapes them as
 * FeedListResult. loadPage builds a TeamUpListRequest from this object's fields plus the pager's
 * score and sends it through the circle API. processResponse annotates each activity, and
 * handleResponse may post a description event or turn an empty page into a message result. The
 * fields have to be set before loadData for the request to carry them.
 */
package unnamed

import hy.sohu.com.app.common.base.repository.DataResult

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.sohu.sohuhy.R
import hy.sohu.com.app.circle.bean.CircleBoard
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.circle.teamup.bean.TeamUpBean
import hy.sohu.com.app.circle.teamup.bean.TeamUpListRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import io.reactivex.Observable
import java.util.Collections

class TeamUpListGetter(data: MutableLiveData<Any>, owner: LifecycleOwner) :
    DataGetBinder(data, owner) {
    companion object {
        /**
         * Runs only for OK responses and returns the same response object. canShowIcon is true
         * only when boardId is empty. The board name is copied from every boardList entry with a
         * matching boardId, so the last match wins. Circle and epithet fields are copied onto each
         * activity.
         */
        internal fun TeamUpListGetter.processResponse(
            response: BaseResponse<TeamUpBean>
        ): BaseResponse<TeamUpBean> {
            if (response.isStatusOk) {
                Logger2.debug(tag, "loadData: $boardId")
                for (teamUp: TeamUpBean.TeamUp in (response.data as TeamUpBean).getActivities()) {
                    teamUp.setCanShowIcon(boardId.length == 0)
                    val boards = boardList
                    if (boards != null) {
                        for (board in boards) {
                            if (teamUp.getBoardId() == board.boardId) {
                                val boardName: String = board.boardName
                                teamUp.setBoardName(boardName)
                            }
                        }
                    }
                    teamUp.setCircleName(circleName)
                    teamUp.setCircleId(circleId)
                    teamUp.setMaster_Epithet(masterEpithet)
                    teamUp.setAdmin_Epithet(adminEpithet)
                }
            }
            return response
        }

        internal fun TeamUpListGetter.handleResponse(
            request: TeamUpListRequest,
            response: BaseResponse<TeamUpBean>
        ): DataResult? {
            // The event is posted only for listType 1 with no board filter on the first page
            // (score 0.0). For an empty page, listType 1 returns the server description as a
            // message, listType 2 returns a string resource, and any other case returns null.
            if (response.data != null) {
                if ((listType == 1) and
                    (boardId.length == 0) and (request.getScore() == 0.0)
                ) {
                    Eventbus2.EventChannel.post(
                        TeamUpListDescEvent(
                            (response.data as TeamUpBean).getDescription(),
                            (response.data as TeamUpBean).getActivities().isEmpty()
                        )
                    )
                }
                if ((listType == 1) and (response.data as TeamUpBean).getActivities().isEmpty()) {
                    return DataResult.fromMessage((response.data as TeamUpBean).getDescription())
                }
                if ((listType == 2) and (response.data as TeamUpBean).getActivities().isEmpty()) {
                    return DataResult.fromMessage(StringUtil2.getString(R.string.teamup_mylist_empty))
                }
            }
            return null
        }

        internal fun ignoreResponse(response: BaseResponse<*>): Boolean {
            return false
        }
    }

    var filterType: String = "false"

    var count = 20

    var listType = 0 // 0:圈子页活动列表 1:全部活动列表 2:我参与的活动列表等

    var circleName = ""

    var adminEpithet: String? = ""

    var boardId = ""

    var boardList: List<CircleBoard>? = null

    var circleId = ""

    var masterEpithet: String? = ""

    val tag: String = "TeamUpListGetter"

    @Suppress("UNCHECKED_CAST")
    override fun loadData(from: Any, pager: PageInfoBean?) {
        // pager must be non-null, since the !! throws otherwise, and from must be a TeamUp.
        loadPage(from as TeamUpBean.TeamUp, pager!!)
    }

    override fun convertData(from: Any): BaseResponse<*> {
        return convertData(from as BaseResponse<TeamUpBean>)
    }

    fun convertData(from: BaseResponse<TeamUpBean>): BaseResponse<FeedListResult?> {
        val to: BaseResponse<FeedListResult?> = BaseResponse<FeedListResult?>()
        val result: FeedListResult = FeedListResult()
        // Missing data yields an empty PageInfoBean and an empty list, so the result's fields are
        // never null.
        result.pageInfo =
            (from.data as TeamUpBean?)?.pageInfo ?: PageInfoBean()
        result.feedList =
            (from.data as TeamUpBean?)?.getActivities()
            ?: Collections.emptyList<TeamUpBean.TeamUp>()
        to.data = result
        // Called after to.data is set, with both the source and the new response.
        fillResponse(from, to)
        return to
    }

    fun loadPage(from: TeamUpBean.TeamUp?, pager: PageInfoBean) {
        val request: TeamUpListRequest = TeamUpListRequest()
        request.setCircle_id(circleId)
        request.setList_type(listType)
        request.setFilter_type(filterType)
        request.setBoard_id(boardId)
        request.setCount(count)
        request.setScore(pager.score)
        Logger2.debug(tag, "loadData: $request")
        val params = BaseRequestHelper.buildParams(request)
        val observable: Observable<BaseResponse<TeamUpBean>> = NetManager.getCircleApi().getTeamUpList(params.first, params.second)
        // mapResponse applies processResponse first; observeResult then delivers to liveData with
        // handleResponse and ignoreResponse as callbacks. ignoreResponse returns false for every
        // response.
        NetRequestChain<BaseResponse<TeamUpBean>>().fromObservable(observable)
            .mapResponse { t: BaseResponse<TeamUpBean> ->
                processResponse(t)
            }
            .observeResult(
                liveData,
                { t: BaseResponse<TeamUpBean> ->
                    handleResponse(request, t)
                }) { t: BaseResponse<*> ->
                ignoreResponse(t)
            }
    }

    open fun onDeleteItem(position: Int, dataD: TeamUpBean.TeamUp) {}

    /**
     * Casts the item to TeamUp and forwards it to onDeleteItem, whose body is empty.
     */
    override fun deleteData(position: Int, dataD: Any) {
        @Suppress("UNCHECKED_CAST")
        onDeleteItem(position, dataD as TeamUpBean.TeamUp)
    }
}
