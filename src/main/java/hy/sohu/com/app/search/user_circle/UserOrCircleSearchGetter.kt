/*
 * Adapts the user-or-circle search endpoint to the paged loader. loadData builds a SearchRequest
 * from the current keyword, page index and flag, and hands it to a repository that posts the
 * response into the shared liveData. Each response is checked by intercept, which discards results
 * for an outdated keyword. convertData then flattens it into one DataList and saves the paging
 * cursor for the next request.
 */
package hy.sohu.com.app.search.user_circle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.common.bean.SearchRequest
import unnamed.PagedLoader
import hy.sohu.com.app.search.user_circle.bean.SearchUserOrCircleBean
import hy.sohu.com.app.search.user_circle.bean.SearchUserOrCircleListBean
import hy.sohu.com.app.search.user_circle.model.UserOrCircleSearchRepository
import hy.sohu.com.app.search.user_circle.model.UserOrCircleSuggestionRepository
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

class UserOrCircleSearchGetter(
        liveData: MutableLiveData<BaseResponse<SearchUserOrCircleListBean>>,
        lifeOwner: LifecycleOwner
): PagedLoader<BaseResponse<SearchUserOrCircleListBean>, SearchUserOrCircleBean>(liveData,lifeOwner) {
    /**
     * Circle results are placed before user info results in one list, and page_index and flag from
     * the response are stored so the next loadData call continues from them. Status, message,
     * error and desc are copied even when data is null, so a failed response still yields a
     * BaseResponse with empty data.
     */
    override fun convertData(response: BaseResponse<SearchUserOrCircleListBean>?): BaseResponse<DataList<SearchUserOrCircleBean>> {
        val resData = BaseResponse<DataList<SearchUserOrCircleBean>>()
        response?.let {
            it.data?.run{
                pageIndex = page_index

                mFlag = this@run.flag
                val list = DataList<SearchUserOrCircleBean>()

                var searchList = ArrayList<SearchUserOrCircleBean>()
                searchList.addAll(circleList)
                searchList.addAll(infoList)

                list.apply {
                    feedList = searchList
                    hasMore = this@run.hasMore()
                }
                resData.data = list
            }
            resData.status = it.status
            resData.message = it.message
            resData.isSuccessful = it.isSuccessful
            resData.responseThrowable = it.responseThrowable
            resData.desc = it.desc
        }
        return resData
    }

    override fun deleteData(position: Int, data: SearchUserOrCircleBean?) {

    }

    // 返回结果对应的关键词与当前关键词不一致时拦截
    override fun intercept(response: BaseResponse<SearchUserOrCircleListBean>?): Boolean {
        // Only responses that carry data are compared; a null response or null data is never
        // intercepted.
        return response?.data != null && response.data?.requestCode != keyWord
    }

    override fun loadData(bean: SearchUserOrCircleBean?, pageInfoBean: PageInfoBean) {
        // A null bean means a fresh first-page load, so the cursor saved from any earlier response
        // is reset.
        if (bean == null){
            pageIndex = 1
            mFlag = 5
        }
        var request =  SearchRequest().apply {
            query = keyWord
            page_index = pageIndex.toString()
            flag = this@UserOrCircleSearchGetter.mFlag.toString()
        }
        // actionType 0 uses the full search repository and any other value uses the suggestion
        // repository; both write into the same liveData.
        if (actionType == 0){
            UserOrCircleSearchRepository().processDataForResponse(request,liveData)
        }
        else{
            UserOrCircleSuggestionRepository().processDataForResponse(request,liveData)
        }
    }
}
