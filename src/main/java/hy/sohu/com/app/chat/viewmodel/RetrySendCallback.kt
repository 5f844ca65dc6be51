/*
 * After the server accepts a retry, the message status is set to 1 and written back through
 * ChatMsgDaoProxy.revertMessage. The message is then handed to SendMsgObserver, which refreshes
 * the conversation and posts the message to tipLiveData. Both the database write and the observer
 * run on the app thread pool executor. Unsuccessful replies, errors and logout do nothing.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.dao.ChatMsgDaoProxy
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.BaseResponseObserver2

class RetrySendCallback(
    private val bean: ChatMsgBean,
    private val viewModel: ChatViewModel?
) :
    BaseResponseObserver2<BaseResponse<*>>() {
    override fun onSubscribe(d: Disposable) {}
    override fun onSuccess(baseResponse: BaseResponse<*>) {
        if (baseResponse.isSuccessful) {
            Observable.create(
                ObservableOnSubscribe<ChatMsgBean> { emitter ->
                    revertAndEmit(bean, emitter)
                })
                .subscribeOn(Schedulers.from(HyApp.getThreadPool().executor))
                .observeOn(Schedulers.from(HyApp.getThreadPool().executor))
                .subscribe(SendMsgObserver(viewModel))
        }
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {}
    override fun onLogout(msg: String?) {
    }

    companion object {
        /**
         * The status is set before revertMessage so the stored copy carries it, and the one
         * emission is followed by onComplete, so the stream ends after that item.
         */
        fun revertAndEmit(bean: ChatMsgBean, emitter: ObservableEmitter<ChatMsgBean>) {
            bean.status = 1

            ChatMsgDaoProxy.revertMessage(
                bean.conversationId,
                bean,
                true
            )
            emitter.onNext(bean)
            emitter.onComplete()
        }
    }
}
