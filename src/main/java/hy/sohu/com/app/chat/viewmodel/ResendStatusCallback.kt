/*
 * Handles the server reply to a resend. When the reply is successful, the message is stored
 * locally with status 1. The saved message is then handed to SaveMessageObserver, which updates
 * the conversation and the pending-message LiveData. Failure and error callbacks do nothing, so
 * the local status stays as it was.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.app.chat.dao.ChatDao
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.net.BaseChatCallback
import hy.sohu.com.app.common.net.BaseResponse
import unnamed.RxSchedulers
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable

internal class ResendStatusCallback(
    private val message: ChatMsgBean,
    private val viewModel: ChatViewModel
) : BaseChatCallback<Any?>() {
    override fun onFailure(msg: String) {}
    override fun onSuccess(baseResponse: BaseResponse<Any?>) {
        // An unsuccessful response body triggers no local save.
        if (baseResponse.isSuccessful) {
            Observable.create<ChatMsgBean> { emitter: ObservableEmitter<ChatMsgBean> ->
                saveAsSent(
                    message,
                    emitter
                )
            }
                .compose(RxSchedulers.applySchedulers())
                .subscribe(SaveMessageObserver(viewModel))
        }
    }

    override fun onError(e: Throwable) {}
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}

    companion object {
        /**
         * The status is set before saving, so the stored row and the emitted object both carry 1.
         * It emits exactly one item and then completes.
         */
        private fun saveAsSent(message: ChatMsgBean, emitter: ObservableEmitter<ChatMsgBean>) {
            message.status = 1
            ChatDao.saveMessage(message.conversationId, message, true)
            emitter.onNext(message)
            emitter.onComplete()
        }
    }
}
