/*
 * Connects pop-dialog item clicks to a Transform by passing the clicked item's id to the callback.
 */
package hy.sohu.com.app.cp.view.upload_mine

import unnamed.ItemActionListener
import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem
import unnamed.Transform

class OptionClickListener(
    private val items: ArrayList<PopDialogItem>?,
    private val callback: Transform
) : ItemActionListener {
    override fun onItemCheck(pos: Int, check: Boolean) {
        super.onItemCheck(pos, check)
    }

    override fun onItemClick(pos: Int) {
        // A null item list or a null entry does nothing. A position past the list's end throws.
        items?.get(pos)?.let { callback.invoke(it.getId()) }

    }
}
