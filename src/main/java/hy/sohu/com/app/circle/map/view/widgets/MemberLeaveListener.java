/*
 * Confirm callback for leaving a team: when the confirm dialog reports onCreated, it asks the
 * members dialog's view model to disband that dialog's team; onDestroyed does nothing.
 */
package hy.sohu.com.app.circle.map.view.widgets;

import hy.sohu.com.app.circle.map.viewmodel.CircleMapViewModel;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public final class MemberLeaveListener implements BaseDialog.DialogCallback {
    /**
     * The members dialog that supplies the view model and team id, not the BaseDialog passed into
     * the callbacks.
     */
    public final TeamMembersDialog dialog;

    public MemberLeaveListener(TeamMembersDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCreated(@NotNull BaseDialog dialog) {
        CircleMapViewModel viewModel = this.dialog.getViewModel();
        // With no view model the request is skipped, and no error is reported.
        if (viewModel != null) {
            viewModel.requestTeamDisband(this.dialog.getTeamId());
        }
    }

    @Override
    public void onDestroyed(@NotNull BaseDialog dialog) {
    }
}
