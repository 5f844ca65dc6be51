/*
 * Handles the server reply to resending a feed message. The first successMsgs entry, if any,
 * completes the message through onSendSuccess. Failing that, the first failedMsgs entry is posted
 * as a MessageStatusEvent and the message is marked failed. An empty reply is only logged. Errors
 * and logout mark the message failed, and errors with status 802428 also announce a
 * GroupDismissEvent.
 */
package hy.sohu.com.app.chat.viewmodel


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.text.TextUtils
import hy.sohu.com.app.chat.bean.ChatMsgResponse
import hy.sohu.com.app.chat.bean.RepostMsgBean
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.event.GroupDismissEvent
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.disposables.Disposable
import unnamed.BaseResponseObserver2
import unnamed.CollectionUtils2
import unnamed.Logger2
import unnamed.MessageStatusEvent
import unnamed.RxBus

class ResendFeedCallback(
    private val viewModel: ChatViewModel?,
    private val bean: ChatMsgBean
) :
    BaseResponseObserver2<BaseResponse<RepostMsgBean>>() {
    override fun onSubscribe(d: Disposable) {}
    override fun onSuccess(baseResponse: BaseResponse<RepostMsgBean>) {
        // Success wins over failure when both lists are non-empty, because only the first matching
        // branch runs.
        if (!CollectionUtils2.isEmpty(baseResponse.data?.successMsgs)) {
            val response = baseResponse.data.successMsgs[0] as ChatMsgResponse
            viewModel!!.onSendSuccess(bean, response)
        } else if (!CollectionUtils2.isEmpty(baseResponse.data?.failedMsgs)) {
            val response = baseResponse.data.failedMsgs[0]
            // The empty-string default keeps the msg!! used for errInfo from throwing on a null
            // message text.
            if (TextUtils.isEmpty(response.msg)) {
                response.msg = ""
            }
            LiveDataBus.post(
                MessageStatusEvent(
                    messageBean = bean,
                    notificationStatus = 0,
                    status = response.status,
                    errInfo = response.msg!!
                )
            )
            viewModel!!.onUpdateFailed(bean)
        } else {
            Logger2.error(
                "yh_test",
                "resend feed error, status = " + baseResponse.status + ", msg = " + baseResponse.msg
            )
        }
    }

    override fun onError(e: Throwable) {
        // The GroupDismissEvent carries the view model's conversationId and the throwable's
        // message, and it is posted before the message is marked failed.
        if (getErrorStatus(e) == 802428) {
            RxBus.getInstance().post(GroupDismissEvent(viewModel!!.conversationId, e.message))
        }
        viewModel!!.onUpdateFailed(bean)
    }

    override fun onComplete() {}
    override fun onLogout(msg: String) {

        viewModel!!.onUpdateFailed(bean)
    }
}
