/*
 * Dialog listener for showing a board. Confirm sets the shared flag and requests status 1 for the
 * board. Cancel, or a dismiss while the flag is still unset, calls the activity's
 * notifyBoardChanged. The flag is a Ref.BooleanRef, so the caller sees the change too.
 */
package hy.sohu.com.app.circle.view

import hy.sohu.com.app.circle.bean.BoardListItemBean
import kotlin.jvm.internal.Ref
import unnamed.BaseDialogFragment
import unnamed.BaseDialogFragment.DialogListener

class BoardVisibleOnListener(
    private val changed: Ref.BooleanRef,
    private val activity: BoardManagerActivity,
    private val bean: BoardListItemBean
) :
    DialogListener {
    override fun onConfirm(dialog: BaseDialogFragment?) {
        //设置当前要显示的版块可见
        changed.element = true
        activity.viewModel?.updateBoardStatus(
            activity.circleId,
            bean.boardId, 1, activity.boardType
        )
    }

    override fun onCancel(dialog: BaseDialogFragment?) {
        activity.notifyBoardChanged()
    }

    override fun onDismiss() {
        super.onDismiss()
        if (!changed.element) {
            activity.notifyBoardChanged()
        }
    }
}
