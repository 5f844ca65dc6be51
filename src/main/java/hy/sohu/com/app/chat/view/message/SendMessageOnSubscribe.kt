/*
 * Deletes the message from the database when subscribed, passing its conversation id and the
 * last-item flag, then reports the returned conversation as changed.
 */
package hy.sohu.com.app.chat.view.message

import hy.sohu.com.app.chat.dao.ChatDao
import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.viewmodel.ChatHelper
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import kotlin.jvm.internal.Ref

class SendMessageOnSubscribe(private val message: ChatMsgBean?, private val isLast: Ref.BooleanRef) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        // isLast is read at subscribe time, so it holds whatever the caller set before
        // subscribing.
        val conversation = ChatDao.deleteMessage(
            message?.conversationId,
            message, isLast.element
        )
        ChatHelper.notifyConversationChanged(conversation, 0)
    }
}
