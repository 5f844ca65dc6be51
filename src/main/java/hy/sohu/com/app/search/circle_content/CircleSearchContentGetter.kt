/*
 * Loads circle-scoped search results page by page for the loader's current keyWord. loadData
 * builds a request from keyWord, pageIndex and circleId and gives it to the repository together
 * with liveData. intercept and convertData are the hooks that screen and reshape a response of
 * CircleSearchContentListBean into the DataList form used by the list. pageIndex is shared state:
 * convertData updates it from the server and loadData sends it.
 */
package hy.sohu.com.app.search.circle_content

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.net.BaseResponse
import unnamed.PagedLoader
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

class CircleSearchContentGetter(liveData:MutableLiveData<BaseResponse<CircleSearchContentListBean>>
                           , lifeOwner: LifecycleOwner
                           , var circleId:String
                           , var circleName:String
)
    : PagedLoader<BaseResponse<CircleSearchContentListBean>, CircleSearchContentBean>(liveData, lifeOwner) {

    var hearderParams:String = ""


    private val searchRepository: CircleSearchContentRepository = CircleSearchContentRepository()

    override fun intercept(response: BaseResponse<CircleSearchContentListBean>?): Boolean {
        // Returns true only when data is present and its requestCode differs from the current
        // keyWord. For example, if the user searched "a" and then "ab", a late response tagged "a"
        // is flagged. A null response or null data returns false.
        return response?.data != null && response.data.requestCode != keyWord
    }

    override fun convertData(response: BaseResponse<CircleSearchContentListBean>?): BaseResponse<DataList<CircleSearchContentBean>> {
        val result = BaseResponse<DataList<CircleSearchContentBean>>()
        response?.data?.apply {
            // Adopts the server's page index, or 1 when pageInfo is missing; the next loadData
            // sends this value as page_index.
            this@CircleSearchContentGetter.pageIndex = this.pageInfo?.pageIndex ?: 1
            val dataList = DataList<CircleSearchContentBean>()
            dataList.feedList = this.feedList
            // A missing pageInfo counts as no more pages, which ends paging.
            dataList.hasMore = this.pageInfo?.hasMore ?: false
            result.data = dataList
        }
        // Status fields are copied even when data is null, so a failed response still carries its
        // error while result.data stays unset.
        response?.also {
            result.status = it.status
            result.message = it.message
            result.isSuccessful = it.isSuccessful
            result.responseThrowable = it.responseThrowable
            result.desc = it.desc
        }
        return result
    }

    override fun deleteData(position: Int, bean: CircleSearchContentBean?) {

    }

    override fun loadData(bean: CircleSearchContentBean?, pageInfoBean: PageInfoBean) {
        // A null bean means a fresh search, so paging restarts at page 1; otherwise the index from
        // the last convertData is reused.
        if (bean == null) {
            pageIndex = 1
        }
        val request = CircleSearchContentRequest().apply {
            query = this@CircleSearchContentGetter.keyWord
            page_index = pageIndex
            circle_id = circleId
        }
        searchRepository.processDataForResponse(request, liveData)
    }
}
