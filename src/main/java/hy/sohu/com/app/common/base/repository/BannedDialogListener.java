/*
 * Handles the callbacks of the confirm dialog shown by MutualBannedFragment. onCreated closes the
 * dialog and opens the stored feedback page in a web view. onDestroyed only closes the dialog.
 * onDismiss finishes the activity that hosts the stored fragment, so dismissing the dialog also
 * closes the screen behind it.
 */
package hy.sohu.com.app.common.base.repository;

import android.app.Activity;
import android.content.Context;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import hy.sohu.com.app.actions.base.ActivityModel;

public final class BannedDialogListener implements BaseDialog.DialogCallback {

    public final String feedback_url;
    public final MutualBannedFragment fragment;
    public BannedDialogListener(String url, MutualBannedFragment fragment) {
        this.feedback_url = url;
        this.fragment = fragment;
    }

    @Override
    public void onCreated(BaseDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }

        // Uses the top activity when there is one, and falls back to the application context when
        // there is none.
        Context context = HyApp.getTopActivity();
        ActivityModel.toNewWebViewActivity(context == null ? HyApp.getContext() :context,feedback_url);
    }

    @Override
    public void onDestroyed(BaseDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
