/*
 * After the server confirms a revert, the message status is set to 1 and the message is stored
 * with ChatMsgDaoProxy.revertMessage. It is then emitted once to LastMsgObserver, which makes it
 * the conversation's last message and pushes it to historyLiveData. Threads come from
 * RxSchedulers.applySchedulers. Unsuccessful replies, errors and logout do nothing.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.dao.ChatMsgDaoProxy
import hy.sohu.com.app.common.net.BaseResponse
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import unnamed.BaseResponseObserver2
import unnamed.RxSchedulers

class RevertMessageCallback(
    private val bean: ChatMsgBean,
    private val viewModel: ChatViewModel?
) :
    BaseResponseObserver2<BaseResponse<*>>() {
    override fun onSubscribe(d: Disposable) {}
    override fun onSuccess(baseResponse: BaseResponse<*>) {
        if (baseResponse.isSuccessful) {
            Observable.create(
                ObservableOnSubscribe<ChatMsgBean> { emitter ->
                    revertAndEmit(
                        bean,
                        emitter
                    )
                }).compose(RxSchedulers.applySchedulers<ChatMsgBean>())
                .subscribe(LastMsgObserver(viewModel))
        }
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {}
    override fun onLogout(msg: String?) {
    }

    companion object {
        /**
         * One item followed by onComplete means LastMsgObserver.onNext runs once per confirmed
         * revert.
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
