package com.sohu.scadsdk.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Files of the ad SDK's material cache: deletion, folder size and free internal space.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes a file or a folder with everything in it; true when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Total bytes of the files under path (0 when it does not exist). */
    public static long getDirSize(String path) {
        return path == null ? 0 : sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Free bytes on the internal data partition. */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
