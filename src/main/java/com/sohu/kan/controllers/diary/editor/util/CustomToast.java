/*
 * Suppresses repeat toasts: showToast shows one and sets a static flag, and a Runnable posted on a
 * main-looper Handler clears that flag after duration milliseconds. Calls made while the flag is
 * set are dropped, and clearIfNeccessry cancels the Runnable and resets the flag at once.
 */
package com.sohu.kan.controllers.diary.editor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.kan.bussinessmodels.models.ToastModel;

/**
 * Shows a red toast at most once within the given duration.
 */
public class CustomToast {

    private static Handler sHandler;
    private static boolean sHasShow = false;

    private static Runnable sRunnable = new Runnable() {

        @Override
        public void run() {
            sHasShow = false;
        }
    };

    public static void showToast(Context context, String text, int duration) {
        if (!sHasShow) {
            if (sHandler == null) {
                // Bound to the main looper so the reset runs on the UI thread, whichever thread
                // calls showToast.
                sHandler = new Handler(Looper.getMainLooper());
            }
            ToastModel.showRed(context, text);
            sHasShow = true;
            sHandler.postDelayed(sRunnable, duration);
        }
    }

    public static void clearIfNeccessry() {
        if (sHandler != null) {
            sHandler.removeCallbacks(sRunnable);
            sHandler = null;
            sHasShow = false;
        }
    }
}
