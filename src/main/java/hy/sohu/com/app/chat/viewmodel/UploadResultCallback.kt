/*
 * Handles the outcome of a chat image upload: success copies the returned image fields into the
 * message through ChatViewModel.saveImageFields, while an error or a status result marks the
 * message failed.
 */
package hy.sohu.com.app.chat.viewmodel


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.app.chat.bean.ChatUploadImageResponse
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.timeline.bean.MediaFileBean

import hy.sohu.com.app.common.base.repository.BaseRepository
import unnamed.ChatMsgFailEvent
import unnamed.FileUtil

/**
 * 图片上传回调
 */
class UploadResultCallback(
    private val model: ChatViewModel,
    private val bean: ChatMsgBean,
    private val media: MediaFileBean
) : BaseRepository.RepoCallback<BaseResponse<ChatUploadImageResponse>> {
    override fun onError(throwable: Throwable?) {
        ChatViewModel.onUpdateFailed(model, bean)
    }

    override fun onSuccess(baseResponse: BaseResponse<ChatUploadImageResponse>?) {
        val contentLocalPath = FileUtil.toLocalPath(media.absolutePath)
        // Each field falls back when the response, its data or the field itself is null: strings
        // become empty, sizes 0 and imgType 1, so a null response still saves with imgType 1 and
        // imgW 0.
        val imgName = baseResponse?.data?.imgName ?: ""
        val imgUrl = baseResponse?.data?.imgUrl ?: ""
        val imgSmallUrl = baseResponse?.data?.imgSmallUrl ?: ""
        val imgSmallName = baseResponse?.data?.imgSmallName ?: ""
        val imgSmallW = baseResponse?.data?.imgSmallW ?: 0
        val imgSmallH = baseResponse?.data?.imgSmallH ?: 0
        val imgType = baseResponse?.data?.imgType ?: 1
        val imgW = baseResponse?.data?.imgW ?: 0
        val imgH = baseResponse?.data?.imgH ?: 0
        ChatViewModel.saveImageFields(
            model,
            bean,
            contentLocalPath,
            imgName,
            imgUrl,
            imgSmallUrl,
            imgSmallName,
            imgSmallW,
            imgSmallH,
            imgType,
            imgW,
            imgH
        )
    }

    override fun onStatus(code: Int, msg: String?) {
        // A status result first posts a ChatMsgFailEvent with its code and msg (empty when null),
        // then fails the message just as onError does.
        LiveDataBus.post(ChatMsgFailEvent(bean, 0, code = code, msg = msg ?: ""))
        ChatViewModel.onUpdateFailed(model, bean)
    }
}
