/*
 * Confirm-button handler for a circle entry: it marks the shared flag as handled, then asks the
 * view model to operate on the entry.
 */
package hy.sohu.com.app.circle.view

import hy.sohu.com.app.circle.bean.CircleEntryList
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import hy.sohu.com.ui_lib.dialog.commondialog.HyDialogInterface
import kotlin.jvm.internal.Ref

class CircleEntryDeleteListener(
    private val handled: Ref.BooleanRef,
    private val activity: CircleManagerActivity,
    private val entry: CircleEntryList?
) :
    HyDialogInterface.OnBtnClickListener() {
    override fun onBtnClick(dialog: BaseDialog) {
        try {
            // Set first, so it stays true even if the call below throws.
            handled.element = true
            // Passes false where the dialog listener passes true; a null entry throws a
            // NullPointerException that the catch only prints.
            activity.viewModel.operateCircleEntry(activity.circleBean.circleId, entry!!.entryId, entry!!.entryType, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
