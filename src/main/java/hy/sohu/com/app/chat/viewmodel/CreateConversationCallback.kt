/*
 * Finishes sending a group picture once its conversation has been created. On success, the new id
 * goes into the view model's conversation object, if there is one, and into the view model. A
 * snapshot of the conversation is saved before the picture upload for the message starts.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.util.ConversationUtil
import hy.sohu.com.app.timeline.bean.MediaFileBean

internal class CreateConversationCallback(
    private val viewModel: ChatViewModel,
    private val mediaFile: MediaFileBean?,
    private val message: ChatMsgBean
) : ConversationCreateListener {
    override fun onSuccess(conversationId: String) {
        val conversation = viewModel.conversation
        if (conversation != null) {
            conversation.conversationId = conversationId
        }
        setConversationId(viewModel, conversationId)
        ConversationUtil.saveConversation(getConversationSnapshot(viewModel))
        uploadGroupPicOf(viewModel, mediaFile, message)
    }

    /**
     * If creation fails, no upload starts and the message status is left as it is.
     */
    override fun onFailed() {}
}
