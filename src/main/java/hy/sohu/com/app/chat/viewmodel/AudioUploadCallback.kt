/*
 * Handles the result of an audio upload for one chat message and passes it to ChatViewModel. On
 * success the returned audio URL is saved with the message and its duration. On a status report a
 * MessageStatusEvent with the status and text is posted first, then the message is marked failed;
 * onError only marks it failed.
 */
package hy.sohu.com.app.chat.viewmodel


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.app.chat.bean.ChatUploadAudioResponse
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.common.net.BaseResponse
import unnamed.MessageStatusEvent
import unnamed.ResultCallback

class AudioUploadCallback(
    private val viewModel: ChatViewModel?,
    private val msgBean: ChatMsgBean?,
    private val duration: Int
) : ResultCallback<BaseResponse<ChatUploadAudioResponse>?> {
    override fun onSuccess(baseResponse: BaseResponse<ChatUploadAudioResponse>?) {
        var response: ChatUploadAudioResponse? = null
        if (baseResponse != null) {
            response = baseResponse.data
        }
        var audio_url = ""
        // The URL falls back to an empty string when the response, its data or its audioUrl is
        // null, so saveAudioMessage always gets a non-null string.
        if (response != null && response!!.audioUrl != null) {
            audio_url = response!!.audioUrl
        }
        viewModel!!.saveAudioMessage(msgBean!!, audio_url, duration)
    }

    override fun onStatus(status: Int, msg: String?) {
        LiveDataBus.post(
            MessageStatusEvent(
                messageBean = msgBean,
                notificationStatus = 0,
                status = status,
                errInfo = msg ?: ""
            )
        )
        viewModel!!.onUpdateFailed(msgBean!!)
    }

    override fun onError(e: Throwable?) {
        viewModel!!.onUpdateFailed(msgBean!!)
    }
}
