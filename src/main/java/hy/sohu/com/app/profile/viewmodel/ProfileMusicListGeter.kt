/*
 * Loads a user's music list page by page into `liveData`, reshapes each response into the
 * `DataList` form the feed-list binder expects, and deletes single items. Loading goes through
 * `ProfileMusicListRepository`, which posts the response to `liveData`; `convertData` then maps
 * that response. Deletion uses `FeedDeleteRepository`, and its result goes to the separate
 * `deleteResponse` rather than to `liveData`.
 */
package hy.sohu.com.app.profile.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feedoperation.bean.FeedDeleteRequest
import hy.sohu.com.app.feedoperation.bean.FeedDeleteResponseBean
import hy.sohu.com.app.feedoperation.model.net.FeedDeleteRepository
import hy.sohu.com.app.profile.bean.ProfileMusicBean
import hy.sohu.com.app.profile.bean.ProfileMusicList
import hy.sohu.com.app.profile.bean.ProfileMusicRequest
import hy.sohu.com.app.profile.model.ProfileMusicListRepository
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

class ProfileMusicListGeter : DataGetBinder<BaseResponse<ProfileMusicList>, ProfileMusicBean> {
    var liveData: MutableLiveData<BaseResponse<ProfileMusicList>>
    val deleteResponse: MutableLiveData<BaseResponse<FeedDeleteResponseBean>> =
        MutableLiveData<BaseResponse<FeedDeleteResponseBean>>()

    var lifeOwner: LifecycleOwner? = null
    var userId: String? = null

    /**
     * Both `liveData` and `lifeOwner` go to the superclass, and this class also keeps its own
     * references; `userId` selects whose music is requested.
     */
    constructor(liveData: MutableLiveData<BaseResponse<ProfileMusicList>>,
                lifeOwner: LifecycleOwner, userId: String) : super(liveData, lifeOwner) {
        this.liveData = liveData
        this.lifeOwner = lifeOwner
        this.userId = userId
    }


    /**
     * Each call builds a new repository and asks for up to 50 items. The first page has a null
     * `lastData`, so `score` stays unset; later pages send the last item's `score` as the paging
     * cursor.
     */
    override fun loadData(type: Int, lastData: ProfileMusicBean?) {
        val repository = ProfileMusicListRepository()
        repository.processDataForResponse(ProfileMusicRequest().apply {
            user_id = userId
            count = 50
            lastData?.let {
                score = lastData.score
            }
        }, liveData)
    }

    /**
     * Status, message, success flag, throwable and desc are always copied. The list data is filled
     * only when `mResponse.data` is non-null, so a response without data keeps its status but
     * carries null data.
     */
    override fun convertData(mResponse: BaseResponse<ProfileMusicList>): BaseResponse<DataList<ProfileMusicBean>> {
        var response = BaseResponse<DataList<ProfileMusicBean>>()
        if (mResponse.data != null) {
            response.data = DataList<ProfileMusicBean>().apply {
                feedList = mResponse.data.musicList
                hasMore = mResponse.data.hasMore
                infoCount = mResponse.data.infoCount
                totalCount = mResponse.data.totalCount
            }
        }
        response.status = mResponse.status
        response.message = mResponse.message
        response.isSuccessful = mResponse.isSuccessful
        response.responseThrowable = mResponse.responseThrowable
        response.desc = mResponse.desc

        return response
    }

    /**
     * The item is deleted by its `feedId`. Callers must observe `deleteResponse` to learn the
     * outcome, because nothing is posted to `liveData`.
     */
    override fun deleteData(index: Int, data: ProfileMusicBean) {
        FeedDeleteRepository().processDataForResponse(FeedDeleteRequest().apply {
            feed_id = data.feedId
        }, deleteResponse)
    }

}
