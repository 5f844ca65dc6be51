/*
 * Handles the two buttons of the city picker dialog. The left button only closes it. The right
 * button closes it, stores the selected city on the fragment's adapter and refreshes the
 * fragment's next button.
 */
package hy.sohu.com.app.cp.view.upload_mine

import hy.sohu.com.app.profilesettings.bean.AreaInfoListBean
import hy.sohu.com.ui_lib.pickerview.PickerDialog

class AreaPickerListener(
    val dialog: PickerDialog,
    val cityColumn: PickerDialog.PickerColumn,
    val fragment: UserFeatureFragment
) : PickerDialog.ButtonListener {
    override fun OnLeftClicked() {
        dialog.dismiss()
    }

    override fun OnRightClicked() {
        dialog.dismiss()
        // The selected item must be an AreaInfo, and the adapter must be non-null, or these lines
        // throw.
        val cityInfo = cityColumn.selectedItem as AreaInfoListBean.AreaInfo
        fragment.adapter!!.setCityInfo(cityInfo)
        fragment.updateNextButton()
    }
}
