/*
 * Holds the process-wide cache root and Context: initiateDirectory stores both, and
 * getRootCacheDir returns the root, which is null until that call or when external storage is
 * unavailable.
 */
package com.sohu.uploadsdk.netlib;

import android.content.Context;

import java.io.File;

public class CacheConstants {
    public static final String DEFAULT_DATA_CACHE_DIR = "DATACACHE";
    public static final String DEFAULT_IMAGE_CACHE_DIR = "IMAGE";

    public static final int MB = (1024 * 1024);
    private static File mRootDirectory = null;

    private static Context mContext;
    
    protected static File getAppSdcardCacheDir(Context context) {
        // Android returns null here when shared storage is not available, for example when it is
        // unmounted.
        File cacheDirectory = context.getExternalFilesDir(null);
        if (cacheDirectory == null)
            return null;
        HttpLog.debug("externalFileDirs  is : " + cacheDirectory.getAbsolutePath());
        // Short-circuits, so mkdirs runs only when the directory is absent.
        if (cacheDirectory.exists() || cacheDirectory.mkdirs()) {
            return cacheDirectory;
        }
        HttpLog.debug("Unable to create external cache directory");
        return null;
    }

    public static Context getContext(){
        return mContext;
    }

    public static File getRootCacheDir() {
        return mRootDirectory;
    }
    
    public static void initiateDirectory(Context context) {
        mContext = context;
        mRootDirectory = getAppSdcardCacheDir(context);
        if(mRootDirectory == null) {
            HttpLog.debug("sd card may not exists");
            return;
        }
        // Already ensured by getAppSdcardCacheDir, which returns only an existing directory.
        if (!mRootDirectory.exists()) {
            mRootDirectory.mkdirs();
        }
    }

}
