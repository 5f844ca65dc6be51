/*
 * Posts runnables to a handler bound to the main looper, so each one runs later on the main
 * thread, in posting order.
 */
package com.sohu.framework.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands request results to the main thread.
 */
public final class HttpDelivery {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpDelivery() {
    }

    public static void postRunOnMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
