/*
 * Carries a feed id from the delete confirmation dialog of FillContentFeedFragment into that
 * fragment's CircleViewModel. onCreated calls deleteFeed with the stored id and skips the call
 * while the fragment's view model is still null, as it is before loadData; onDestroyed does
 * nothing.
 */
package hy.sohu.com.app.circle.view;

import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

public final class DeleteFeedDialogListener implements BaseDialog.DialogCallback {
    public final FillContentFeedFragment fragment;
    public final String feedId;

    public DeleteFeedDialogListener(final FillContentFeedFragment fragment, final String feedId) {
        this.fragment = fragment;
        this.feedId = feedId;
    }

    @Override
    public void onCreated(@NotNull BaseDialog dialog) {
        CircleViewModel vm = fragment.getCircleViewModel();
        if (vm != null) {
            vm.deleteFeed(feedId);
        }
    }

    @Override
    public void onDestroyed(@NotNull BaseDialog dialog) {

    }
}
