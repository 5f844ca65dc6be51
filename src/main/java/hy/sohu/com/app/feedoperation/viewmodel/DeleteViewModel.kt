/*
 * Sends feed-delete requests through one repository and publishes each result on a LiveData that
 * callers observe. Full deletes post to deleteResult, while deleteRepost fills only the id and
 * repost fields and posts to pureRepostDeleteResult, so observers of one stream never see the
 * other's results. The companion builds a response locally for callers that need one without any
 * request.
 */
package hy.sohu.com.app.feedoperation.viewmodel

import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feedoperation.bean.FeedDeleteRequest
import hy.sohu.com.app.feedoperation.bean.FeedDeleteResponseBean
import hy.sohu.com.app.feedoperation.model.net.FeedDeleteRepository

/**
 * 描述：删除业务ViewModel
 */
class DeleteViewModel : BaseViewModel<String, String>() {

    /**
     * One repository instance serves both delete methods for the life of the ViewModel.
     */
    private val repository = FeedDeleteRepository()

    val deleteResult: MutableLiveData<BaseResponse<FeedDeleteResponseBean>> = MutableLiveData()
    val pureRepostDeleteResult: MutableLiveData<BaseResponse<FeedDeleteResponseBean>> = MutableLiveData()

    /**
     * Every request field is set here; when the caller omits them, feedIdOfPureRepost defaults to
     * an empty string and repostCancel to false.
     */
    fun deleteFeed(feedId: String, sourceTpl: Int, commentCount: Int, reportCount: Int, feedIdOfPureRepost: String = "", repostCancel: Boolean = false) {
        val request = FeedDeleteRequest().apply {
            this.feed_id = feedId
            this.isRepostCancel = repostCancel
            this.feedIdOfPureRepost = feedIdOfPureRepost
            this.reportCount = reportCount
            this.commentCount = commentCount
            this.sourceTpl = sourceTpl
        }
        // The repository is handed the LiveData and delivers the response into deleteResult, so
        // nothing is returned here.
        repository.processDataForResponse(request, deleteResult)
    }

    /**
     * 删除转发
     */
    fun deleteRepost(feedId: String, feedIdOfPureRepost: String = "", repostCancel: Boolean = false) {
        // Comment count, report count and source template are not set, so they keep whatever
        // FeedDeleteRequest starts them at.
        val request = FeedDeleteRequest().apply {
            this.feed_id = feedId
            this.isRepostCancel = repostCancel
            this.feedIdOfPureRepost = feedIdOfPureRepost
        }
        repository.processDataForResponse(request, pureRepostDeleteResult)
    }

    companion object {
        /**
         * 构造一个假的response
         */
        fun buildDeleteResponse(feedId: String): BaseResponse<FeedDeleteResponseBean> {
            // Built locally without any request; status is fixed at 100000 (successful) and data holds only the
            // feed id.
            val feedDeleteResponseBean = FeedDeleteResponseBean().apply { this.feedId = feedId }
            return BaseResponse<FeedDeleteResponseBean>().apply {
                status = 100000
                isSuccessful = true
                data = feedDeleteResponseBean
            }
        }
    }
}
