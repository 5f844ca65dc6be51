package hy.sohu.com.app.circle.view

import hy.sohu.com.app.circle.bean.BoardListItemBean
import kotlin.jvm.internal.Ref
import unnamed.BaseDialogFragment2
import unnamed.BaseDialogFragment2.DialogActionListener

/**
 * changed is shared with onDismiss. A confirm sets it so the list is not refreshed again, because
 * the status-0 update drives the change.
 */
class BoardVisibleOffListener(
    private val changed: Ref.BooleanRef,
    private val activity: BoardManagerActivity,
    private val bean: BoardListItemBean
) :
    DialogActionListener {
    override fun onConfirm(dialog: BaseDialogFragment2?) {
        //设置当前要关闭的版块不可见
        changed.element = true
        activity.viewModel?.updateBoardStatus(
            activity.circleId,
            bean.boardId, 0, activity.boardType
        )
    }

    override fun onCancel(dialog: BaseDialogFragment2?) {
        // On cancel the list is refreshed so the row's shown state is restored.
        activity.notifyBoardChanged()
    }

    override fun onDismiss() {
        super.onDismiss()
        if (!changed.element) {
            activity.notifyBoardChanged()
        }
    }
}
