/*
 * Dialog callback tied to a MessageFragment. When the dialog reports onCreated, it navigates
 * through RouterUtils using the fragment's activity context. When it reports onDestroyed, it only
 * dismisses the dialog.
 */
package hy.sohu.com.app.message.view;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import unnamed.RouterUtils;

public final class ClearMessagesDialogListener implements BaseDialog.DialogCallback {
    public final MessageFragment fragment;

    public ClearMessagesDialogListener(MessageFragment messageFragment) {
        this.fragment = messageFragment;
    }

    @Override
    public void onCreated(BaseDialog baseDialog) {
        baseDialog.getClass();
        RouterUtils.navigate(MessageFragment.getActivityContext(this.fragment));
    }

    @Override
    public void onDestroyed(BaseDialog baseDialog) {
        baseDialog.getClass();
        baseDialog.dismiss();
    }
}
