/*
 * For each emitted message, ensures the view model holds a conversation and posts a refresh event
 * with code 1 for it. The message is then passed to tipLiveData.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.common.db.HyDatabase
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import unnamed.GroupConversationManager

class SendMsgObserver(val viewModel: ChatViewModel?) : Observer<Any> {
    override fun onComplete() {
    }

    override fun onNext(t: Any) {
        saveAndPostMsg(t as ChatMsgBean)
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {
    }

    fun saveAndPostMsg(bean: ChatMsgBean) {
        var conversation = viewModel!!.conversation
        // A missing conversation is loaded from chatConversationDao by the view model's
        // conversationId and cached on the view model, so later calls skip the query.
        if (conversation == null) {
            conversation =
                HyDatabase.getInstance(HyApp.getContext()).chatConversationDao.select(viewModel.conversationId)
            viewModel.conversation = conversation!!
        }

        //更新会话
        GroupConversationManager.postRefreshEvent(
            conversation!!,
            1
        )
        // postValue is used, so this is allowed off the main thread, as when RetrySendCallback
        // observes on its executor.
        viewModel.tipLiveData.postValue(bean)
    }
}
