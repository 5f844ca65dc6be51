/*
 * Handles taps in an image pop-up menu of CircleAdSettingActivity, choosing the action by each
 * item's id rather than by its position. Id 1 reopens the photo wall with the isEdit flag, id 0
 * previews picUrl starting from imageView, and any other id does nothing.
 */
package hy.sohu.com.app.circle.view.circletogether

import android.widget.ImageView
import hy.sohu.com.app.actions.base.ActivityModel
import java.util.ArrayList
import unnamed.ItemActionListener
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem

class ImageItemListener(
    private val items: ArrayList<PopDialogItem>,
    private val activity: CircleAdSettingActivity,
    private val imageView: ImageView,
    private val picUrl: String,
    private val isEdit: Boolean
) : ItemActionListener {
    override fun onItemClick(pos: Int) {
        when (items[pos].id) {
            1 -> CircleAdSettingActivity.openPhotoWallStatic(activity, isEdit)
            0 -> {
                ActivityModel.toSingleImagePreview(activity, imageView, picUrl)
            }
            else -> {}
        }
    }

    override fun onItemCheck(pos: Int, isCheck: Boolean) {
        super.onItemCheck(pos, isCheck)
    }
}
