/*
 * Makes a just-saved message the conversation's last message, saves the conversation and publishes
 * the message as pending.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.app.chat.dao.ChatMsgBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class SaveMessageObserver(private val viewModel: ChatViewModel) : Observer<ChatMsgBean> {
    override fun onError(e: Throwable) {}
    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: ChatMsgBean) {
        val conversation = viewModel.conversation
        conversation?.lastMsgContent = t.msg
        conversation?.lastMsg = t
        // The `!!` throws when the view model has no conversation, even though the two safe calls
        // above skip null.
        ChatHelper.saveConversation(conversation!!, 2)
        // Assigning value requires the main thread.
        viewModel.pendingMsgLiveData.value = t
    }
}
