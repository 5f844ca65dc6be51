/*
 * Shows and hides the soft keyboard through the InputMethodManager system service. Showing first
 * gives the view focus, then runs the request between the optional listener's pre and post
 * callbacks.
 */
package com.sohu.kan.common.utils.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class SoftInputUtils {

    /**
     * Told before the keyboard is asked to show, and after.
     */
    public interface OnShowSoftInputListener {
        void onPreShow();

        void onShown();
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(View view, OnShowSoftInputListener listener) {
        if (listener != null) {
            listener.onPreShow();
        }
        // Focus is taken first so the keyboard opens for this view. SHOW_IMPLICIT leaves the
        // system free to decline.
        view.requestFocus();
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
        if (listener != null) {
            // Runs right after the request is sent, not once the keyboard is actually on screen.
            listener.onShown();
        }
    }

    public static void hideSoftInput(View view, OnShowSoftInputListener listener) {
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            // Hiding goes by the window token, so any view of the window will do. Flag 0 hides the
            // keyboard however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void hideSoftInput(Activity activity, OnShowSoftInputListener listener) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view stands in, since it shares the activity window's
        // token.
        hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView(), listener);
    }
}
