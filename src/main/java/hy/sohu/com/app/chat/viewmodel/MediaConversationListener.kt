/*
 * Runs once a conversation id has been obtained for a pending media message. It writes the id to
 * the view model's conversation and to the view model, announces the change, and then starts
 * sending the stored media file and message. A failure callback does nothing, so the message gets
 * no failure update from here.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.timeline.bean.MediaFileBean
import unnamed.ConversationNotifier
import unnamed.StringCallback2

class MediaConversationListener(
    private val viewModel: ChatViewModel?,
    private val mediaFile: MediaFileBean?,
    private val msgBean: ChatMsgBean?
) : StringCallback2 {
    override fun onSuccess(conversationId: String) {
        val conversation = viewModel!!.conversation
        conversation?.conversationId = conversationId
        viewModel.conversationId = conversationId
        ConversationNotifier.notifyConversationChanged(viewModel.conversationId)
        viewModel.startImageSend(mediaFile, msgBean)
    }

    override fun onFailed() {}
}
