/*
 * Posts a comment over the network and reports the outcome through a repository callback.
 * getNetData calls the base implementation first, then, for a non-null request, sends the
 * request's signed parameter map with the base header. A response whose status is ok goes to
 * onSuccess, any other response is passed together with the callback to e.a.a, and a stream error
 * goes to onFailure. getStrategy returns NET_GET_ONLY.
 */
package hy.sohu.com.app.feedoperation.model.net

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.feedoperation.bean.CommentPostRequest
import hy.sohu.com.app.feedoperation.bean.CommentPostResponseBean
import hy.sohu.com.app.ugc.share.d.e
import hy.sohu.com.ui_lib.toast.a_2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 描述：发布评论 repository
 */
class CommentPostRepository : BaseRepository<CommentPostRequest, BaseResponse<CommentPostResponseBean>>() {
    override fun getNetData(request: CommentPostRequest?, callBack: RepositoryCallback<BaseResponse<CommentPostResponseBean>>?) {
        super.getNetData(request, callBack)
        if (request != null) {
            // Subscribed on the HyApp.getExecutors().networkIO() executor but observed on the main thread, so
            // callback methods run on the main thread.
            NetManager.getFeedOperationApi().postComment(BaseRequest.getBaseHeader(), request.makeSignMap())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                    .subscribe({
                        // With a null callback the response is still received but nothing is
                        // reported, because both branches sit inside this safe call.
                        callBack?.apply {
                            if (it.isStatusOk()) {
                                onSuccess(it)
                            } else {
                                e.a.a(it, callBack)
                            }
                        }
                    }, {
                        // Stream errors reach this lambda rather than the status check above.
                        callBack?.onFailure(it)
                        // Queued on the HyApp.getExecutors().mainThread() executor after onFailure has been called.
                        HyApp.getExecutors().mainThread().execute { a_2.a(HyApp.c()) }
                    })
        } else {
            // A null request makes no network call and fails the callback at once.
            callBack?.apply {
                callBack.onFailure(IllegalArgumentException("params cannot be null!"))
            }
        }

    }

    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }


}
