/*
 * Handles the height picker buttons. Confirming writes the chosen key into a shared IntRef, so the
 * code holding the same ref sees the new height. The height is then also pushed to the fragment's
 * adapter.
 */
package hy.sohu.com.app.cp.view.upload_mine

import hy.sohu.com.ui_lib.pickerview.PickerDialog
import kotlin.jvm.internal.Ref

class PickerConfirmListener(
    private val dialog: PickerDialog,
    private val height: Ref.IntRef,
    private val heightColumn: PickerDialog.PickerColumn,
    private val fragment: UserFeatureFragment
) : PickerDialog.ButtonListener {
    override fun OnLeftClicked() {
        dialog.dismiss()
    }

    override fun OnRightClicked() {
        dialog.dismiss()
        // The selected key must be an Int and the adapter non-null, or this throws.
        val selectedHeight = heightColumn.selectedItem.key as Int
        height.element = selectedHeight
        fragment.adapter!!.setHeight(height.element.toInt())
        fragment.updateNextButton()
    }
}
