/*
 * Handles a tap in a pop-up board list by looking up the matching CircleBoard in the publish
 * activity, passing its id to setThemeTitle and showing the item's text in themeTv in the Blk_2
 * color; check events are ignored.
 */
package hy.sohu.com.app.circle.teamup

import android.widget.TextView

import com.sohu.sohuhy.R

import hy.sohu.com.app.circle.bean.CircleBoard

import unnamed.ItemActionListener
import unnamed.Logger2
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem

/**
 * Every entry in list must be a PopDialogItem. Its id is used as an index into activity.boardList.
 */
class TeamUpBoardPickListener(val list: ArrayList<*>, val activity: TeamUpPublishActivity):
    ItemActionListener {
    override fun onItemClick(position: Int) {
        val itemBean: PopDialogItem = list[position] as PopDialogItem
        Logger2.log(
            "lh",
            "------ itemBean.text = ${itemBean.text}  itemBean.id = ${itemBean.id}"
        )
        // Throws if boardList is null, if the item id is out of its range, or if that entry is not
        // a CircleBoard; the !! on the next line also throws on a null boardId.
        val boardId = (activity.boardList!![itemBean.id] as CircleBoard).boardId
        activity.setThemeTitle(boardId!!)
        activity.themeTv.setTextColor(activity.resources.getColor(R.color.Blk_2))
        activity.themeTv.text = itemBean.text
    }

    override fun onItemCheck(position: Int, isChecked: Boolean) {

    }

}
