/*
 * Adapts the controller's addBlackList call to a no-argument function value.
 */
package hy.sohu.com.app.feeddetail.view.comment.utils

internal class ShowCommentDialogBlacklistAction(private val controller: CommentShareDialogController) : () -> Unit  {
    override fun invoke() = controller.addBlackList()
}
