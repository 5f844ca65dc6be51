/*
 * Creates one instance lazily with double-checked locking on a volatile field, so concurrent first
 * calls build only one. The instance is built on AppContext's context. getApkDownloadListener
 * returns the superclass value unchanged.
 */
package com.valsaro.api;

import com.valsaro.player.base.AppContext;
import com.valsaro.player.download.DownloadManager;

/**
 * The SDK's download manager for the host: one instance per process on the SDK's context.
 */
public class SohuDownloadManager extends DownloadManager {
    private static volatile SohuDownloadManager sInstance;

    private SohuDownloadManager() {
        super(AppContext.getContext());
    }

    public static SohuDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (SohuDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new SohuDownloadManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public SohuApkDownloadListener getApkDownloadListener() {
        return super.getApkDownloadListener();
    }
}
