/*
 * Loads pages of user search results for keyWord and converts each response into a DataList.
 * loadData resets paging on the first page and builds a SearchRequest from keyWord, pageIndex and
 * the flag. It then hands the request to a repository chosen by type and actionType, which posts
 * into the live data. convertData stores the page index and flag from each response, so the next
 * loadData call sends them. intercept flags responses whose requestCode no longer matches keyWord.
 */
package hy.sohu.com.app.search.user.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.common.bean.SearchRequest
import unnamed.PagedLoader
import hy.sohu.com.app.search.user.bean.UserSearchListBean
import hy.sohu.com.app.search.user.model.UserSearchAtListRepository
import hy.sohu.com.app.search.user.model.UserSearchRelationRepository
import hy.sohu.com.app.search.user.model.UserSuggestionRelationRepository
import hy.sohu.com.app.search.user.view.UserSearchActivity
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.app.user.bean.UserDataBean

class UserSearchGetter(liveData: MutableLiveData<BaseResponse<UserSearchListBean>>, lifeOwner: LifecycleOwner,
                       @param:UserSearchActivity.UserSearchType var type:Int) : PagedLoader<BaseResponse<UserSearchListBean>,
        UserDataBean>(liveData, lifeOwner) {
    /**
     * Left empty, so a delete changes nothing here.
     */
    override fun deleteData(position: Int, bean: UserDataBean?) {
    }

    override fun convertData(response: BaseResponse<UserSearchListBean>?): BaseResponse<DataList<UserDataBean>> {
        val baseResponse = BaseResponse<DataList<UserDataBean>>()
        response?.let {
            response.data?.let {
                val dataList = DataList<UserDataBean>()
                // type 1 pages through pageInfo, the others through page_index/flag
                if(1==type){
                        // These values are what the next loadData reads into the request, so
                        // convertData must run before the next page is requested.
                        setPageIndex(response.data.pageInfo.pageIndex)
                        setMFlag(response.data.pageInfo.flag)
                        dataList.hasMore = response.data.pageInfo.hasMore
                }
                else{
                        setPageIndex(it.page_index)
                        setMFlag(response.data.flag)
                        dataList.hasMore = it.hasMore()
                }
                dataList.feedList = it.infoList
                baseResponse.data = dataList
            }
            // Status and error fields are copied even when data is null, so a failed response
            // still carries its message. A null response yields an empty BaseResponse.
            baseResponse.status = it.status
            baseResponse.waitingResponse = it.waitingResponse
            baseResponse.message = it.message
            baseResponse.isSuccessful = it.isSuccessful
            baseResponse.responseThrowable = it.responseThrowable
            baseResponse.desc = it.desc
        }
        return baseResponse
    }

    override fun intercept(response: BaseResponse<UserSearchListBean>?): Boolean {
        // Returns true only when data exists and its requestCode differs from the current keyWord,
        // for example results for "ab" arriving after the keyword became "abc". A null response or
        // null data gives false.
        return response?.data!=null && response.data?.requestCode != keyWord
    }

    override fun loadData(lastData: UserDataBean?, pageInfoBean: PageInfoBean) {
        // A null lastData means a first page. The index becomes 1 and the flag 4 for type 1, else
        // 1, replacing values left by an earlier search.
        if(lastData==null){
            setPageIndex(1)
            if(1==type){
                setMFlag(4)
            }else
            setMFlag(1)
        }
        val request = SearchRequest()
        request.query = keyWord
        request.page_index = pageIndex.toString()
        request.flag = getMFlag().toString()

        // actionType 1 maps to search_type 1. Every other value, including 0, maps to 2.
        if(1==actionType) {
            request.search_type = 1
        } else {
            request.search_type = 2
        }
        when (type) {
            1 -> {
                val rep = UserSearchAtListRepository()
                // For type 1, the first page is read only locally and later pages only from the
                // network.
                if (lastData == null) {
                    rep.mStrategy = BaseRepository.DataStrategy.LOCAL_GET_ONLY
                } else {
                    rep.mStrategy = BaseRepository.DataStrategy.NET_GET_ONLY
                }
                rep.processDataForResponse(request, getLiveData())
            }
            // For types 0 and 4 the repository depends on actionType. Other actionType values, and
            // types other than 0, 1 and 4, send no request.
            0, 4 -> {

                when(actionType){
                    0->{
                        val rep= UserSearchRelationRepository()
                        rep.processDataForResponse(request, getLiveData())
                    }
                    1->{
                        val rep= UserSuggestionRelationRepository()
                        rep.processDataForResponse(request, getLiveData())
                    }
                }
            }
        }
    }
}
