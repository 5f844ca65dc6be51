/*
 * Runs the clearing request when the fragment's dialog calls back. onCreated reads the fragment's
 * clear type and sends the adapter's selected group ids to the fragment's view model. onDestroyed
 * does nothing.
 */
package hy.sohu.com.app.chat.view.message.groupclear;

import hy.sohu.com.app.chat.viewmodel.ClearGroupViewModel;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

public final class ClearGroupConfirmListener implements BaseDialog.DialogCallback {
    public final ClearGroupFragment fragment;

    public ClearGroupConfirmListener(ClearGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreated(BaseDialog dialog) {
        // Type 1 is the fragment's TYPE_DISSOLVE and goes to clearGroupHistory. Type 2 and any
        // other value, including 0, fall through to clearGroupChats.
        if (ClearGroupFragment.getClearType(this.fragment) == 1) {
            ClearGroupViewModel viewModel = ClearGroupFragment.getViewModel(this.fragment);
            ClearGroupAdapter adapter = ClearGroupFragment.getAdapter(this.fragment);
            viewModel.clearGroupHistory(adapter.getSelectedGroupIds());
            return;
        }
        ClearGroupViewModel viewModel = ClearGroupFragment.getViewModel(this.fragment);
        ClearGroupAdapter adapter = ClearGroupFragment.getAdapter(this.fragment);
        viewModel.clearGroupChats(adapter.getSelectedGroupIds());
    }

    @Override
    public void onDestroyed(BaseDialog dialog) {
    }
}
