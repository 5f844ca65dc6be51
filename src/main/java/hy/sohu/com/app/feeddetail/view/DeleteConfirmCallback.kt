/*
 * Confirm handler of the delete dialog: it makes the fragment's blank page visible with status 12
 * and then, only when the fragment holds a feed, sends the delete request for it; cancel does
 * nothing.
 */
package hy.sohu.com.app.feeddetail.view

import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils
import android.view.View
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog

class DeleteConfirmCallback(private val fragment: FeedDetailFragment) : BaseDialog.DialogListener {
    override fun onConfirm(bd: BaseDialog?) {
        fragment.detailBlankpage.apply {
            visibility = View.VISIBLE
            status = 12
        }
        if (fragment.feedBean != null) {
            FeedRepostUtils.deleteFeedRequest(fragment.mContext, fragment.feedBean!!)
        }
    }
    override fun onCancel(bd: BaseDialog?) {}
}
