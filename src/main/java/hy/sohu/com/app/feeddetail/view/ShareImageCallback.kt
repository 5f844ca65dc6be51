/*
 * Receives the images prepared for sharing, resets the blank page status to -3, and opens a
 * FeedPostShareDialog with a fixed button list only when exactly one image came back.
 */
package hy.sohu.com.app.feeddetail.view

import hy.sohu.com.app.common.dialog.DialogShareImage
import hy.sohu.com.app.common.dialog.HyShareDialog
import hy.sohu.com.app.timeline.view.FeedPostShareDialog

class ShareImageCallback(private val fragment: FeedDetailFragment) :
    HyShareDialog.ShareDialogCallback {

    override fun onShareResult(
        imageList: List<DialogShareImage>?,
        dialogShow: Boolean,
        source: String
    ) {
        fragment.detailBlankpage.status = -3
        // A null list, an empty list or more than one image opens nothing, though the status reset
        // has already happened.
        if (imageList == null) return
        if (imageList.size == 1) {
            var buttonList = arrayListOf(3, 4, 1, 2, 9)

            var shareDialog = FeedPostShareDialog(
                fragment.requireActivity(),
                "",
                imageList!![0],
                buttonList
            )
            // The dismiss listener clears the sharing flag that is set right after show(), so the
            // flag spans the dialog's visible time.
            shareDialog.setOnDismissListener {
                fragment.setSharing(false)
            }
            shareDialog.show()
            fragment.setSharing(true)
        }
    }
}
