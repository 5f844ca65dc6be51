/*
 * Sends comment requests for a feed detail page and publishes each result through its own
 * LiveData. Jump-comment and reply lists go through CommentListModel and CommentReplyModel, whose
 * filter-ID sets are changed through this class. Like and top calls go directly through
 * BaseRepository2 and carry the request's JSON as the flag. Deletion goes through
 * CommentActionModel into commentListLiveData. That LiveData is a plain MutableLiveData, while the
 * other result streams are NonStickyLiveData.
 */
package hy.sohu.com.app.feeddetail.viewmodel

import unnamed.TextFormatUtils
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import network.ApiManager
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.ApiHolder
import hy.sohu.com.app.common.base.repository.BaseRepository2
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.feeddetail.bean.CommentDeleteRequest
import hy.sohu.com.app.feeddetail.bean.CommentLikeRequest
import hy.sohu.com.app.feeddetail.bean.CommentReplyListResponse
import hy.sohu.com.app.feeddetail.bean.CommentTopRequest
import hy.sohu.com.app.feeddetail.bean.ReplyListRequest
import hy.sohu.com.app.feeddetail.model.CommentActionModel
import hy.sohu.com.app.feeddetail.model.CommentListModel
import hy.sohu.com.app.feeddetail.model.CommentReplyModel
import unnamed.GsonUtils
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData

class CommentReplyListViewModel : BaseViewModel<String, String>() {

    private val jumpCommentModel: CommentListModel = CommentListModel()

    private val replyModel: CommentReplyModel = CommentReplyModel()

    private val commentActionModel: CommentActionModel = CommentActionModel()

    var jumpCommentLiveData = NonStickyLiveData<BaseResponse<CommentReplyListResponse>>()

    var replyLiveData = NonStickyLiveData<BaseResponse<CommentReplyListResponse>>()

    var commentListLiveData = MutableLiveData<BaseResponse<CommentReplyBean>>()

    val likeLiveData = NonStickyLiveData<BaseResponse<Any>>()

    val topLiveData = NonStickyLiveData<BaseResponse<Any>>()

    /**
     * 返回状态为221204时不算成功
     */
    private inline val isNotFilteredStatus: (resBody: BaseResponse<*>) -> Boolean
        get() = {
            it.status != 221204
        }


    /**
     * Changes only the reply model, so jump-comment loads keep returning this comment.
     * filterComments adds the IDs to both models.
     */
    fun filterComment(filterCommentId: String) {
        replyModel.addFilterCommentId(filterCommentId)
    }

    fun filterComments(filterCommentIds: List<String>) {
        replyModel.addFilterCommentIds(filterCommentIds)
        jumpCommentModel.addFilterCommentIds(filterCommentIds)
    }

    /**
     * Clears the filters on both models. A later load of either list is no longer filtered by
     * earlier IDs.
     */
    fun clearFilters() {
        replyModel.clearFilterCommentIds()
        jumpCommentModel.clearFilterCommentIds()
    }


    fun likeComment(feedId: String, commentId: String, likeType: Int) {
        val request = CommentLikeRequest()
        request.setFeed_id(feedId)
        request.setComment_id(commentId)
        request.setType(likeType)

        // The serialized request is attached as the flag, so each response is tagged with the
        // exact feed, comment and type that produced it.
        BaseRepository2<Any>()
            .request(ApiManager.getFeedApi().commentLike(ApiHolder.getBaseHeader(), ApiHolder.getRequestBody(request)))
            .flag(GsonUtils.toJson(request))
            .enqueue(likeLiveData)
    }

    /**
     * toTop is sent as the force field. With isNotFilteredStatus as the success check, a
     * status-221204 reply reaches topLiveData as a failure even if the server returned it
     * normally.
     */
    fun topComment(feedId: String, commentId: String, topType: Int, toTop: Boolean = false) {
        val request = CommentTopRequest()
        request.setComment_id(commentId)
        request.setType(topType)
        request.setFeed_id(feedId)
        request.setForce(toTop)
        BaseRepository2<Any>()
            .request(ApiManager.getFeedApi().commentTop(ApiHolder.getBaseHeader(), ApiHolder.getRequestBody(request)))
            .flag(GsonUtils.toJson(request))
            .enqueueWithCheck(topLiveData, dataPick = null, isSuccess = isNotFilteredStatus)
    }


    /**
     * 删除评论
     *
     * @param feedId 动态ID
     * @param commentId 评论ID
     */
    fun deleteComment(feedId: String, commentId: String) {
        val request = CommentDeleteRequest()
        request.setFeed_id(feedId)
        request.setComment_id(commentId)
        // The delete result is posted to commentListLiveData, not to a NonStickyLiveData.
        commentActionModel.loadData(request, commentListLiveData)
    }


    fun loadJumpComments(feedId: String, score: Double, jumpCommentId: String = "") {
        val request = ReplyListRequest()
        request.setFeed_id(feedId)
        request.setScore(score)
        // An empty jumpCommentId leaves the field unset instead of sending an empty value.
        if (!TextUtils.isEmpty(jumpCommentId)) {
            request.setJump_comment_id(jumpCommentId)
        }
        // Extras is "1" only when TextFormatUtils.isOnAllowedPage() is true, otherwise an empty
        // string. loadReplies uses the same rule.
        request.extras = if (TextFormatUtils.isOnAllowedPage()) "1" else ""
        jumpCommentModel.loadData(request, jumpCommentLiveData)
    }

    /**
     * 查看更多或者查看回复
     * @param direction 为DIRECTION_NEXT时取50条，否则5条
     */
    fun loadReplies(
        feedId: String,
        commentId: String,
        replyId: String,
        score: Double,
        parentPosition: Int = 0,
        direction: Int = 0//0:default  1 next 2 prev
    ) {
        // The parent position is stored on the reply model before the request is sent.
        replyModel.setParentPosition(parentPosition)
        val request = ReplyListRequest()
        // For example, direction 1 asks for 50 replies, while 0 or 2 asks for 5. The direction
        // value itself is also sent unchanged.
        val count = if (direction == DIRECTION_NEXT) {
            50
        } else {
            5
        }
        request.setCount(count)
        request.setFeed_id(feedId)
        request.setComment_id(commentId)
        request.setJump_comment_id(replyId)
        request.setScore(score)
        request.setDirection(direction)
        request.extras = if (TextFormatUtils.isOnAllowedPage()) "1" else ""
        replyModel.loadData(request, replyLiveData)
    }

    /**
     * Values for the direction parameter of loadReplies. 0 is the default, with no constant.
     */
    companion object {
        const val DIRECTION_NEXT = 1
        const val DIRECTION_PREV = 2
    }
}
