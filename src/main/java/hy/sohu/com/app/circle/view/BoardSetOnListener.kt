package hy.sohu.com.app.circle.view

import unnamed.BaseDialogFragment2
import unnamed.BaseDialogFragment2.DialogActionListener

/**
 * Confirm sends status 1 for boardId. Cancel does nothing and does not refresh the list.
 */
class BoardSetOnListener(
    private val activity: BoardManagerActivity,
    private val boardId: String
) :
    DialogActionListener {
    override fun onConfirm(dialog: BaseDialogFragment2?) {
        activity.viewModel?.updateBoardStatus(
            activity.circleId,
            boardId,
            1, activity.boardType
        )
    }

    override fun onCancel(dialog: BaseDialogFragment2?) {

    }
}
