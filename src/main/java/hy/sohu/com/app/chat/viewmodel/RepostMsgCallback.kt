/*
 * Handles the server reply to reposting a message. When successMsgs has entries, the message is
 * completed with the first one. Otherwise the first failedMsgs entry supplies the status and text
 * of a MessageStatusEvent, and the message is marked failed. Replies with neither list are only
 * logged, and errors and logout also mark the message failed.
 */
package hy.sohu.com.app.chat.viewmodel


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.text.TextUtils
import hy.sohu.com.app.chat.bean.ChatMsgResponse
import hy.sohu.com.app.chat.bean.RepostMsgBean
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.disposables.Disposable
import unnamed.BaseResponseObserver2
import unnamed.CollectionUtils2
import unnamed.Logger2
import unnamed.MessageStatusEvent

class RepostMsgCallback(
    private val viewModel: ChatViewModel?,
    private val bean: ChatMsgBean
) :
    BaseResponseObserver2<BaseResponse<RepostMsgBean>>() {
    override fun onSubscribe(d: Disposable) {}
    override fun onSuccess(baseResponse: BaseResponse<RepostMsgBean>) {
        if (!CollectionUtils2.isEmpty(baseResponse.data?.successMsgs)) {
            val response = baseResponse.data.successMsgs[0] as ChatMsgResponse
            viewModel!!.onSendSuccess(bean, response)
        } else if (!CollectionUtils2.isEmpty(baseResponse.data?.failedMsgs)) {
            val response = baseResponse.data.failedMsgs[0]
            // A null or empty msg becomes an empty string first, so errInfo is never null.
            if (TextUtils.isEmpty(response.msg)) {
                response.msg = ""
            }
            // A non-empty desc replaces msg as the error text. For example, msg "" and desc "x"
            // give errInfo "x"; with an empty desc, msg stays as it is.
            if (!TextUtils.isEmpty(response.desc)) {
                response.msg = response.desc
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
            // Reached only when both lists are empty or the data is null; the message status is
            // left unchanged.
            Logger2.error(
                "yh_test",
                "resend feed error, status = " + baseResponse.status + ", msg = " + baseResponse.msg
            )
        }
    }

    override fun onError(e: Throwable) {

        viewModel!!.onUpdateFailed(bean)
    }

    override fun onComplete() {}
    override fun onLogout(msg: String) {

        viewModel!!.onUpdateFailed(bean)
    }
}
