/*
 * Chains a chat image send: failure marks the message failed through the view model, while success
 * starts the chat image upload from imagePath and passes its outcome to UploadResultCallback.
 */
package hy.sohu.com.app.chat.viewmodel

import hy.sohu.com.app.chat.dao.ChatMsgBean
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.share.model.UploadImage

import unnamed.ResultCallback

/**
 * 图片上传回调2
 */
class ImageUploadCallback2(
    private val imagePath: String,
    private val model: ChatViewModel,
    private val bean: ChatMsgBean,
    private val media: MediaFileBean
) : ResultCallback {
    override fun onFailed() {
        ChatViewModel.onUpdateFailed(model, bean)
    }

    override fun onSuccess(url: String) {
        UploadImage.uploadChatImage(imagePath, UploadResultCallback(model, bean, media))
    }
}
