/*
 * Confirmation callback for removing one member row. Confirming asks the view model to evict the
 * user bound to the given holder from the dialog's activity, then dismisses the arrow popup the
 * choice came from. Cancelling leaves the popup open. The popup is dismissed even when there is no
 * view model to send the request.
 */
package unnamed;

import hy.sohu.com.app.circle.map.bean.TeamUser;
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow;

public final class RemoveMemberListener implements BaseDialogFragment.DialogListener {
  public final TeamMembersDialog dialog;
  public final TeamMembersDialog.MemberViewHolder holder;
  public final NormalPopupWithArrow arrow;

  public RemoveMemberListener(TeamMembersDialog dialog,
      TeamMembersDialog.MemberViewHolder holder,
      NormalPopupWithArrow arrow) {
    this.dialog = dialog;
    this.holder = holder;
    this.arrow = arrow;
  }

  @Override
  public void onConfirm(BaseDialogFragment fragment) {
    MapViewModel model = this.dialog.getViewModel();
    if (model != null) {
      model.requestEvictUser(this.dialog.getActivityId(), ((TeamUser) this.holder.mData).getUserId());
    }
    this.arrow.dismiss();
  }

  @Override
  public void onCancel(BaseDialogFragment fragment) {
  }
}
