/*
 * Turns an image upload result into the fields that ChatViewModel.saveImageFields stores for the
 * message, or reports the upload as failed. On success each field is read from the response data,
 * with defaults when the response or its data is null. A status callback posts a
 * MessageStatusEvent and then marks the message failed, while onError only marks it failed.
 */
package hy.sohu.com.app.chat.viewmodel


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.app.chat.bean.ChatUploadImageResponse
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.common.net.BaseResponse
import unnamed.MessageStatusEvent
import unnamed.ResultCallback

class ImageUploadCallback(
    private val viewModel: ChatViewModel?,
    private val msgBean: ChatMsgBean
) : ResultCallback<BaseResponse<ChatUploadImageResponse>?> {
    override fun onSuccess(baseResponse: BaseResponse<ChatUploadImageResponse>?) {
        var response: ChatUploadImageResponse? = null
        if (baseResponse != null) {
            response = baseResponse.data
        }

        // 缺失的字段用空串或 0 代替，图片类型默认为 1
        val imgName = response?.imgName ?: ""
        val imgUrl = response?.imgUrl ?: ""
        val imgSmallUrl = response?.imgSmallUrl ?: ""
        val imgSmallName = response?.imgSmallName ?: ""
        val imgSmallW = response?.imgSmallW ?: 0
        val imgSmallH = response?.imgSmallH ?: 0
        val imgType = response?.imgType ?: 1
        val imgW = response?.imgW ?: 0
        val imgH = response?.imgH ?: 0
        // The second argument is always null. The rest are positional and follow the order of the
        // values above, so reordering either side silently swaps fields such as width and height.
        viewModel!!.saveImageFields(
            msgBean,
            null,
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

    override fun onStatus(status: Int, msg: String?) {
        // Posting before onUpdateFailed lets subscribers see the server status and text; a null
        // msg becomes an empty errInfo.
        LiveDataBus.post(
            MessageStatusEvent(
                messageBean = msgBean,
                notificationStatus = 0,
                status = status,
                errInfo = msg ?: ""
            )
        )
        viewModel!!.onUpdateFailed(msgBean)
    }

    override fun onError(e: Throwable?) {

        viewModel!!.onUpdateFailed(msgBean)
    }
}
