/*
 * Carries one image-compression result: an int upload flag, the bitmap and the file path, all set
 * together by the constructor.
 */
package hy.sohu.com.app.ugc.share.bean;

import android.graphics.Bitmap;

/**
 * 图片压缩用到的bean
 */

public class CompressDetailBean {
    public int canUpload;
    public Bitmap bitmap;
    public String path;

    public CompressDetailBean(int canUpload, Bitmap bitmap, String path){
        this.canUpload = canUpload;
        this.bitmap = bitmap;
        this.path = path;
    }
}
