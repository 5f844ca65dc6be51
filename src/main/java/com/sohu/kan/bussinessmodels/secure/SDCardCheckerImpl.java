/*
 * Reports the free bytes on primary external storage and caches the first nonzero measurement, so
 * later checks skip the StatFs query.
 */
package com.sohu.kan.bussinessmodels.secure;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * sd卡信息检察器
 */

public class SDCardCheckerImpl implements Checker<Long> {

    /**
     * Returned when storage is not mounted; it shadows the interface's ERROR constant, which is 2.
     */
    private static final int ERROR = -1;
    private long mSize = 0;

    @Override
    public Long onCheck() {
        // A cached size of zero, or an unmounted state, forces a fresh query on each call, because
        // -1 is never cached.
        return mSize != 0 ? mSize : getFreeSD();
    }

    /**
     * <获取sd卡上个可用空间>
     */
    private long getFreeSD() {
        long SDFreeSize = 0;

        if (isSDCard()) {
            File path = Environment.getExternalStorageDirectory();

            StatFs sf = new StatFs(path.getPath());
            long blockSize = sf.getBlockSize();
            long freeBlocks = sf.getAvailableBlocks();
            // Free space is available blocks times block size; for example, 1000 blocks of 4096
            // bytes give 4096000.
            SDFreeSize = freeBlocks * blockSize;
            mSize = SDFreeSize;
        } else {
            SDFreeSize = ERROR;
        }

        return SDFreeSize;
    }

    /**
     * <判断SD卡是否存在>
     */
    private boolean isSDCard() {
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }
}
