/*
 * Confirming sets autoCreateObject, passes the circle to onJoinLimitClick with code 102, then
 * dismisses the dialog. Cancelling only dismisses it.
 */
package hy.sohu.com.app.circle.rate

import unnamed.BaseDialogFragment

class CreateFeedDialogListener(private val activity: RateTopicDetailsActivity) :
	BaseDialogFragment.DialogListener {

	override fun onConfirm(dialog: BaseDialogFragment?) {
		activity.autoCreateObject = true
		activity.objectViewModel?.onJoinLimitClick(
			activity,
			activity.circleBean,
			102
		)
		dialog?.dismiss()
	}

	override fun onCancel(dialog: BaseDialogFragment?) {
		dialog?.dismiss()
	}

}
