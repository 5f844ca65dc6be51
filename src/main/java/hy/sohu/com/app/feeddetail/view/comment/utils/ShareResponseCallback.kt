/*
 * Receives the outcome of the comment share step chain and passes its images to the dialog's
 * shareImageCreatedListener, or null when the result code differs from the success code.
 */
package hy.sohu.com.app.feeddetail.view.comment.utils

import hy.sohu.com.app.feeddetail.view.comment.share.ShareResult
import hy.sohu.com.app.common.dialog.HyShareDialog
import unnamed.Logger2
import hy.sohu.com.share_module.ShareDialog

internal class ShareResponseCallback(
    private val dialog: ShareDialog?,
    private val controller: CommentShareDialogController
) : (ShareResult) -> Unit {
    override fun invoke(it: ShareResult) {
        // Needs the dialog to be a non-null HyShareDialog for this cast to succeed.
        val shareImageCreatedListener = (dialog as HyShareDialog).shareImageCreatedListener
        if (it.code == it.ShareSuccessCode().successCode) {
            it.images?.forEach {
                Logger2.log(controller.TAG, "onClick: ${it?.imagePath()} \n ${it?.imageUrl()}")
            }
            shareImageCreatedListener.onShareImageCreated(it.images)
        } else {
            shareImageCreatedListener.onShareImageCreated(null)
        }
    }
}
