/*
 * Finishes sending an image once its conversation has been created. On success, the returned id is
 * stored on the view model's conversation, when one exists, and on the view model, and a snapshot
 * is saved. The media file, its md5 and the type value are then passed to the upload for the
 * message.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.chat.util.ConversationUtil
import hy.sohu.com.app.timeline.bean.MediaFileBean

internal class CreateConversationSendCallback(
    private val viewModel: ChatViewModel,
    private val mediaFile: MediaFileBean?,
    private val md5: String?,
    private val type: Int,
    private val message: ChatMsgBean
) : ConversationCreateListener {
    override fun onSuccess(conversationId: String) {
        val conversation = viewModel.conversation
        if (conversation != null) {
            conversation.conversationId = conversationId
        }
        setConversationId(viewModel, conversationId)
        ConversationUtil.saveConversation(getConversationSnapshot(viewModel))
        uploadImageWithMd5Of(mediaFile, md5, type, viewModel, message)
    }

    /**
     * A failed creation marks the message as failed instead of uploading it.
     */
    override fun onFailed() {
        markSendFailed(viewModel, message)
    }
}
