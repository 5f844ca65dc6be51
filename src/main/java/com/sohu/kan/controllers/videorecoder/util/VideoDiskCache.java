/*
 * Keeps copies of recorded videos and pictures in a size-bounded DiskLruCache under a temp_video
 * directory in external app storage, with one file per key. A lazily created singleton opens the
 * cache once with the app version code, and writeFile copies a source file into an entry. The
 * getCached methods build an entry's file path directly instead of going through the cache. If
 * opening fails, mDiskLruCache stays null and writes and removals do nothing.
 */
package com.sohu.kan.controllers.videorecoder.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoDiskCache {

    private static final String TAG = VideoDiskCache.class.getSimpleName();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile VideoDiskCache sInstance = null;
    private static final int valueCount = 1;
    /**
     * This holds bytes, not megabytes: 120 * 1024 * 1024 = 125829120 bytes, the total past which
     * DiskLruCache evicts the least recently used entries.
     */
    private static final int sSizeInMB = 120 * 1024 * 1024;
    private static final String DIR = "temp_video";
    public DiskLruCache mDiskLruCache;

    public static VideoDiskCache getInstance() {
        if (sInstance == null) {
            synchronized (VideoDiskCache.class) {
                if (sInstance == null) {
                    sInstance = new VideoDiskCache(SnsApplication.getInstance());
                }
            }
        }

        return sInstance;
    }

    private VideoDiskCache(Context context) {
        open(context);
    }

    private void open(Context context) {
        try {
            File cacheDir = getTempVideoDir();
            if (cacheDir != null && !cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            if (cacheDir != null) {
                // DiskLruCache discards existing entries when the version passed here differs from
                // the one in its journal, so each app upgrade empties this cache.
                mDiskLruCache = DiskLruCache.open(cacheDir, getAppVersion(context), valueCount, sSizeInMB);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeFile(File inputFile, String fileName) {
        try {
            if (mDiskLruCache != null) {
                // edit returns null while another edit on the same key is open, and in that case
                // nothing is copied.
                DiskLruCache.Editor editor = mDiskLruCache.edit(fileName);
                if (editor != null) {
                    try {
                        try (OutputStream outputStream = new FileOutputStream(editor.getFile(0));
                             InputStream inputStream = new FileInputStream(inputFile)) {
                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                            outputStream.flush();
                        }
                        editor.commit();
                    } finally {
                        // Discards the entry when the copy or the commit threw, so a half-written
                        // file never becomes readable; after a commit it does nothing.
                        editor.abortUnlessCommitted();
                    }
                }
                mDiskLruCache.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getCachedVideoFile(String fileName) {
        LogUtils.e(TAG, "getCachedVideoFile: " + fileName);
        File dir = getTempVideoDir();
        if (dir == null) {
            return null;
        }
        // The .0 suffix matches DiskLruCache's naming for the single value per entry, so fileName
        // here is the vid without extension. The file is returned whether or not it exists.
        return new File(dir.getPath(), fileName + ".mp4.0");
    }

    public File getCachedPicFile(String fileName) {
        LogUtils.e("filename", fileName);
        File dir = getTempVideoDir();
        if (dir == null) {
            return null;
        }
        return new File(dir.getPath(), fileName + ".jpg.0");
    }

    public void remove(String fileName) {
        try {
            if (mDiskLruCache != null) {
                // Takes the full cache key, such as 123.mp4, not the bare vid used by the
                // getCached methods.
                mDiskLruCache.remove(fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int getAppVersion(Context context) {
        // Falls back to 1 when the package is not found.
        int version = 1;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    private static File getTempVideoDir() {
        LogUtils.d(TAG, "---getTempVideoDir---");
        File tempVideo = null;

        File sdCard = new File(StoragePathProxy.getPackageFileDirectory(null), "Android");
        File data = new File(sdCard, "data");
        File packageDir = new File(data, "com.sohu.newsclient");
        File cache = new File(packageDir, "cache");
        tempVideo = new File(cache, DIR);

        if (tempVideo != null && !tempVideo.exists() && !tempVideo.mkdirs()) {
            LogUtils.e(TAG, "Unable to create external cache directory");

            tempVideo = null;
        } else {
            LogUtils.d(TAG, "tempVideo: " + tempVideo.toString());
        }

        return tempVideo;
    }
}
