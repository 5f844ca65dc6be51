/*
 * Holds the outcome of compressing one image: the bitmap, its path, and canUpload, which the
 * constructor's doc marks as 1 when the image can be uploaded; canUpload defaults to 0.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import android.graphics.Bitmap;

public class CompressDetail {

    public int canUpload = 0;
    public Bitmap bitmap;
    public String path;

    /**
     * 
     * @param compressStation
     *            1可以上传
     * @param bitmap
     * @param path
     */
    public CompressDetail(int compressStation, Bitmap bitmap, String path) {
        this.canUpload = compressStation;
        this.bitmap = bitmap;
        this.path = path;
    }
}
