package com.sohu.kan.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.sohu.kan.SnsApplication;

import java.io.File;

/**
 * 应用自己的存储目录：外部存储上的应用目录（不可用时退回内部存储），不需要存储权限
 */
public class StoragePathProxy {

    public static final String DIRECTORY_MOVIES = Environment.DIRECTORY_MOVIES;
    public static final String DIRECTORY_SCREEN_SHOTS = "Screenshots";

    private static Context sContext;

    /**
     * Remembers the application context and makes sure the package directory exists.
     */
    public static void init() {
        sContext = SnsApplication.getInstance().getApplicationContext();
        getPackageFileDirectoryFile(null).mkdirs();
    }

    /** App A's screens share layouts holding this app's views: there the context is app A's. */
    private static Context context() {
        Context app = sContext != null ? sContext : SnsApplication.getInstance();
        return app != null ? app : hy.sohu.com.app.HyApp.getContext();
    }

    /**
     * The package directory on external storage, or its sub directory type; the internal files
     * directory when external storage is not mounted.
     */
    public static File getPackageFileDirectoryFile(String type) {
        File dir = context().getExternalFilesDir(type);
        if (dir == null) {
            dir = type == null ? context().getFilesDir() : new File(context().getFilesDir(), type);
        }
        return dir;
    }

    public static String getPackageFileDirectory(String type) {
        return getPackageFileDirectoryFile(type).getAbsolutePath();
    }

    public static String getPackageFileDCIMDirectory() {
        return getPackageFileDirectory(Environment.DIRECTORY_DCIM);
    }

    public static String getPackageFilePictureDirectory() {
        return getPackageFileDirectory(Environment.DIRECTORY_PICTURES);
    }

    public static String getPackageFileScreenShotsDirectory() {
        return getPackageFileDirectory(DIRECTORY_SCREEN_SHOTS);
    }

    /**
     * The internal files directory, or its sub directory type.
     */
    public static String getFileDirectory(String type) {
        File dir = type == null ? context().getFilesDir() : new File(context().getFilesDir(), type);
        return dir.getAbsolutePath();
    }

    /**
     * Whether the package directory's volume has at least size bytes free.
     */
    public static boolean hasAvailableStorage(long size) {
        try {
            StatFs stat = new StatFs(getPackageFileDirectory(null));
            return stat.getAvailableBytes() >= size;
        } catch (Exception e) {
            LogUtils.e("StoragePathProxy", "hasAvailableStorage: " + e);
            return false;
        }
    }
}
