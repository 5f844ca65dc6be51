/*
 * Runs the base dispatcher, then stores the call time in lastTime when more than 500 ms separate
 * it from the last stored time.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;

public class WalletDispatcher extends PushBaseDispatcher {
    private boolean request = false;
    /**
     * Static, so the interval is measured across every WalletDispatcher instance.
     */
    private static long lastTime = 0;
    private static long INTERVAL = 500;

    @Override
    public void execute(final Context mContext, BrowserView ai, final String link) {
        super.execute(mContext, ai, link);
        long currentTimeStamp = System.currentTimeMillis();
        if (Math.abs(currentTimeStamp - lastTime) > INTERVAL) {
            lastTime = currentTimeStamp;
        }
    }

}
