/*
 * Turns a tapped pop-dialog row into a publish request, opening the activity's publish page with
 * that row's item type and code 272.
 */
package hy.sohu.com.app.circle.view.circletogether

import java.util.ArrayList

import listeners.OnItemClickListener

class CircleTogetherPublishDialogListener(private val textItems: ArrayList<hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem>, private val activity: CircleTogetherActivity) : OnItemClickListener {
    override fun onItemClick(position: Int) {
        // position must index into textItems, or this throws.
        val type = textItems[position].itemType()
        activity.toRealPublishPage(type, 272)
    }

    /**
     * Checking a row has no effect.
     */
    override fun onItemCheck(position: Int, select: Boolean) {

    }
}
