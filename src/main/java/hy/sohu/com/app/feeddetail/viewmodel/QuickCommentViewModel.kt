/*
 * Sends a cancel request for a quick comment by its comment ID and posts the server's response to
 * quickCommentLiveData.
 */
package hy.sohu.com.app.feeddetail.viewmodel

import androidx.lifecycle.MutableLiveData
import network.ApiManager
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.ApiHolder
import hy.sohu.com.app.common.base.repository.BaseRepository2
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.feeddetail.bean.CancelQuickCommentRequest
import quickcomment.QuickCommentResponse

/**
 * 跳评页面viewModel
 */
class QuickCommentViewModel : BaseViewModel<String, String>() {

    var quickCommentLiveData = MutableLiveData<BaseResponse<QuickCommentResponse>>()

    /**
     * 删除跳评
     */
    fun cancelQuickComment(commentId: String) {
        val request = CancelQuickCommentRequest()
        request.setComment_id(commentId)
        // No result check is applied here, so observers receive the response as BaseRepository2's
        // enqueue delivers it.
        BaseRepository2<QuickCommentResponse>()
            .request(
                ApiManager.getQuickCommentApi().cancleQuickComment(ApiHolder.getBaseHeader(), ApiHolder.getRequestBody(request))
            )
            .enqueue(quickCommentLiveData)
    }
}
