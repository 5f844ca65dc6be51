/*
 * Loads the feeds tied to one place, given by a map id and a city, and adapts each response into
 * the generic DataList form that the feed list consumes. loadData sends a request whose result
 * lands in the constructor's liveData, convertData then copies the timeline fields and the
 * response status into a new BaseResponse, and deleteData announces a removal over RxBus without
 * changing any list here.
 */
package hy.sohu.com.app.timeline.view.widgets.together

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feeddetail.view.FeedDetailFragment
import hy.sohu.com.app.feedoperation.viewmodel.DeleteViewModel
import hy.sohu.com.app.timeline.bean.LoactionTogetherRequest
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.bean.NewTimelineBean
import hy.sohu.com.app.timeline.model.TogetherTimelineRequester
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList
import unnamed.RxBus
/**
 * 按地点获取动态数据
 */
class LocationTogetherGeter(var liveData: MutableLiveData<BaseResponse<NewTimelineBean>>, var lifeOwner: LifecycleOwner
                            , var id:String, var city:String)
    : DataGetBinder<BaseResponse<NewTimelineBean>,NewFeedBean>(liveData,lifeOwner) {
    override fun loadData(feedId: Int, lastData: NewFeedBean?) {
        TogetherTimelineRequester().processDataForResponse(
                LoactionTogetherRequest().apply {
                    // The qualified this is needed inside apply, where the request's own members
                    // would otherwise be picked first.
                    map_id = this@LocationTogetherGeter.id
                    this.city = this@LocationTogetherGeter.city
                    // Paging cursor: the score of the last shown feed, or 0.0 when there is no
                    // previous item or it has no score.
                    score = lastData?.score?:0.0
                },liveData)
    }

    override fun convertData(mResponse: BaseResponse<NewTimelineBean>): BaseResponse<DataList<NewFeedBean>> {
        val response = BaseResponse<DataList<NewFeedBean>>()
        // When data is null, the result has no DataList but still gets status, message and
        // throwable below, so observers can see the failure.
        if(mResponse.data!=null){
            val dataList = DataList<NewFeedBean>()
            dataList.feedList = mResponse.data?.feedList
            dataList.hasMore = mResponse.data?.hasMore
            dataList.fromNet = mResponse.data?.isFromNet
            dataList.infoCount = mResponse.data?.infoCount
            dataList.totalCount = mResponse.data?.totalCount
            response.data = dataList
        }
        response.status = mResponse.status
        response.message = mResponse.message
        response.isSuccessful = mResponse.isSuccessful
        response.responseThrowable = mResponse.responseThrowable
        response.desc = mResponse.desc
        return response
    }

    override fun deleteData(index: Int, data: NewFeedBean) {
        //广播删除动态事件
        val deleteEvent = FeedDetailFragment.UpdateFeedEvent(data, true)
        // The delete request's result is attached to the event, so subscribers receive both the
        // feed and the deletion outcome.
        deleteEvent.deleteResponse = DeleteViewModel.requester.deleteRequest(data.feedId)
        RxBus.getDefault().post(deleteEvent)
    }
}
