/*
 * Show and dismiss helpers for a Dialog, a LoadingViewSns or any View that accept null. Each one
 * acts only when the target is not already in the wanted state.
 */
package com.sohu.kan.common.utils.view;

import android.app.Dialog;
import android.view.View;

import com.sohu.kan.common.view.loading.LoadingViewSns;

/**
 * 对话框控制
 */
public class DialogUtils {

    public static void dismiss(Dialog dialog) {
        // The isShowing guards keep dismiss() from being called on a dialog that is already
        // closed, and show() on one that is already open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(LoadingViewSns dialog) {
        if (dialog != null && dialog.getVisibility() == View.VISIBLE) {
            dialog.setVisibility(View.GONE);
        }
    }

    public static void show(LoadingViewSns dialog) {
        if (dialog != null && dialog.getVisibility() != View.VISIBLE) {
            dialog.setVisibility(View.VISIBLE);
        }
    }

    public static void dismiss(View dialog) {
        // An INVISIBLE view does not count as VISIBLE, so dismiss leaves it INVISIBLE while show
        // turns it VISIBLE. GONE also frees the view's layout space.
        if (dialog != null && dialog.getVisibility() == View.VISIBLE) {
            dialog.setVisibility(View.GONE);
        }
    }

    public static void show(View dialog) {
        if (dialog != null && dialog.getVisibility() != View.VISIBLE) {
            dialog.setVisibility(View.VISIBLE);
        }
    }

}
