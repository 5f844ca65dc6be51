/*
 * Sizes and empties the internal and external cache folders by walking their trees recursively.
 * The two folders themselves are kept; only their contents are removed.
 */
package com.sohu.kan.controllers.user;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clean-up of the app's cache folders (internal and external cache).
 */
public class DataCleanManager {

    /** The size of both cache folders, as "0K", "12.50KB", "3.20MB" or "1.05GB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null when external storage is unavailable; getFolderSize
        // counts a null folder as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // listFiles gives null for a plain file, and a null dir also yields null here, which ends
        // the recursion. Children are emptied before they are deleted, so directories are already
        // empty by then.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }

    /**
     * Example: 1536 bytes is 1.5 KB, giving 1.50KB. 5,000,000 bytes is 4882.8 KB, which is divided
     * once more to give 4.77MB. Anything under 1024 bytes gives 0K, and TB is the last unit
     * however large the size.
     */
    static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        while (kb >= 1024 && unit < units.length - 1) {
            kb /= 1024;
            unit++;
        }
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
