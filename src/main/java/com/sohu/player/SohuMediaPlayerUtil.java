/*
 * Static helpers for the player's cache: they store cache size, time and root settings, report
 * free bytes under a path, and clear cached files through a native call when the player is
 * supported. getSdcardPath picks mounted external storage or else the system root directory.
 */
package com.sohu.player;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.math.BigInteger;

public class SohuMediaPlayerUtil {

    private final static String TAG = "SohuMediaPlayerUtil";

    /**
     * Set together by setMaxCacheSpace; the root path stays null until then.
     */
    public static String utilRootPath;
    public static int utilCacheTime = 0;
    public static int utilCacheSize = 0;


    public static void setMaxCacheSpace(int iCacheSize, int iCacheTime, String rootDir) {
        utilCacheSize = iCacheSize;
        utilCacheTime = iCacheTime;
        utilRootPath = rootDir;
    }

    public static int getCacheSize() {
        return utilCacheSize;
    }

    public static int getCacheTime() {
        return utilCacheTime;
    }

    /**
     * 获得根路径
     */
    public static String getRootPath() {
        return utilRootPath;
    }

    /**
     * Get the free space size of the selected path.
     *
     * @param aRootPath match content," / " is root partition.
     * @return the free space size,unit (Byte)
     */
    public static BigInteger getFreeSpaceSize(String aRootPath) {
        // Both factors start at zero, so a null or empty path, or any StatFs failure, yields 0.
        // Example: 1000 available blocks of 4096 bytes gives 4,096,000. BigInteger avoids int
        // overflow in the product.
        BigInteger blockSize = BigInteger.valueOf(0);
        BigInteger freeBlocks = BigInteger.valueOf(0);
        try {
            if (aRootPath != null && aRootPath.length() > 0) {
                StatFs statFs = new StatFs(aRootPath);
                int availableBlocks = statFs.getAvailableBlocks();
                int size = statFs.getBlockSize();
                freeBlocks = BigInteger.valueOf(availableBlocks);
                blockSize = BigInteger.valueOf(size);
            }
        } catch (Exception e) {
        }
        return freeBlocks.multiply(blockSize);
    }

    public static void clearCachedFiles(String aPath) {
        // Link errors and exceptions from the native call are logged and not rethrown.
        if (SohuMediaPlayer.isSupportSohuPlayer()) {
            try {
                clearCachedAllFiles(aPath);
            } catch (UnsatisfiedLinkError e) {
                DLog.i(TAG, "UnsatisfiedLinkError e.toString():" + e.toString());
                DLog.i(TAG, "UnsatisfiedLinkError e.getMessage():" + e.getMessage());

            } catch (Exception e) {
                DLog.i(TAG, "Exception:" + e.toString());

            }
        }
    }

    private native static void clearCachedAllFiles(String aCachedPath);

    public static String getSdcardPath() {
        // Falls back to the system root directory when external storage is unmounted or its path
        // is empty.
        boolean isSdcardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        String path = "";
        if (isSdcardExist) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            path = sdcardDir.getPath();
            if (path == null || path.length() <= 0)
                path = Environment.getRootDirectory().getPath();
            else {
                // File normalizes away a trailing separator, so getPath yields the path without it
                // either way. mkdirs creates a missing directory, and its result is not checked.
                if (!path.endsWith(File.separator)) {
                    sdcardDir = new File(path + File.separator);
                } else
                    sdcardDir = new File(path);

                if (!sdcardDir.exists())
                    sdcardDir.mkdirs();
                path = sdcardDir.getPath();
            }
        } else
            path = Environment.getRootDirectory().getPath();

        return path;
    }
}
