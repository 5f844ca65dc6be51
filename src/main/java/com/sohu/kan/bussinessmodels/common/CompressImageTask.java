/*
 * Shrinks photos for upload. Each image is decoded through
 * decodeSampledBitmapFromResourceForUpload with 1080x1080 as the target. If the result is wider
 * than 5000 pixels it is scaled to 5000 wide; otherwise, if it is taller than 7000, it is scaled
 * to 7000 tall, keeping the aspect ratio either way. The bitmap is then passed to
 * BitmapUtility.compressImage with the 600 limit and written to DiskCache. execute wraps each path
 * in a Runnable on a fresh cached thread pool, and run calls compress. getBitmap repeats the
 * sizing and compression from a thumbnail and returns the bitmap instead of writing it.
 */
package com.sohu.kan.bussinessmodels.common;

import android.graphics.Bitmap;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.cache.diskcache.DiskCache;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.utils.image.ImageNativeUtility;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片压缩
 */
public class CompressImageTask implements Runnable {

    /**
     * 发布带照片kan图的照片压缩
     */
    public static final int IMAGE_KB_FOR_PHOTO_TWEET = 600;

    /**
     * Path that run passes to compress; it is set only by the constructor.
     */
    String filePath;

    /**
     * Null or empty input returns at once. Otherwise a new cached pool is made on every call and
     * each path gets its own task, so the tasks run concurrently and this method returns without
     * waiting for them.
     */
    public static void execute(String... paths) {
        if (paths == null || paths.length == 0) {
            return;
        }
        ExecutorService executor = Executors.newCachedThreadPool();
        for (String path : paths) {
            executor.execute(new CompressImageTask(path));
        }
    }

    public CompressImageTask(String path) {
        this.filePath = path;
    }

    @Override
    public void run() {
        // compress catches its own exceptions inside its try, but new File(filePath) runs before
        // that try, so a null path throws a NullPointerException that is caught and logged here.
        try {
            compress(filePath);
        } catch (Exception e) {
            LogUtils.e("error_sns", "111");
            e.printStackTrace();
        }
    }

    /**
     * Returns true once the scaled and compressed bitmap has been handed to the disk cache, and
     * false if any step inside the try throws.
     */
    public static boolean compress(String filePath) {
        File imgFile = new File(filePath);
        String fileName = imgFile.getName();
        try {
            Bitmap bitmap = BitmapUtility.decodeSampledBitmapFromResourceForUpload(filePath, 1080, 1080);

            // Example: a 6000x3000 bitmap becomes 5000 wide and 5000*3000/6000 = 2500 tall.
            // Because this branch wins, the 7000 height check only runs when the width is 5000 or
            // less.
            if (bitmap != null && bitmap.getWidth() > 5000) {
                int maxHeight = 5000 * bitmap.getHeight() / bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, 5000, maxHeight, true);
            } else if (bitmap != null && bitmap.getHeight() > 7000) {
                // Example: a 3000x8000 bitmap becomes 7000*3000/8000 = 2625 wide (integer division
                // truncates) and 7000 tall.
                int maxWidth = 7000 * bitmap.getWidth() / bitmap.getHeight();
                bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, 7000, true);
            }
            // When the sampled decode gives null, the thumbnail is used instead, and it skips the
            // size caps above.
            if (bitmap == null) {
                bitmap = ImageNativeUtility.getThumbnail(SnsApplication.getInstance().getContentResolver(),
                        filePath);
            }
            bitmap = BitmapUtility.compressImage(bitmap, IMAGE_KB_FOR_PHOTO_TWEET);
            // The cache key is only the file name, without its folder.
            DiskCache.getInstance().writeBitmap(bitmap, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the compressed bitmap, or null if any step throws; nothing is written to the disk
     * cache.
     */
    public static Bitmap getBitmap(String filePath) {
        File imgFile = new File(filePath);
        String fileName = imgFile.getName();
        Bitmap bitmap = null;
        Bitmap compressBitmap = null;
        try {
            // Starts from the thumbnail rather than the sampled decode that compress uses.
            bitmap = ImageNativeUtility.getThumbnail(SnsApplication.getInstance().getContentResolver(), filePath);

            if (bitmap.getWidth() > 5000) {
                int maxHeight = 5000 * bitmap.getHeight() / bitmap.getWidth();
                bitmap = Bitmap.createScaledBitmap(bitmap, 5000, maxHeight, true);
            } else if (bitmap.getHeight() > 7000) {
                int maxWidth = 7000 * bitmap.getWidth() / bitmap.getHeight();
                bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, 7000, true);
            }
            if (bitmap == null) {
                bitmap = ImageNativeUtility.getThumbnail(SnsApplication.getInstance().getContentResolver(),
                        filePath);
            }
            compressBitmap = BitmapUtility.compressImage(bitmap, IMAGE_KB_FOR_PHOTO_TWEET);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return compressBitmap;
    }
}
