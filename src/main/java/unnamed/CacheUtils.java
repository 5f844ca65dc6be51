/*
 * Measures and clears the app's cache folders. getCacheSize adds up the internal cache folder and,
 * when external storage is mounted, the external one, then passes the byte total to formatSize for
 * display. clearCache deletes the same folders plus one more path from StorageUtils2. Each
 * deletion goes through deleteRecursively, which removes children depth-first before their parent.
 * The class keeps no state, so the methods can be called in any order.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存工具类
 */
public abstract class CacheUtils {
    /**
     * 获取缓存大小
     */
    public static String getCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache is counted only while external storage is mounted, the same test
        // clearCache applies before deleting it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

    /**
     * 清除app缓存
     */
    public static void clearCache(Context activity) {
        deleteRecursively(activity.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(activity.getExternalCacheDir());
            deleteRecursively(new File(StorageUtils2.getFilesPathFor(activity, "cache")));
        }
    }

    /**
     * 递归删除文件夹下的所有文件
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return file == null ? true : file.delete();
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles gives null for a missing or unreadable path, and a null file throws too;
            // either way the exception is caught and the size counted so far is returned.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024;
        // Under 1024 bytes a fixed message is returned instead of a number.
        if (kiloByte < 1) {
            return "\u65e0\u9700\u6e05\u7406";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(kiloByte);
            // Kilobytes are shown as a whole number: intValue drops the fraction after rounding,
            // so 1536 bytes (1.5 KB) shows as 1 KB.
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .intValue() + " KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(megaByte);
            // Megabytes keep one decimal with trailing zeros stripped: 5,000,000 bytes is about
            // 4.77 MB and shows as 4.8 MB, while exactly 1,048,576 bytes shows as 1 MB.
            return result2.setScale(1, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros()
                    .toPlainString() + " MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(gigaByte);
            return result3.setScale(1, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros()
                    .toPlainString() + " GB";
        }
        // Anything at or above 1024 GB is shown in terabytes with up to two decimals.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros()
                .toPlainString() + " TB";
    }
}
