/*
 * Holds a flag that setToWork turns on and that clears itself after the configured number of
 * milliseconds unless setDone clears it first. Each setToWork replaces the previous timer, so the
 * deadline restarts: with 500 ms, calls at 0 and 300 keep the flag on until 800.
 */
package com.sohu.kan.common.utils;

import java.util.Timer;
import java.util.TimerTask;

public class BooleanLife {
    private int mLongestLife = 0;
    private boolean mValue = false;
    private Timer timer;

    public BooleanLife(int mLongestLifeInMilliSeconds) {
        // Negative lives become 0, so the flag expires right after it is set.
        mLongestLife = mLongestLifeInMilliSeconds < 0 ? 0
                : mLongestLifeInMilliSeconds;
        this.mValue = false;
    }

    public boolean isWorking() {
        return this.mValue;
    }

    public synchronized void setDone() {
        this.mValue = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized void setToWork() {
        if (timer != null) {
            timer.cancel();
        }
        final Timer ownTimer = new Timer();
        timer = ownTimer;
        final TimerTask task = new TimerTask() {

            @Override
            public void run() {
                synchronized (BooleanLife.this) {
                    // A timer replaced or cancelled after this task was scheduled must not clear
                    // the newer flag, so the task checks, under the same lock, that it still owns
                    // the field.
                    if (timer != ownTimer) {
                        return;
                    }
                    mValue = false;
                    ownTimer.cancel();
                    timer = null;
                }
            }
        };
        mValue = true;
        timer.schedule(task, this.mLongestLife);
    }
}
