/*
 * Handles the result of creating a conversation for picked media. On failure, an error toast is
 * shown through the main-thread executor. On success, the new id is stored on the view model's
 * conversation and the view model itself, ConversationUtil is told, and each file in the event's
 * media list is sent.
 */
package hy.sohu.com.app.chat.view.message

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.chat.util.ConversationUtil
import hy.sohu.com.app.chat.viewmodel.ConversationCreateListener
import hy.sohu.com.app.ugc.share.util.ImageSizeUtil
import media.MediaEvent
import unnamed.ToastUtil
internal class MediaConversationCreateListener(
    private val activity: ChatMsgBaseActivity,
    private val event: MediaEvent,
) : ConversationCreateListener {
    private fun showLoadFailed(activity: ChatMsgBaseActivity) {
        ToastUtil.showError(ChatMsgBaseActivity.getContext(activity))
    }

    override fun onFailed() {
        HyApp.getExecutors().mainThread().execute { showLoadFailed(activity) }
    }

    override fun onSuccess(conversationId: String) {
        activity.viewModel.getConversation()?.conversationId = conversationId
        activity.viewModel.setConversationId(conversationId)
        ConversationUtil.onConversationCreated(conversationId)
        if (event.getMediaList() != null) {
            if (event.getMediaList()!!.size > 0) {
                for (file in event.getMediaList()!!) {
                    // Files detected as GIF from their path are tagged with the gif mime type
                    // before the send choice.
                    if (ImageSizeUtil.isGif(file.absolutePath)) {
                        file.mimeType = "gif"
                    }
                    // GIFs and files marked to show the original go through sendOriginalImage; the
                    // others go through sendCompressedImage.
                    if (file.isGif || file.isShowOriginalPhoto) {
                        ChatMsgBaseActivity.sendOriginalImage(activity, file)
                    } else {
                        ChatMsgBaseActivity.sendCompressedImage(activity, file)
                    }
                }
            }
        }
    }
}
