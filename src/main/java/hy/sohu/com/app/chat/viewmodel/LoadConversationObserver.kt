/*
 * Receives a message that has just been saved as sent. It makes sure the view model holds a
 * conversation and saves that conversation. It then publishes the message.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.common.db.HyDatabase
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class LoadConversationObserver(private val viewModel: ChatViewModel) :
    Observer<ChatMsgBean> {
    override fun onError(e: Throwable) {}

    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: ChatMsgBean) {
        var conversation = viewModel.conversation
        // When the view model has no conversation yet, it is loaded from the database by the view
        // model's conversationId and posted back. The `!!` throws if the database returns none.
        if (conversation == null) {
            conversation = HyDatabase.getInstance(HyApp.getContext()).chatMsgDao
                .getConversation(viewModel.conversationId)
            viewModel.postConversation(conversation!!)
        }
        ChatHelper.saveConversation(conversation!!, 1)
        // postValue is used because this observer runs on the app executor thread and not the main
        // thread.
        viewModel.msgLiveData.postValue(t)
    }
}
