/*
 * When the dialog is cancelled without the shared flag set, re-checks the friend-entry switch and
 * redraws that row; if the flag is set, cancel does nothing.
 */
package hy.sohu.com.app.circle.view

import hy.sohu.com.ui_lib.dialog.commondialog.HyDialogInterface
import kotlin.jvm.internal.Ref

class CircleSwitchCancelListener(
    private val handled: Ref.BooleanRef,
    private val activity: CircleManagerActivity
) :
    HyDialogInterface.OnCancelListener() {
    override fun onCancel() {
        if (!handled.element) {
            activity.friendEntryItem?.let {
                it.setting?.switchBtnChecked(true)
                activity.managerAdapter.updateItem(it)
            }
        }
    }
}
