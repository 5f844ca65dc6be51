/*
 * Confirming joins the activity's current circle through its view model, and either button then
 * dismisses the dialog.
 */
package hy.sohu.com.app.circle.view.circletogether

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog

class ConfirmDialogListener(private val activity: CircleTogetherActivityOld) : BaseDialog.DialogClickListener {
    override fun onConfirmClick(dialog: BaseDialog?) {
        // Throws if circleBean2 is still null when confirm is pressed.
        activity.mCircleViewModel.joinCircle(activity.mContext, activity.circleBean2!!, 0x24)
        dialog?.dismiss()
    }

    override fun onCancelClick(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
