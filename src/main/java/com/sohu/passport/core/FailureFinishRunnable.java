/*
 * Posted to the UI thread by CookieCallback.onFailure; it marks the activity result as cancelled
 * and closes it.
 */
package com.sohu.passport.core;

import android.app.Activity;

public class FailureFinishRunnable implements Runnable {
    public final CookieCallback cookieCallback;

    public FailureFinishRunnable(CookieCallback cookieCallback) {
        this.cookieCallback = cookieCallback;
    }

    @Override
    public void run() {
        cookieCallback.activity.setResult(Activity.RESULT_CANCELED);
        cookieCallback.activity.finish();
    }
}
