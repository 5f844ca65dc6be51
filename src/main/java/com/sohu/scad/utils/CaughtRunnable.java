package com.sohu.scad.utils;

/**
 * Every Throwable from caughtRun(), Errors included, is dropped without any trace.
 */
public abstract class CaughtRunnable implements Runnable {
    @Override
    public void run() {
        try {
            caughtRun();
        } catch (Throwable th) {
            // Any throwable from caughtRun() is swallowed
        }
    }

    public abstract void caughtRun();
}
