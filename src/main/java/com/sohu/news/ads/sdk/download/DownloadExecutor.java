package com.sohu.news.ads.sdk.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker pool download tasks run on, with the user agent they send.
 */
public class DownloadExecutor {
    private final String mUserAgent;
    private final int mMaxConn;
    private ExecutorService mExecutor;

    public DownloadExecutor(String userAgent, int maxConn) {
        mUserAgent = userAgent;
        mMaxConn = maxConn <= 0 ? 1 : maxConn;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public synchronized ExecutorService getExecutorService() {
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = Executors.newFixedThreadPool(mMaxConn);
        }
        return mExecutor;
    }

    /** Stops taking tasks; running downloads end at their next read. */
    public synchronized void quit() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }
}
