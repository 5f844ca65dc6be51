/*
 * Handles the reply to a feed send retry with the same branching as the first attempt. The first
 * success entry is processed as the send result. Failing that, the first failed entry is posted as
 * a ChatFailureEvent and the message is marked failed. A reply with neither list only logs. Errors
 * mark the message failed, and code 802428 also triggers a SendFailEvent.
 */
package hy.sohu.com.app.chat.viewmodel

import android.text.TextUtils
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.event.ChatFailureEvent
import hy.sohu.com.app.chat.event.SendFailEvent
import hy.sohu.com.app.chat.net.BaseChatCallback
import hy.sohu.com.app.chat.bean.MessageResult
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.RxBus
import unnamed.CollectionUtils2
import io.reactivex.disposables.Disposable

internal class SendFeedRetryCallback(
    private val viewModel: ChatViewModel,
    private val message: ChatMsgBean
) : BaseChatCallback<MessageResult>() {
    override fun onFailure(msg: String) {
        markSendFailed(viewModel, message)
    }

    override fun onSuccess(resp: BaseResponse<MessageResult>) {
        // The success list is checked before the failed list, so a reply holding both counts as a
        // success.
        if (!CollectionUtils2.isEmpty(resp.data?.successMsgs)) {
            val o = resp.data.successMsgs[0]
            handleSendMsgOf(viewModel, message, o)
        } else if (!CollectionUtils2.isEmpty(resp.data?.failedMsgs)) {
            val n = resp.data.failedMsgs[0]
            // An empty text becomes "" before posting. For example, a null msg is sent as "".
            if (TextUtils.isEmpty(n.msg)) {
                n.msg = ""
            }
            LiveDataBus.post(
                ChatFailureEvent(
                    message,
                    0,
                    status = n.status,
                    msg = n.msg
                )
            )
            markSendFailed(viewModel, message)
        } else {
            Logger2.info("yh_test", "resend feed error, status = " + resp.status + ", msg = " + resp.msg)
        }
    }

    override fun onError(e1: Throwable) {
        // Only this error code posts the extra RxBus event. Every error still ends in
        // markSendFailed.
        if (getErrorCode(e1) == 802428) {
            RxBus.getDefault()
                .post(SendFailEvent(viewModel.conversationId, e1.message))
        }
        markSendFailed(viewModel, message)
    }

    override fun onComplete() {}
    override fun onSubscribe(disposable: Disposable) {}
}
