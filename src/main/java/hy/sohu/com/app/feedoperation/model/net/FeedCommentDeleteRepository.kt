/*
 * Deletes one comment through the feed operation API and reports the outcome over RxBus rather
 * than through the callback. getNetData checks the id, signs a request that holds comment_id and
 * runs it on the background executor. It handles the reply on the main thread by showing a toast,
 * lowering feedBean's comment count on success and posting the event. anchorFeed and feedBean must
 * be set before the call, since they are read when the reply arrives.
 */
package hy.sohu.com.app.feedoperation.model.net

import unnamed.FeedBeanUtils
import android.text.TextUtils
import unnamed.FeedActionState
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.base.repository.RepositoryResultUtil
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.feedoperation.bean.CommentDeleteResponseBean
import hy.sohu.com.app.timeline.bean.NewFeedBean
import unnamed.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.ToastUtil
/**
 * Deletes one comment by id. The outcome is always broadcast as a FeedActionState(-8) carrying
 * anchorFeed, feedBean and the response, whether the request succeeded or failed.
 */
class FeedCommentDeleteRepository : BaseRepository<String, BaseResponse<CommentDeleteResponseBean>>() {
    /**
     * Attached to the event as its origin feed; it may stay null.
     */
    var anchorFeed: NewFeedBean? = null

    /**
     * On success its comment count drops by one, and it is attached to the event as the feed.
     */
    var feedBean: NewFeedBean? = null

    override fun getStrategy(): DataStrategy {
        return DataStrategy.NET_GET_ONLY
    }

    override fun getNetData(
        commentId: String?,
        callBack: RepoCallback<BaseResponse<CommentDeleteResponseBean>>?
    ) {
        super.getNetData(commentId, callBack)
        val request = object : BaseRequest() {
            var comment_id: String = ""
        }
        // A null or empty id ends here through onError, with no request, toast or event. This is
        // the only path that uses callBack.
        if (TextUtils.isEmpty(commentId)) {
            callBack?.onError(IllegalArgumentException("commentId cannot be null!"))
            return
        }
        // The elvis default only satisfies the type, because commentId is already known to be
        // non-empty.
        request.comment_id = commentId ?: ""
        val map = request.makeSignMap()
        // The subscription runs on the background executor, while both handlers run on the main
        // thread, so the toasts and RxBus posts happen there.
        NetManager.getFeedOperationApi()
            .deleteFeedComment(BaseRequest.getBaseHeader(), map as MutableMap<String, Any>)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(HyApp.getExecutors().getBackgroundExecutor()))
            .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getBackgroundExecutor()))
            .subscribe({ response ->
                val response = RepositoryResultUtil.convertResponse(response, true)
                val event = FeedActionState(-8)
                if (response.isSuccessful) {
                    ToastUtil.show(HyApp.getContext(), R.string.delete_comment_success)
                    // Lowers the current count by one before the event is posted, so a count of 5
                    // becomes 4 and listeners see 4.
                    FeedBeanUtils.setCommentCount(
                        feedBean,
                        FeedBeanUtils.getCommentCount(feedBean) - 1
                    )
                }
                event.setOriginFeed(anchorFeed)
                event.setFeed(feedBean)
                event.setForwardResponse(response)
                RxBus.getDefault().post(event)
            }, { e ->
                val response = RepositoryResultUtil.convertError<CommentDeleteResponseBean>(e)
                val event = FeedActionState(-8)
                event.setOriginFeed(anchorFeed)
                event.setFeed(feedBean)
                event.setForwardResponse(response)
                RxBus.getDefault().post(event)
                ToastUtil.show(HyApp.getContext(), R.string.delete_comment_fail)
            })
    }
}
