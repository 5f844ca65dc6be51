/*
 * Matches the tapped background menu item's text against two string resources: take-photo starts
 * image picking, default reloads the circle info.
 */
package hy.sohu.com.app.circle.view

import unnamed.ItemActionListener
import hy.sohu.com.app.R
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem

class CircleBgPickListener(
    private val list: ArrayList<PopDialogItem>,
    private val activity: CircleManagerActivity
) :
    ItemActionListener {
    override fun onItemClick(position: Int) {
        super.onItemClick(position)
        // Items are matched by display text, not position, so any other item text does nothing.
        if (list[position].text == activity.applicationContext.resources.getString(R.string.circle_change_bg_take_photo)) {
            activity.pickCircleImage(4)
        } else if (list[position].text == activity.applicationContext.resources.getString(R.string.circle_change_bg_default)) {
            activity.viewModel.loadCircleInfo(activity.circleBean.circleId)
        }
    }
}
