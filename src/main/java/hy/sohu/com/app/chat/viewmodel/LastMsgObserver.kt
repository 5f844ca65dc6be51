/*
 * Takes the newest message from a stream and records it as the view model's conversation's last
 * message and content. It then posts a conversation refresh event with code 2 and pushes the
 * message to historyLiveData.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.app.chat.dao.ChatMsgBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import unnamed.GroupConversationManager

class LastMsgObserver(val viewModel: ChatViewModel?) : Observer<Any> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Any) {
        // Every item is cast to ChatMsgBean, so an item of any other type throws here.
        updateLastMsg(t as ChatMsgBean)
    }

    override fun onError(e: Throwable) {
    }

    fun updateLastMsg(lastMsg: ChatMsgBean) {
        //更新会话
        var conversation = viewModel!!.conversation
        conversation?.lastMsgContent = lastMsg.msg
        conversation?.lastMsg = lastMsg
        GroupConversationManager.postRefreshEvent(
            conversation!!,
            2
        )

        viewModel!!.historyLiveData.setValue(lastMsg)
    }
}
