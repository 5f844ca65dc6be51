/*
 * Handles the reply to a plain send. When the reply is successful, the message is saved locally
 * with status 1 on the app executor. LoadConversationObserver then ensures a conversation exists,
 * saves it and posts the message. Failures and errors are ignored, leaving the message's local
 * status unchanged.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.dao.ChatDao
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.net.BaseChatCallback
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class SendMsgCallback(
    private val message: ChatMsgBean,
    private val viewModel: ChatViewModel
) : BaseChatCallback<Any?>() {
    override fun onFailure(msg: String) {}
    override fun onSuccess(baseResponse: BaseResponse<Any?>) {
        // A reply that is not successful triggers no save and no update.
        if (baseResponse.isSuccessful) {
            Observable.create<ChatMsgBean> { emitter: ObservableEmitter<ChatMsgBean> ->
                saveAsSent(
                    message,
                    emitter
                )
            }
                .subscribeOn(Schedulers.from(HyApp.getExecutors().executor))
                .observeOn(Schedulers.from(HyApp.getExecutors().executor))
                .subscribe(LoadConversationObserver(viewModel))
        }
    }

    override fun onError(e: Throwable) {}
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}

    companion object {
        /**
         * The status is set to 1 before saving, then one item is emitted and the stream completes.
         */
        private fun saveAsSent(message: ChatMsgBean, emitter: ObservableEmitter<ChatMsgBean>) {
            message.status = 1
            ChatDao.saveMessage(message.conversationId, message, true)
            emitter.onNext(message)
            emitter.onComplete()
        }
    }
}
