/*
 * Checks external storage state through Environment and estimates free space with StatFs;
 * isStorageAvailable combines the checks, requiring storage mounted, not removed, and more than
 * 102400 bytes free.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public abstract class StorageUtils {
    public static boolean isStorageUnavailable() {
        try {
            // Any failure reading the state counts as unavailable.
            return !Environment.getExternalStorageState().equals("mounted");
        } catch (Exception e) {
            Log.e("XMPush-", "check SDCard is busy: " + e);
            return true;
        }
    }

    public static boolean isStorageAvailable() {
        return !isStorageUnavailable() && !isStorageLow() && !isStorageRemoved();
    }

    public static boolean isStorageRemoved() {
        try {
            return Environment.getExternalStorageState().equals("removed");
        } catch (Exception e) {
            Logger2.report(e);
            return true;
        }
    }

    public static boolean isStorageLow() {
        // The free size is in bytes, so the limit is 100 KiB.
        return getAvailableExternalStorageSize() <= 102400;
    }

    public static long getAvailableExternalStorageSize() {
        long blockSize;
        long availableBlocks;
        if (isStorageUnavailable()) {
            return 0;
        }
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        // No usable path, or an error from StatFs, reports 0 free bytes, which makes isStorageLow
        // true.
        if (externalStorageDirectory == null || TextUtils.isEmpty(externalStorageDirectory.getPath())) {
            return 0;
        }
        try {
            StatFs statFs = new StatFs(externalStorageDirectory.getPath());
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        } catch (Throwable th) {
            return 0L;
        }
        // Four blocks are held back from the count; with 4096-byte blocks and 104 available this
        // gives 4096 * 100 = 409,600 bytes.
        return blockSize * (availableBlocks - 4);
    }
}
