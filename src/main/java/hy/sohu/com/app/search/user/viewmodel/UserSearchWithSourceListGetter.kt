/*
 * Searches keyWord within a given list of users, preList, and converts the response for the list.
 * It keeps no page index or flag. loadData ignores lastData and sends the keyword with the whole
 * preList each call, and hasMore from the response is the only paging state.
 */
package hy.sohu.com.app.search.user.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.search.common.bean.SearchRequest
import hy.sohu.com.app.search.common.viewmodel.SearchDataGetter
import hy.sohu.com.app.search.user.bean.UserSearchListBean
import hy.sohu.com.app.search.user.model.UserSearchListByPreListRepository
import hy.sohu.com.app.search.user.view.UserSearchActivity
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import hy.sohu.com.app.user.bean.UserDataBean

class UserSearchWithSourceListGetter(liveData: MutableLiveData<BaseResponse<UserSearchListBean>>, lifeOwner: LifecycleOwner,
                                     @param:UserSearchActivity.UserSearchType type:Int, var preList:List<UserDataBean>) : SearchDataGetter<BaseResponse<UserSearchListBean>,
        UserDataBean>(liveData, lifeOwner) {

    override fun deleteData(position: Int, bean: UserDataBean?) {
    }

    override fun convertData(response: BaseResponse<UserSearchListBean>?): BaseResponse<DataList<UserDataBean>> {
        val baseResponse = BaseResponse<DataList<UserDataBean>>()
        response?.let {
            // Built outside the data check, so a response with null data still gets an empty
            // DataList rather than null data.
            val dataList = DataList<UserDataBean>()
            it.data?.let {
                dataList.feedList = it.infoList
                dataList.hasMore = it.hasMore()
            }
            baseResponse.data = dataList
            baseResponse.status = it.status
            baseResponse.message = it.message
            baseResponse.isSuccessful = it.isSuccessful
            baseResponse.responseThrowable = it.responseThrowable
            baseResponse.desc = it.desc
        }
        return baseResponse
    }

    override fun intercept(response: BaseResponse<UserSearchListBean>?): Boolean {
        // Same staleness check as UserSearchGetter: true only when data exists and its requestCode
        // differs from keyWord.
        return response?.data != null&&response.data?.requestCode!=keyWord
    }

    override fun loadData(lastData: UserDataBean?, pageInfoBean: PageInfoBean) {
        val request= SearchRequest()
        request.query=keyWord
        // Each call builds a new request and adds all of preList to its totalUserList, so the
        // whole source list is sent every time.
        request.totalUserList.addAll(preList)
        val rep=UserSearchListByPreListRepository()
        rep.processDataForResponse(request,getLiveData())
    }
}
