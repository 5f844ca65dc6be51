/*
 * Handles the two buttons of a confirm dialog on the team-up detail screen. Confirm shows an audit
 * hint, passes the loaded circle to the view model's join-limit handling, or shows a toast and
 * reloads the circle detail, then dismisses the dialog.
 */
package hy.sohu.com.app.circle.teamup

import com.sohu.sohuhy.R
import unnamed.BaseDialogFragment
import unnamed.StringUtil2
import unnamed.ToastUtil

class TeamUpDetailDialogListener(private val activity: TeamUpDetailActivity) : BaseDialogFragment.DialogListener {
    override fun onConfirm(dialog: BaseDialogFragment?) {
        when {
            activity.circleBean?.circleBilateral == 5 ->
                ToastUtil.showToastText(activity, StringUtil2.getStringRes(R.string.circle_together_audit_hint))
            // This branch matches only when the let yields non-null, so a null circleBean or a
            // null view model falls through to the reload branch.
            activity.circleBean?.let {
                activity.discussViewModel?.onJoinLimitClick(activity, it, 88)
            } != null -> Unit
            else -> {
                ToastUtil.showToastText(activity, "网络问题，请稍后再试")
                activity.teamUpDetail?.circleId?.also {
                    activity.discussViewModel?.loadCircleDetail(it)
                }
            }
        }
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialogFragment?) {
        dialog?.dismiss()
    }
}
