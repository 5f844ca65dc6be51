/*
 * Runs once a conversation id has been obtained before retrying a media send. The id is written to
 * the conversation and the view model, and ConversationNotifier is told. uploadImageAndSend then
 * runs with the stored file, local path and send type. If obtaining the id fails, the message is
 * marked failed instead.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.timeline.bean.MediaFileBean
import unnamed.ConversationNotifier
import unnamed.StringCallback2

class MediaConversationRetryListener(
    private val viewModel: ChatViewModel?,
    private val mediaFile: MediaFileBean?,
    private val localPath: String?,
    private val sendType: Int,
    private val msgBean: ChatMsgBean
) : StringCallback2 {
    override fun onSuccess(conversationId: String) {
        val conversation = viewModel!!.conversation
        conversation?.conversationId = conversationId
        viewModel.conversationId = conversationId
        ConversationNotifier.notifyConversationChanged(viewModel.conversationId)
        viewModel.uploadImageAndSend(mediaFile, localPath, sendType, msgBean)
    }

    override fun onFailed() {
        viewModel!!.onUpdateFailed(msgBean)
    }
}
