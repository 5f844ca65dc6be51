/*
 * Feeds a city-scoped timeline into the generic feed-list binder. loadData builds a request from
 * the map id, the city and a feed's score, then hands it to a repository that delivers the
 * response into the shared liveData. convertData reshapes each NewTimelineBean response into the
 * DataList form the binder works with, carrying the status fields across unchanged.
 */
package hy.sohu.com.app.timeline.view.widgets.together

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.LoactionTogetherRequest
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import unnamed.LocationTogetherRepository
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

/**
 * Description:地理位置同城
 *
 */
class LocationTogetherGetter(liveData: MutableLiveData<BaseResponse<NewTimelineBean>>, var lifeOwner: LifecycleOwner,
                             var id: String,var city: String) :
    DataGetBinder<BaseResponse<NewTimelineBean>, NewFeedBean>(liveData,lifeOwner) {
    override fun deleteData(index: Int, data: NewFeedBean) {

    }

    /**
     * Status, message, success flag, throwable and desc are copied whether or not a payload
     * exists. When mResponse.data is null, response.data stays unset, so callers see only the
     * status fields.
     */
    override fun convertData(mResponse: BaseResponse<NewTimelineBean>): BaseResponse<DataList<NewFeedBean>> {
        var response = BaseResponse<DataList<NewFeedBean>>()
        mResponse.data?.run {
            var dataResponse = DataList<NewFeedBean>()
            dataResponse.feedList = this.feedList
            dataResponse.hasMore = this.hasMore
            dataResponse.fromNet = this.isFromNet
            dataResponse.infoCount = this.infoCount
            dataResponse.totalCount = this.totalCount
            response.data = dataResponse
        }
        response.status = mResponse.status
        response.message = mResponse.message
        response.isSuccessful = mResponse.isSuccessful
        response.responseThrowable = mResponse.responseThrowable
        response.desc = mResponse.desc
        return response
    }

    override fun loadData(bean: NewFeedBean?, pageInfoBean: PageInfoBean) {
        // A new repository is created on every load call.
        val repository: BaseRepository<LoactionTogetherRequest, BaseResponse<NewTimelineBean>> =
            LocationTogetherRepository()
        val request = LoactionTogetherRequest().apply {
            map_id = id
            city = this@LocationTogetherGetter.city
            // With no bean, the score falls back to 0.0; otherwise the passed feed's score is
            // sent.
            score = bean?.score?:0.0
        }
        // The result is delivered through liveData, not returned from this call.
        repository.processDataForResponse(request, liveData)
    }
}
