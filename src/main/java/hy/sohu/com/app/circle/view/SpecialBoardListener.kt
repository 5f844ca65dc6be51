/*
 * Dialog listener whose confirm takes the board from findSpecialBoard(0) and asks the activity to
 * create a board from it. Anonymity is sent as 1 or 0 and a null name as an empty string. Nothing
 * happens when no such board is found.
 */
package hy.sohu.com.app.circle.view

import hy.sohu.com.app.circle.bean.SpecialBoardItemBean
import unnamed.BaseDialogFragment
import unnamed.BaseDialogFragment.DialogListener

class SpecialBoardListener(private val activity: BoardManagerActivity) :
    DialogListener {
    override fun onConfirm(dialog: BaseDialogFragment?) {
        val specialBoard: SpecialBoardItemBean? = activity.findSpecialBoard(0)
        specialBoard?.apply {
            val anonymous = if (this.anonymous) 1 else 0
            val boardName = this.boardName
            activity.requestCreateBoard(
                anonymous,
                boardName ?: "",
                this.feature
            )
        }
    }

    override fun onCancel(dialog: BaseDialogFragment?) {

    }
}
