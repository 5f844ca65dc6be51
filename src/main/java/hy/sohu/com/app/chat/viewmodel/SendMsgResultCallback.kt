/*
 * Interprets the server reply to sending a message. The first success entry is handled as the send
 * result. Otherwise, the first failed entry's text, with desc taking precedence, is posted as a
 * ChatFailureEvent and the message is marked failed. A reply with neither list only logs. Any
 * callback failure or error marks the message failed, with no special error code.
 */
package hy.sohu.com.app.chat.viewmodel

import android.text.TextUtils
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.event.ChatFailureEvent
import hy.sohu.com.app.chat.net.BaseChatCallback
import hy.sohu.com.app.chat.bean.MessageResult
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.CollectionUtils2
import io.reactivex.disposables.Disposable

internal class SendMsgResultCallback(
    private val viewModel: ChatViewModel,
    private val message: ChatMsgBean
) : BaseChatCallback<MessageResult>() {
    override fun onFailure(msg: String) {
        markSendFailed(viewModel, message)
    }

    override fun onSuccess(resp: BaseResponse<MessageResult>) {
        if (!CollectionUtils2.isEmpty(resp.data?.successMsgs)) {
            val o = resp.data.successMsgs[0]
            handleSendMsgOf(viewModel, message, o)
        } else if (!CollectionUtils2.isEmpty(resp.data?.failedMsgs)) {
            val n = resp.data.failedMsgs[0]
            if (TextUtils.isEmpty(n.msg)) {
                n.msg = ""
            }
            // A non-empty desc replaces msg. For example, msg null and desc "x" gives "x". msg "a"
            // with desc empty stays "a".
            if (!TextUtils.isEmpty(n.desc)) {
                n.msg = n.desc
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

    /**
     * Every error, whatever its code, marks the message failed without posting any extra event.
     */
    override fun onError(e: Throwable) {
        markSendFailed(viewModel, message)
    }

    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}
}
