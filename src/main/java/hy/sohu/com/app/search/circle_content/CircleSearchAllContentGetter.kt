/*
 * Loads search results for one circle and one search tab, and turns each raw response into the
 * FeedListResult that the KeyWordDataBinder base works with. loadData reads the keyword from the
 * owning CircleSearchContentActivity, builds a CircleSearchContentRequest and passes it with
 * liveData to the repository. convertData copies the rows, the paging flag and the tips, and
 * intercept compares the response's requestCode with keyWord. pageIndex is shared by these steps:
 * a conversion stores the page index the server sent back, and the next request sends it.
 */
package hy.sohu.com.app.search.circle_content

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.net.BaseResponse
import unnamed.FeedListResult
import unnamed.KeyWordDataBinder
import androidx.lifecycle.LifecycleOwner
/**
 * Description : 一般为在全部分类下的数据
 */
class CircleSearchAllContentGetter(
    liveData: MutableLiveData<BaseResponse<CircleSearchContentListWrapper>>,
    var lifeOwner: LifecycleOwner,
    var circleId: String,
    var circleName: String,
    var mPosition: Int = 1,
    var titles: List<String>) :
        KeyWordDataBinder<BaseResponse<CircleSearchContentListWrapper>, CircleSearchContentBeanWrapper>(liveData, lifeOwner) {

    var pageIndex = 1
    /**
     * The search type sent with the request: tab 0 sends null and any other tab sends its own
     * position, so mPosition 2 gives search_type 2.
     */
    val searchTypeValue: Int?
        get() {
            return if (mPosition == 0) {
                null
            } else {
                mPosition
            }
        }

    /**
     * Built with the starting tab; setSearchTabPosition keeps the repository's position in step
     * with mPosition.
     */
    private val searchRepository: CircleSearchContentWrapperRepository = CircleSearchContentWrapperRepository(mPosition)

    override fun convertData(origin: BaseResponse<CircleSearchContentListWrapper>?): BaseResponse<FeedListResult> {
        val baseResponse = BaseResponse<FeedListResult>()
        origin?.let {
            it.data?.let { bean ->
                pageIndex = bean?.pageInfo?.pageIndex ?: 1
                val hc = FeedListResult()
                hc.feedList = bean.circleSearchContentList

                hc.hasMore = bean?.pageInfo?.hasMore ?: false
                hc.tips = bean.tips
                baseResponse.data = hc
            }
            // Status and error fields are copied even when data is null, so a failed response
            // keeps its status, message and throwable.
            baseResponse.status = origin.status
            baseResponse.message = origin.message
            baseResponse.isSuccessful = origin.isSuccessful
            baseResponse.responseThrowable = origin.responseThrowable
            baseResponse.desc = origin.desc
        }
        return baseResponse
    }

    override fun intercept(response: BaseResponse<CircleSearchContentListWrapper>?): Boolean {
        // True only when data is present and its requestCode differs from the current keyWord, for
        // example a response to an earlier query.
        return response?.data!=null&&response.data.requestCode!=keyWord
    }

    override fun loadData(
        lastItem: CircleSearchContentBeanWrapper?,
        pageInfoBean: PageInfoBean
    ) {
        // A null lastItem means a fresh load, so paging restarts at page 1.
        if (lastItem == null) {
            pageIndex = 1
        }
        val request = CircleSearchContentRequest()
        val searchContentActivity = if(lifeOwner is CircleSearchContentActivity) (lifeOwner as CircleSearchContentActivity) else null
        keyWord = searchContentActivity?.mSearchKeyWord
        request.query = keyWord!!
        request.page_index = pageIndex
        request.circle_id = circleId
        request.search_type = searchTypeValue
        // With an empty keyword no request is made and liveData receives nothing.
        if (TextUtils.isEmpty(keyWord)) {
            return
        }
        searchRepository.processDataForResponse(request, liveData)
    }

    override fun deleteData(position: Int, data: CircleSearchContentBeanWrapper) {
    }

    /**
     * Updates both the tab that searchTypeValue reads and the repository's copy of it.
     */
    fun setSearchTabPosition(position: Int) {
        mPosition = position
        searchRepository.position = position
    }
}
