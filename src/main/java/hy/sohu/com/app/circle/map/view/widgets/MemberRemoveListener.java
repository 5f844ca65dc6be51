/*
 * Confirm callback for removing one member: on onCreated it asks the members dialog's view model
 * to evict the user bound to the given row holder from that dialog's team, then closes the row's
 * arrow popup. onDestroyed does nothing.
 */
package hy.sohu.com.app.circle.map.view.widgets;

import hy.sohu.com.app.circle.map.viewmodel.CircleMapViewModel;
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

import unnamed.MemberItem;

public final class MemberRemoveListener implements BaseDialog.DialogCallback {
    public final TeamMembersDialog.MemberListViewHolder holder;
    public final TeamMembersDialog dialog;
    public final NormalPopupWithArrow popup;

    public MemberRemoveListener(TeamMembersDialog dialog, TeamMembersDialog.MemberListViewHolder holder, NormalPopupWithArrow popup) {
        this.dialog = dialog;
        this.holder = holder;
        this.popup = popup;
    }

    @Override
    public void onCreated(@NotNull BaseDialog dialog) {
        CircleMapViewModel viewModel = this.dialog.getViewModel();
        if (viewModel != null) {
            // holder.data must be a MemberItem; the cast throws otherwise.
            viewModel.evictUser(this.dialog.getTeamId(), ((MemberItem) holder.data).getUserId());
        }
        // The popup is dismissed even when there is no view model and nothing was requested.
        this.popup.dismiss();
    }

    @Override
    public void onDestroyed(@NotNull BaseDialog dialog) {
    }
}
