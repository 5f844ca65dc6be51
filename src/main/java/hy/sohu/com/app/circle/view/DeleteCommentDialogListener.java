/*
 * Carries a comment id from the delete confirmation dialog of FillContentCommentFragment into that
 * fragment's CircleViewModel. onCreated calls deleteComment with the stored id, and it does
 * nothing while the fragment's view model is still null, which lasts until the fragment's loadData
 * runs.
 */
package hy.sohu.com.app.circle.view;

import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public final class DeleteCommentDialogListener implements BaseDialog.DialogCallback {
   public final FillContentCommentFragment fragment;
    public final String commentId;

    public DeleteCommentDialogListener(final FillContentCommentFragment fragment, final String commentId) {
        this.fragment = fragment;
        this.commentId = commentId;
    }

    @Override
    public void onCreated(@NotNull BaseDialog dialog) {
        CircleViewModel vm = fragment.getCircleViewModel();
        if (vm != null) {
            vm.deleteComment(commentId);
        }
    }

    @Override
    public void onDestroyed(@NotNull BaseDialog dialog) {

    }
}
