/*
 * Loads pages of sync-target circles for a repost and maps each response into the list form the
 * feed-list binder uses. setCircleList stores the ids already chosen. loadData requests the page
 * that starts at the current score and feeds the response into the LiveData given to the base
 * binder. convertData copies the paging info across and marks targets whose ids were stored.
 * setCircleList has to run before a response is converted, or none of its targets are marked.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feedoperation.bean.CircleSyncListRequest
import hy.sohu.com.app.feedoperation.bean.CircleSyncResponse
import hy.sohu.com.app.feedoperation.bean.CircleSyncTargetVO
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

/**
 * The circles a repost can be synced to (CircleSelectForRepostActivity's list), paged by score;
 * the ids already selected come back checked.
 */
class CircleSyncDataGetter(
    lifecycleOwner: LifecycleOwner,
    liveData: MutableLiveData<BaseResponse<CircleSyncResponse>>
) : DataGetBinder<BaseResponse<CircleSyncResponse>, CircleSyncTargetVO>(liveData, lifecycleOwner) {

    /**
     * These ids are compared with each target's circleId. The list is empty until setCircleList
     * runs, so nothing is marked before that.
     */
    private var circleList: List<String> = emptyList()

    fun setCircleList(circleList: List<String>) {
        this.circleList = circleList
    }

    override fun loadData(lastData: CircleSyncTargetVO?, pageInfoBean: PageInfoBean) {
        val request = CircleSyncListRequest()
        // Only the score goes into the request. lastData is not read, so the page depends on
        // pageInfoBean alone.
        request.score = pageInfoBean.score
        CommonRepository<CircleSyncResponse>().fromObservable(
            ApiServiceLocator.getCommentApi2().getCircleSyncList(BaseRequest.getBaseHeader(), request.makeSignMap())
        ).subscribeWithCallbacks(liveData)
    }

    override fun deleteData(position: Int, data: CircleSyncTargetVO) {
    }

    override fun convertData(response: BaseResponse<CircleSyncResponse>): BaseResponse<DataList<CircleSyncTargetVO>> {
        return BaseResponse<DataList<CircleSyncTargetVO>>().also {
            it.data = DataList<CircleSyncTargetVO>().apply {
                // A missing data block yields a default PageInfoBean, and hasMore is read from
                // whichever page info was chosen.
                pageInfo = response.data?.pageInfo ?: PageInfoBean()
                hasMore = pageInfo.hasMore
                // onEach changes the targets in place and returns the same list, so the server's
                // objects themselves get checked = true. A target not in circleList keeps the
                // checked value it arrived with, and a null list becomes an empty ArrayList.
                feedList = response.data?.list?.onEach { target ->
                    if (target.circleId in circleList) target.checked = true
                } ?: ArrayList()
            }
            fillResponse(response, it)
        }
    }
}
