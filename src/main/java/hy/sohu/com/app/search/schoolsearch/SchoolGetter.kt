/*
 * Loads school search results page by page for the current keyword and reshapes them for the
 * generic feed list. loadData sends a SearchRequest through SearchSchoolListRepository into the
 * LiveData. convertData wraps the school list and its hasMore flag in a FeedListResult and
 * advances the page counter. intercept flags responses tagged with a keyword other than the
 * current one.
 */
package hy.sohu.com.app.search.schoolsearch

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.common.bean.SearchRequest
import unnamed.FeedListResult
import unnamed.KeyWordDataBinder

class SchoolGetter(
    liveData: MutableLiveData<BaseResponse<SearchSchoolListBean>>,
    lifeOwner: LifecycleOwner
) :
    KeyWordDataBinder<BaseResponse<SearchSchoolListBean>, SearchSchoolBean>(liveData, lifeOwner) {
    /**
     * Page number for the next request: it is reset to 1 on a load with no lastData and bumped by
     * each response that carries data. Example: the first load sends "1", its reply moves this to
     * 2, and the next load-more sends "2".
     */
    var pageIndex = 1
    override fun convertData(response: BaseResponse<SearchSchoolListBean>): BaseResponse<FeedListResult> {
        val data = FeedListResult()
        val newResponse = BaseResponse<FeedListResult>()
        // With null data the counter stays put, and an empty FeedListResult is still returned.
        response.data?.run {
            pageIndex++
            data.setFeedList(ArrayList<Any>(this.schoolInfoList))
            data.setHasMore(this.hasMore())
        }
        newResponse.data = data
        fillResponse(response, newResponse)
        return newResponse
    }

    override fun deleteData(index: Int, data: SearchSchoolBean) {
        TODO("not implemented")
    }

    override fun intercept(response: BaseResponse<SearchSchoolListBean>?): Boolean {
        // True only when the response carries a non-null requestCode that differs from keyWord;
        // null data or a null requestCode gives false.
        return if (response?.data != null && response.data!!.requestCode != null) {
            return response.data!!.requestCode != keyWord
        } else {
            false
        }
    }

    override fun loadData(lastData: SearchSchoolBean?, pageInfoBean: PageInfoBean) {
        if(lastData == null)
            pageIndex = 1
        val request = SearchRequest()
        request.query = keyWord
        request.page_index = pageIndex.toString()
        request.flag = ""
        SearchSchoolListRepository().processDataForResponse(request, liveData)
    }
}
