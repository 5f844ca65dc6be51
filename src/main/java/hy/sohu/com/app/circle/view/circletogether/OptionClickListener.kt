/*
 * Maps a clicked pop-dialog option to its section type and passes that type to the activity's
 * section-change handler, while check events are ignored.
 */
package hy.sohu.com.app.circle.view.circletogether

import listener.OnItemClickListener

class OptionClickListener(private val items: ArrayList<hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem>, private val activity: CircleTogetherActivityOld) : OnItemClickListener {

    override fun onItemClick(index: Int) {
        val sectionType: Int = items[index].getType()
        activity.handleSectionChange(sectionType, 0x110)
    }

    override fun onItemCheck(index: Int, check: Boolean) {
    }
}
