package hy.sohu.com.app.ugc.share.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

import unnamed.ImageUtils;

/**
 * Files of the pictures a post uploads.
 */
public class ImageFileUtil {

    /**
     * The file to upload for the picked media: the still picture taken out of a live photo when
     * there is one, otherwise the media file itself.
     */
    public static String getFilePath(MediaFileBean bean) {
        if (bean.isLivePhoto() && !TextUtils.isEmpty(bean.livePhotoExtractedImagePath)) {
            return bean.livePhotoExtractedImagePath;
        }
        return bean.getAbsolutePath();
    }

    /** Path of the compressed copy of the picture, or the path itself when it needs none. */
    public static String compressImage(String path) {
        return ImageCompressor.compressImage(path, null);
    }

    /** Writes the bitmap to path at full quality; false when it could not be written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        return ImageUtils.saveBitmapToFile(bitmap, 100, path);
    }
}
