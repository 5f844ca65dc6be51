/*
 * Passes the tapped pop-dialog row's type, with the value 272, to the fragment's
 * onPageScrolledChanged; checks are ignored.
 */
package hy.sohu.com.app.circle.view

import hy.sohu.com.ui_lib.dialog.popdialog.PopDialogItem


class ItemActionListener(
    private val list: ArrayList<PopDialogItem>,
    private val fragment: CircleTogetherFragment
) : unnamed.ItemActionListener {

    override fun onItemClick(position: Int) {

        val page = list[position].getType()
        fragment.onPageScrolledChanged(page, 272)
    }

    override fun onItemCheck(position: Int, isChecked: Boolean) {

    }
}
