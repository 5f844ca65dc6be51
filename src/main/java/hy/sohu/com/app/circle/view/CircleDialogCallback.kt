/*
 * Dialog listener for the fragment: confirm passes the fragment's context and circle with the
 * value 36 to onJoinLimitClick, then dismisses; cancel only dismisses.
 */
package hy.sohu.com.app.circle.view

import unnamed.BaseDialogFragment

class CircleDialogCallback : BaseDialogFragment.DialogListener {
    private val fragment: CircleTogetherFragment

    constructor(fragment: CircleTogetherFragment) : super() {
        this.fragment = fragment
    }

    override fun onConfirm(dialog: BaseDialogFragment?) {
        fragment.mCircleViewModel.onJoinLimitClick(fragment.appContext, fragment.circleBean, 36)
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialogFragment?) {
        dialog?.dismiss()
    }
}
