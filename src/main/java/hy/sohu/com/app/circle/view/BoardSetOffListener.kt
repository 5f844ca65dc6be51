/*
 * Dialog listener whose confirm sets the given board's status to 0 through the activity's view
 * model. Cancel does nothing, and so does confirm when the view model is null.
 */
package hy.sohu.com.app.circle.view

import unnamed.BaseDialogFragment
import unnamed.BaseDialogFragment.DialogListener

class BoardSetOffListener(
    private val activity: BoardManagerActivity,
    private val boardId: String
) :
    DialogListener {
    override fun onConfirm(dialog: BaseDialogFragment?) {
        activity.viewModel?.updateBoardStatus(
            activity.circleId,
            boardId,
            0, activity.boardType
        )
    }

    override fun onCancel(dialog: BaseDialogFragment?) {

    }
}
