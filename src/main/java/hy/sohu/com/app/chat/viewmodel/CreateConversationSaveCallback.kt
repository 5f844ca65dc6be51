/*
 * Finishes sending a group text message once its conversation has been created. On success, the
 * new id goes into the view model's conversation, if present, and into the view model. A snapshot
 * is saved, and then the text and optional builder are uploaded for the message.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.util.ConversationUtil

internal class CreateConversationSaveCallback(
    private val viewModel: ChatViewModel,
    private val text: String?,
    private val builder: StringBuilder?,
    private val message: ChatMsgBean
) : ConversationCreateListener {
    override fun onSuccess(conversationId: String) {
        val conversation = viewModel.conversation
        if (conversation != null) {
            conversation.conversationId = conversationId
        }
        setConversationId(viewModel, conversationId)
        ConversationUtil.saveConversation(getConversationSnapshot(viewModel))
        uploadGroupTextOf(viewModel, text, builder, message)
    }

    /**
     * If creation fails, the pending message is marked as failed, so it is never uploaded.
     */
    override fun onFailed() {
        markSendFailed(viewModel, message)
    }
}
