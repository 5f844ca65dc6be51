/*
 * Loads feed comments from the network only. getNetData sets query type 1 on the request, signs
 * it, and calls the combined comments-and-reposts API on the app executor. Results are delivered
 * on the main thread. A response with an OK status is repackaged so that it carries only the
 * comment data, a non-OK status goes to onFailure with the server's status and message, and a
 * thrown error goes to onError.
 */
package hy.sohu.com.app.feedoperation.model.net

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.feedoperation.bean.FeedCommentsBean
import hy.sohu.com.app.feedoperation.bean.RepostsCommentsRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FeedCommentListRepsitory : BaseRepository<RepostsCommentsRequest, BaseResponse<FeedCommentsBean>>() {
    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    override fun getNetData(request: RepostsCommentsRequest?, callBack: ResultCallback<BaseResponse<FeedCommentsBean>>?) {
        super.getNetData(request, callBack)
        // A null request makes no call, so the callback is not invoked at all.
        request?.let {
            // The query type is set before makeSignMap, so it is already on the request when the
            // signed map is built.
            request.setQueryType(1)
            NetManager.getFeedOperationApi().getCommentsAndReposts(BaseRequest.getBaseHeader(), request.makeSignMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .subscribe({
                    it?.let {
                        if (it.isStatusOk()) {
                            // Only the comment part of the combined response is passed on
                            val commentInfo = it.data.commentInfo
                            // The fresh response carries only the OK flag and the comment data; no
                            // other fields of the server response are copied.
                            val result = BaseResponse<FeedCommentsBean>()
                            result.setStatusOk(true)
                            result.setData(commentInfo)
                            callBack?.onSuccess(result)
                        } else {
                            callBack?.onFailure(it.getStatus(), it.getMessage())
                        }
                    }
                }, {
                    callBack?.onError(it)
                })
        }
    }
}
