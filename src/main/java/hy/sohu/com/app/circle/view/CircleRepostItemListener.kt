/*
 * Applies a choice from the repost menu: it sends the setting to the view model, then rewrites the
 * activity's repost row title and right text with the chosen item's text.
 */
package hy.sohu.com.app.circle.view

import unnamed.ItemActionListener
import hy.sohu.com.app.R
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem

class CircleRepostItemListener(
    private val activity: CircleManagerActivity,
    private val list: ArrayList<PopDialogItem>
) :
    ItemActionListener {
    override fun onItemClick(position: Int) {
        // Position 0 maps to 1 and every other position to 0, e.g. position 1 sends 0.
        val showRepost = if (position == 0) 1 else 0
        activity.viewModel.updateShowRepost(
            activity.circleBean.circleId,
            "set",
            showRepost
        )
        activity.repostItem?.let {
            it.setting?.title = StringUtils2.getString(R.string.circle_repost)
            it.setting?.rightText = list[position].text
            activity.managerAdapter.updateItem(it)
        }
    }

    override fun onItemCheck(position: Int, isChecked: Boolean) {
    }

}
