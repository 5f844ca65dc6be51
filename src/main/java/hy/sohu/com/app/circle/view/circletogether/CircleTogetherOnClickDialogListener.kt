/*
 * Handles a two-button dialog: left only closes it, right runs circle operation 36 on the
 * activity's circle and then closes.
 */
package hy.sohu.com.app.circle.view.circletogether

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog

class CircleTogetherOnClickDialogListener(private val activity: CircleTogetherActivity) : BaseDialog.OnDialogButtonClickListener {
    override fun onLeftClicked(dialog: BaseDialog?) {
        dialog?.dismiss()
    }

    override fun onRightClicked(dialog: BaseDialog?) {
        // circleBean!! throws if the activity has no circle bean yet, and the dialog then stays
        // open.
        activity.mCircleViewModel.operateCircle(activity.mContext, activity.circleBean!!, 36)
        dialog?.dismiss()
    }
}
