/*
 * Confirmation callback for disbanding a team: confirming asks the dialog's view model, if one
 * exists, to disband the dialog's activity, and cancelling does nothing.
 */
package unnamed;

public final class DissolveConfirmListener implements BaseDialogFragment.DialogListener {
  public final TeamMembersDialog dialog;

  public DissolveConfirmListener(TeamMembersDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onConfirm(BaseDialogFragment fragment) {
    MapViewModel model = this.dialog.getViewModel();
    if (model != null) {
      model.requestTeamDisband(this.dialog.getActivityId());
    }
  }

  @Override
  public void onCancel(BaseDialogFragment fragment) {
  }
}
