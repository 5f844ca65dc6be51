/*
 * Loads ban-word search results for one circle. setCircleId should be called before loading;
 * loadData then sends the circle id, the current keyword and a score to the repository, which
 * posts the answer into the shared LiveData. convertData turns each accepted answer into the
 * DataList the list widget reads. intercept keeps out answers that carry another keyword.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.CircleBanWordBean
import hy.sohu.com.app.circle.bean.CircleBanWordListRequest
import hy.sohu.com.app.circle.bean.CircleBanWordResp
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.circle.CircleBanWordSearchRepository
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

/**
 * Pages of a circle's ban words that match the current keyword (CircleBanWordSearchRepository);
 * the next page starts after the last page's score.
 */
class CircleBanWordDataGetBinder(
    liveData: MutableLiveData<BaseResponse<CircleBanWordResp>>,
    lifeOwner: LifecycleOwner
) : KeyWordDataBinder<BaseResponse<CircleBanWordResp>, CircleBanWordBean>(liveData, lifeOwner) {

    private var circleId = ""
    private val repository = CircleBanWordSearchRepository()

    fun setCircleId(circleId: String) {
        this.circleId = circleId
    }

    /** Answers stamped with another keyword belong to an earlier query. */
    override fun intercept(data: BaseResponse<CircleBanWordResp>?): Boolean {
        // An answer without data is never intercepted, so failures reach the list whatever keyword
        // they carry. requestCode is compared with the keyword as it stands when the answer
        // arrives.
        return data?.data != null && data.requestCode != keyWord
    }

    override fun loadData(lastData: CircleBanWordBean?, pageInfoBean: PageInfoBean) {
        val request = CircleBanWordListRequest()
        request.circle_id = circleId
        request.keyword = keyWord
        // No last item means a first page: score 0.0 is sent, whatever the page info still holds
        // from an earlier keyword.
        request.score = if (lastData == null) 0.0 else pageInfoBean.score
        repository.processDataForResponse(request, liveData)
    }

    override fun convertData(response: BaseResponse<CircleBanWordResp>): BaseResponse<*> {
        val result = BaseResponse<DataList<CircleBanWordBean>>()
        fillResponse(response, result)
        // With a null body, result.data stays unset, but the copied response fields still reach
        // the list.
        response.data?.let {
            result.data = DataList<CircleBanWordBean>().apply {
                feedList = it.keywordInfos
                pageInfo = it.pageInfo
                hasMore = it.pageInfo.hasMore
            }
        }
        return result
    }

    /**
     * Deleting a row sends nothing to the server.
     */
    override fun deleteData(position: Int, data: CircleBanWordBean) = Unit
}
