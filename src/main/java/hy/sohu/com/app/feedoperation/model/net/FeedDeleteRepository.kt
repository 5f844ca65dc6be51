/*
 * Sends a feed deletion request and broadcasts the outcome. getNetData rejects an empty feed_id
 * through the callback. Otherwise it builds the base header and signed parameters, runs the delete
 * call on the network IO executor and handles the reply on the main thread. Both the success and
 * the error path post a FeedActionState on RxBus with the stored mFeedBean and the processed
 * response, so mFeedBean has to be set before the reply arrives.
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

import unnamed.RxBus
/**
 * Deletes a feed over the network and announces the result on RxBus as a FeedActionState carrying
 * mFeedBean.
 */
class FeedDeleteRepository :
    BaseRepository<FeedDeleteRequest, BaseResponse<FeedDeleteResponseBean>>() {
    /**
     * Read inside the subscriber lambdas when the reply comes back, not when getNetData is called;
     * a null value is passed on unchanged as the event's feed.
     */
    var mFeedBean: NewFeedBean? = null

    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    public override fun getNetData(
        request: FeedDeleteRequest?,
        callBack: RepoCallback<BaseResponse<FeedDeleteResponseBean>>?,
    ) {
        super.getNetData(request, callBack)
        // request!! throws on a null request before anything is sent, and an empty feed_id ends
        // here with onError and no network call.
        if (TextUtils.isEmpty(request!!.feed_id)) {
            callBack?.onError(IllegalArgumentException("feedId cannot be null!"))
            return
        }
        val header = BaseRequest.getBaseHeader()
        val signMap = request.makeSignMap()
        val observable = NetManager.getFeedOperationApi().deleteFeed(header, signMap)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
            .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
        // callBack is not touched in either handler below, so listeners learn the result from the
        // RxBus event.
        observable.subscribe({
            val response = RepositoryResultUtil.handleResponse(it, true)
            // -9: feed delete event type
            val event = FeedActionState(-9)
            event.feed = mFeedBean
            event.deleteResponse = response
            RxBus.getDefault().post(event)
            if(response.isSuccessful){
                ToastUtil.show(HyApp.f(),"删除成功")
            }
        }, {
            // On a network or parsing failure handleError still yields a response object, so
            // listeners get the same event shape as on success, followed by a toast shown every
            // time.
            val response = RepositoryResultUtil.handleError<BaseResponse<FeedDeleteResponseBean>>(it)
            val event = FeedActionState(-9)
            event.deleteResponse = response
            event.feed = mFeedBean
            RxBus.getDefault().post(event)
            ToastUtil.show(HyApp.f(),"删除失败")
        })
    }
}
