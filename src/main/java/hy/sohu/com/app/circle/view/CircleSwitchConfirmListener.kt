/*
 * Confirm handler for the friend-entry switch dialog: marks the shared flag handled, then
 * re-checks the friend-entry row and redraws it.
 */
package hy.sohu.com.app.circle.view

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.dialog.commondialog.HyDialogInterface
import kotlin.jvm.internal.Ref

class CircleSwitchConfirmListener(
    private val handled: Ref.BooleanRef,
    private val activity: CircleManagerActivity
) :
    HyDialogInterface.OnBtnClickListener() {
    override fun onBtnClick(dialog: BaseDialog) {
        try {
            // Set first, so it stays true even if the update below throws; the catch only prints.
            handled.element = true
            activity.friendEntryItem?.let {
                it.setting?.switchBtnChecked(true)
                activity.managerAdapter.updateItem(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
