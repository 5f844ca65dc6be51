/*
 * Completes a text send that was waiting for a conversation id. The id is saved on the
 * conversation and the view model, ConversationNotifier is told, and sendTextWithAt then sends the
 * stored text, builder and message. On failure the message is marked failed.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.app.chat.dao.ChatMsgBean
import unnamed.ConversationNotifier
import unnamed.StringCallback2

class TextConversationListener(
    private val viewModel: ChatViewModel?,
    private val text: String,
    private val builder: StringBuilder,
    private val msgBean: ChatMsgBean
) : StringCallback2 {
    override fun onSuccess(conversationId: String) {
        val conversation = viewModel!!.conversation
        conversation?.conversationId = conversationId
        viewModel.conversationId = conversationId
        ConversationNotifier.notifyConversationChanged(viewModel.conversationId)
        viewModel.sendTextWithAt(text, builder, msgBean)
    }

    override fun onFailed() {
        viewModel!!.onUpdateFailed(msgBean)
    }
}
