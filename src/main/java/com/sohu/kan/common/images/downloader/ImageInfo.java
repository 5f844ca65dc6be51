/*
 * Pairs a bitmap with its source URL and is sent as obj of the 18004 success message.
 */
package com.sohu.kan.common.images.downloader;

import android.graphics.Bitmap;

public class ImageInfo {

    public String url;
    public Bitmap bitmap;

    public ImageInfo(String url, Bitmap bitmap) {
        this.url = url;
        this.bitmap = bitmap;
    }

}
