/*
 * Cancels a repost by calling the same delete endpoint as a plain feed delete, with an extra
 * request-code header derived from the request's repost fields. getNetData stops with only a log
 * line when feed_id is empty. Otherwise the call runs on the network IO executor and its result is
 * handled on the main thread. Success and failure each post a FeedActionState on RxBus holding the
 * processed response, feedBean and anchorFeed, so both fields should be assigned before the reply
 * arrives.
 */
package hy.sohu.com.app.feedoperation.model.net

import android.text.TextUtils

import unnamed.ToastUtil
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.RepositoryResultUtil
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.feedoperation.bean.FeedDeleteRequest
import hy.sohu.com.app.feedoperation.bean.FeedDeleteResponseBean
import hy.sohu.com.app.timeline.bean.NewFeedBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import unnamed.FeedActionState

import unnamed.Logger2
import unnamed.RxBus
/**
 * Cancels a repost through the delete endpoint and posts the result as a -7 FeedActionState carrying
 * both feedBean and anchorFeed.
 */
class FeedRepostCancelRepository :
    BaseRepository<FeedDeleteRequest, BaseResponse<FeedDeleteResponseBean>>() {
    var feedBean: NewFeedBean? = null
    /**
     * Handed to the event as its origin feed, while feedBean becomes the event's feed itself.
     */
    var anchorFeed :NewFeedBean? = null

    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    override fun getNetData(
        request: FeedDeleteRequest?,
        callBack: RepoCallback<BaseResponse<FeedDeleteResponseBean>>?,
    ) {
        super.getNetData(request, callBack)
        // Unlike the plain delete, an empty feed_id here invokes no callback and posts no event,
        // so nothing reaches listeners for this case.
        if (TextUtils.isEmpty(request!!.feed_id)) {
            Logger2.e("zf", "feedDeleteRequest feedId ==null ")
            return
        }
        val header = BaseRequest.getBaseHeader().apply {
            // The header value is computed from isRepostCancel and feedIdOfPureRepost, so those
            // request fields must be filled in before this call.
            put("request-code", FeedDeleteResponseBean.generateRequestCodeForHeader(request.isRepostCancel, request.feedIdOfPureRepost))
        }
        val signMap = request.makeSignMap()
        val observable = NetManager.getFeedOperationApi().deleteFeed(header, signMap)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
            .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
        observable.subscribe({
            // processRequestCode runs on the raw data before handleResponse processes the reply,
            // and the ?. skips it when the reply carries no data.
            it.data?.processRequestCode()
            val response = RepositoryResultUtil.handleResponse(it,true)
            // -7: repost cancel event type
            val event = FeedActionState(-7)
            event.setDeleteResponse(response)
            // The toast appears only on success, while the event below is posted whether or not
            // the response is successful.
            if(response.isSuccessful){
                ToastUtil.show(HyApp.f(),"撤销成功")
            }
            event.setFeed(feedBean)
            event.setOriginFeed(anchorFeed)
            RxBus.getDefault().post(event)
        }, {
            val response = RepositoryResultUtil.handleError<BaseResponse<FeedDeleteResponseBean>>(it)
            val event = FeedActionState(-7)
            event.setDeleteResponse(response)
            event.setOriginFeed(anchorFeed)
            event.setFeed(feedBean)
            RxBus.getDefault().post(event)
            ToastUtil.show(HyApp.f(),"撤销失败")
        })
    }
}
