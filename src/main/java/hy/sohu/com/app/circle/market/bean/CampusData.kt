/*
 * Adapts a CampusItem for the picker dialog: the campus name is the shown value, and the item
 * itself is the key.
 */
package hy.sohu.com.app.circle.market.bean

import hy.sohu.com.ui_lib.pickerview.PickerDialog

class CampusData(val campusItem: CampusItem) : PickerDialog.PickerItem {
    override fun getValue(): String {
        return campusItem.campusName
    }

    override fun getKey(): CampusItem {
        return campusItem
    }

}
