/*
 * Loads a user's music list page by page for a feed-list binder. loadData sends a request for up
 * to 50 items to the repository, which writes the raw response into the binder's LiveData.
 * convertData then turns that response into the generic DataList form, copying the page info and
 * the response status.
 */
package hy.sohu.com.app.profile.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.profile.bean.ProfileMusicBean
import hy.sohu.com.app.profile.bean.ProfileMusicList
import hy.sohu.com.app.profile.bean.ProfileMusicRequest
import hy.sohu.com.app.profile.model.ProfileMusicListRepository
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

class ProfileMusicListGetter(
    liveData: MutableLiveData<BaseResponse<ProfileMusicList>>,
    lifeOwner: LifecycleOwner, userId: String
) : DataGetBinder<BaseResponse<ProfileMusicList>, ProfileMusicBean>(
    liveData,
    lifeOwner
) {
    var lifeOwner: LifecycleOwner? = null
    var userId: String? = null

    /**
     * Page fields are copied only when data is non-null. Status, message, success flag, throwable
     * and desc are always copied, so a failed response still carries its error.
     */
    override fun convertData(mResponse: BaseResponse<ProfileMusicList>): BaseResponse<DataList<ProfileMusicBean>> {
        var response = BaseResponse<DataList<ProfileMusicBean>>()
        if (mResponse.data != null) {
            var list = DataList<ProfileMusicBean>()
            list.feedList = mResponse.data!!.list
            list.hasMore = mResponse.data!!.pageInfo.hasMore
            list.pageInfo.infoCount = mResponse.data!!.pageInfo.infoCount
            list.totalCount = mResponse.data!!.pageInfo.totalCount
            list.pageInfo.score = mResponse.data!!.pageInfo.score
            response.data = list
        }
        response.status = mResponse.status
        response.message = mResponse.message
        response.isSuccessful = mResponse.isSuccessful
        response.responseThrowable = mResponse.responseThrowable
        response.desc = mResponse.desc
        return response
    }

    override fun loadData(bean: ProfileMusicBean?, pageInfoBean: PageInfoBean) {
        val repository: BaseRepository<ProfileMusicRequest, BaseResponse<ProfileMusicList>> =
            ProfileMusicListRepository()
        val request = ProfileMusicRequest()
        request.user_id = userId
        // The page size is fixed at 50 items.
        request.count = 50
        // A null bean leaves score unset, which requests the first page. Otherwise the given
        // item's score serves as the cursor for the next page.
        bean?.let {
            request.score = it.score
        }
        repository.processDataForResponse(request, liveData)
    }

    /**
     * Copies the constructor arguments into the nullable properties that loadData reads.
     */
    init {
        this.lifeOwner = lifeOwner
        this.userId = userId
    }
    override fun deleteData(index: Int, data: ProfileMusicBean) {
    }
}
