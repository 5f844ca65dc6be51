/*
 * Base for request pools, giving per-priority state flags, a logging cancel check, and posting
 * through one static Handler.
 */
package com.sohu.uploadsdk.netlib;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract  class BaseRequestPool {

    protected AtomicBoolean mProcessState[];

    protected void resetProcessState(int priority) {
        mProcessState[priority].set(false);
    }

    protected boolean isRequestCanceled(DataRequest request) {
        if (request.isCanceled()) {
            HttpLog.debug(request,"request "+request+" canceled");
            return true;
        }
        return false;
    }

    public final void runOnUiThread(Runnable action) {
        mHandler.post(action);
    }

    /**
     * Created at class load and bound to that thread's Looper; runOnUiThread reaches the main
     * thread only if the class loads there.
     */
    public static Handler mHandler = new Handler();

    protected abstract String getDefaultCacheDir();
}
