package unnamed

import hy.sohu.com.ui_lib.pickerview.PickerDialog

/**
 * One-column picker: shows the items in the dialog, the right button hands the selected item to
 * the callback and closes, the left button only closes.
 */
object PickerHelper {

    @JvmStatic
    fun <T : PickerDialog.PickerItem> show(items: List<T>, dialog: PickerDialog?, onPicked: (T) -> Unit) {
        val picker = dialog ?: return
        val column = PickerDialog.PickerColumn()
        column.setItems(items)
        picker.setPickerColumns(listOf(column), object : PickerDialog.ButtonListener {
            override fun OnLeftClicked() {
                picker.dismiss()
            }

            override fun OnRightClicked() {
                @Suppress("UNCHECKED_CAST")
                (column.getSelectedItem() as T?)?.let(onPicked)
                picker.dismiss()
            }
        })
        picker.show()
    }
}
