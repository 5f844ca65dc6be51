/*
 * Loads one page of a circle's manager log as feed items and reshapes it for the feed list.
 * loadData sends circleId and the page score, runs FeedBeanUtils over the raw feeds inside
 * mapOnScheduler, and posts the response to liveData. convertData then wraps it in a DataList and
 * stamps each feed with circleId and circleName, so both fields must be set before loading.
 */
package hy.sohu.com.app.circle.viewmodel

import unnamed.FeedBeanUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import hy.sohu.com.app.circle.bean.CircleManagerLogFeedBean
import hy.sohu.com.app.circle.bean.CircleManagerLogRequest
import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.timeline.bean.NewFeedBean
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList

class CircleManagerFeedGetter(liveData: MutableLiveData<BaseResponse<CircleManagerLogFeedBean>>, lifecycleOwner: LifecycleOwner) :
    DataGetBinder<BaseResponse<CircleManagerLogFeedBean>, NewFeedBean>(liveData, lifecycleOwner) {

    var circleId = ""
    var circleName = ""

    override fun convertData(response: BaseResponse<CircleManagerLogFeedBean>): BaseResponse<DataList<NewFeedBean>> {
        val resp = BaseResponse<DataList<NewFeedBean>>()
        val list = DataList<NewFeedBean>()
        // pageInfo is copied only when present, so a missing one leaves the DataList's own value
        // in place.
        response.data?.pageInfo?.let { list.pageInfo = it }
        response.data?.feedList?.let {
            for (feed in it) {
                // Each feed gets this getter's circle fields, replacing whatever the server sent.
                feed.circleName = circleName
                feed.circleId = circleId
            }
            list.feedList = it
        }
        // A null feedList counts as 0 items, so hasMore becomes false; for example 7 items give
        // false, while 10 items leave hasMore unchanged.
        resp.data = list
        // fewer than a full page means there is nothing more to load
        if ((list.feedList?.size ?: 0) < 10) list.hasMore = false
        fillResponse(response, resp)
        return resp
    }

    override fun loadData(lastData: NewFeedBean?, pageInfoBean: PageInfoBean) {
        val request = CircleManagerLogRequest()
        request.circle_id = circleId
        // Only circleId and the page score go into the request; lastData is not used.
        request.score = pageInfoBean.score

        CommonRepository<CircleManagerLogFeedBean>()
            .fromObservable(
                NetManager.getCircleApi().getCircleManagerLogFeedList(
                    BaseRequest.getBaseHeader(),
                    request.makeSignMap()
                )
            )
            .mapOnScheduler {
                // Feeds are processed before subscribeWithCallbacks sees the response; a null data
                // or feedList passes through untouched.
                it.data?.feedList?.let { list ->
                    FeedBeanUtils.processFeedList(list)
                }
                it
            }
            .subscribeWithCallbacks(
                liveData,
                { responce ->
                    if (responce.data?.feedList.isNullOrEmpty()) {
                        // An empty or missing feed list is reported as a failure with the default
                        // error instead of as an empty page.
                        DataResult.failure(DataResult.defaultError)
                    } else {
                        null
                    }
                })
    }

    override fun deleteData(position: Int, data: NewFeedBean) {
    }
}
