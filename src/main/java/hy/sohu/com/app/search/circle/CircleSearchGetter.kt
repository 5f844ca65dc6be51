/*
 * Paged loader for circle search. It builds a request from the current keyword and page, then
 * sends it to the search or suggestion repository depending on the action type. The results go
 * into the shared LiveData. Each response is dropped if it answers an older keyword, and is then
 * converted into the generic feed-list result the list expects.
 */
package hy.sohu.com.app.search.circle

import androidx.lifecycle.LifecycleOwner

import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.net.BaseResponse
import unnamed.FeedListResult
import unnamed.PagedLoader

class CircleSearchGetter(
    liveData: MutableLiveData<BaseResponse<CircleSearchListBean>>,
    lifeOwner: LifecycleOwner
) : PagedLoader<BaseResponse<CircleSearchListBean>, CircleSearchBean>(liveData, lifeOwner) {

    var hearderParams = ""
    var circleId = ""

    private val searchRepository = CircleSearchRepository()
    private val suggestionRepository = CircleSuggestionRepository()

    /**
     * A response is intercepted when its requestCode differs from the current keyWord, meaning it
     * belongs to an older query; a null response or null data passes through.
     */
    override fun intercept(response: BaseResponse<CircleSearchListBean>?): Boolean {
        return response?.data != null && (response.data!!.requestCode != keyWord)
    }

    override fun loadData(lastData: CircleSearchBean?, pageInfoBean: PageInfoBean) {
        // A null lastData means a fresh search, so paging restarts at page 1.
        if (lastData == null) {
            pageIndex = 1
        }

        val request = CircleSearchRequest()
        request.query = keyWord
        request.page_index = pageIndex.toString()

        // Only the P_FRIENDSHIP_ADD_CIRCLE_SEARCH header value adds the managed circle id to the
        // request.
        if (hearderParams == "P_FRIENDSHIP_ADD_CIRCLE_SEARCH") {
            request.managed_circle_id = circleId
        }

        // Action type 0 uses the search repository and any other type uses the suggestion
        // repository; searchType is set again before every request.
        if (getActionType() == 0) {
            searchRepository.searchType = hearderParams
            searchRepository.processDataForResponse(request, liveData)
        } else {
            suggestionRepository.searchType = hearderParams
            suggestionRepository.processDataForResponse(request, liveData)
        }
    }

    override fun deleteData(position: Int, data: CircleSearchBean?) {

    }

    /**
     * Page info fills hasMore and score. For example, pageIndex 2 with hasMore true gives score
     * 2.0 and hasMore true. Missing pageInfo gives 0 and false. Status fields are copied even when
     * data is null, and a null response returns an empty BaseResponse.
     */
    override fun convertData(response: BaseResponse<CircleSearchListBean>?): BaseResponse<FeedListResult> {

        val lastResponse = BaseResponse<FeedListResult>()
        response?.apply {
            this.data?.apply {
                pageIndex = pageInfo?.pageIndex?:0
                val feedResult = FeedListResult()
                feedResult.feedList = circleList
                feedResult.hasMore = pageInfo?.hasMore?:false
                feedResult.score = (pageInfo?.pageIndex?:0).toDouble()
                lastResponse.data = feedResult
            }
            lastResponse.status = status
            lastResponse.message = message
            lastResponse.isSuccessful = isSuccessful
            lastResponse.responseThrowable = responseThrowable
            lastResponse.desc= desc
        }
        return lastResponse
    }
}
