// Stand-in for the native JPEG/PNG coder behind ImageProcessor (its .so can't load here): the work is handed to Bitmap.
package com.valrera.imagetookit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns JPEG and PNG data into dimensions or re-encoded files through BitmapFactory and
 * Bitmap.compress. Only tjGetImageInfo checks a handle; the compress methods and nativePngCompress
 * take none.
 */
class NativeHelper {
    /**
     * Starts at 1, so the first handle given out is 1. getAndIncrement keeps handles distinct
     * across threads.
     */
    private static final AtomicInteger nextHandle = new AtomicInteger(1);
    /**
     * Concurrent set, so handles can be created and destroyed from different threads without a
     * lock.
     */
    private static final Set<Integer> decompressors = ConcurrentHashMap.newKeySet();

    static int tjInitDecompressor() {
        int handle = nextHandle.getAndIncrement();
        decompressors.add(handle);
        return handle;
    }

    /**
     * Removing an unknown handle does nothing; a later tjGetImageInfo with a removed handle throws
     * IllegalStateException.
     */
    static void tjDestroy(int handle) {
        decompressors.remove(handle);
    }

    /**
     * Fills the ImageInfo passed in and returns that same object. inJustDecodeBounds reads only
     * the header, so no pixel memory is allocated.
     */
    static ImageInfo tjGetImageInfo(int handle, byte[] jpeg, int size, ImageInfo info) {
        if (!decompressors.contains(handle)) {
            throw new IllegalStateException("decompressor not initialized: " + handle);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, size, bounds);
        // A header that can't be parsed leaves non-positive bounds, which becomes
        // IllegalArgumentException rather than a zero size.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("not a decodable image");
        }
        info.width = bounds.outWidth;
        info.height = bounds.outHeight;
        return info;
    }

    /**
     * Passes 0 for both maxima, so transform applies rotation and scale or destination size but no
     * cap.
     */
    static byte[] tjCompressByByte(byte[] src, int size, int quality, int rotation, double scale,
                                   int destWidth, int destHeight) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(src, 0, size);
        if (bitmap == null) {
            throw new IOException("not a decodable image");
        }
        // The result comes from the decoded bitmap; transform recycles only an intermediate
        // rotated copy, never its input.
        Bitmap out = transform(bitmap, rotation, scale, destWidth, destHeight, 0, 0);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        out.compress(Bitmap.CompressFormat.JPEG, quality, os);
        out.recycle();
        return os.toByteArray();
    }

    /**
     * Reports through pr, filled in place: ret is -1 when the source can't be decoded or a write
     * fails, 1 on success. Sizes and file lengths are set only as far as the steps got.
     */
    static ProcessResult tjCompressByPath(String srcPath, String dstPath, int quality, int rotation, double scale,
                                          int destWidth, int destHeight, int maxWidth, int maxHeight,
                                          boolean writeThumb, String thumbPath, int thumbMaxWidth, int thumbMaxHeight,
                                          ProcessResult pr) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            pr.ret = -1;
            return pr;
        }
        Bitmap out = transform(bitmap, rotation, scale, destWidth, destHeight, maxWidth, maxHeight);
        try {
            write(out, Bitmap.CompressFormat.JPEG, quality, dstPath);
            pr.width = out.getWidth();
            pr.height = out.getHeight();
            pr.destPicLength = FileUtils.getFileLength(dstPath);
            if (writeThumb) {
                // The thumbnail is made from the already transformed output at factor 1.0, so only
                // the thumbnail maxima shrink it, keeping the aspect ratio.
                Bitmap thumb = transform(out, 0, 1.0, 0, 0, thumbMaxWidth, thumbMaxHeight);
                write(thumb, Bitmap.CompressFormat.JPEG, quality, thumbPath);
                pr.thumbWidth = thumb.getWidth();
                pr.thumbHeight = thumb.getHeight();
                pr.thumbPicLength = FileUtils.getFileLength(thumbPath);
                thumb.recycle();
            }
            pr.ret = 1;
        } catch (IOException e) {
            pr.ret = -1;
        } finally {
            // Runs on success and on IOException, so the output bitmap is released on both paths.
            out.recycle();
        }
        return pr;
    }

    /**
     * Re-encodes a PNG file; PNG is lossless, so the quality only matters to the native coder.
     */
    static int nativePngCompress(String srcPath, String dstPath, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return -1;
        }
        try {
            write(bitmap, Bitmap.CompressFormat.PNG, quality, dstPath);
            return 1;
        } catch (IOException e) {
            return -1;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Rotates, then scales by scale (if > 0) or to the destination size, then fits into the maximum size (if > 0).
     */
    private static Bitmap transform(Bitmap src, int rotation, double scale, int destWidth, int destHeight,
                                    int maxWidth, int maxHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // A rotation of 0 skips the copy, so rotated may be the caller's own bitmap.
        Bitmap rotated = rotation == 0 ? src : Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        double factor = 1.0;
        // Priority is scale, then destWidth, then destHeight. One factor is used for both sides,
        // so the aspect ratio is kept.
        if (scale > 0) {
            factor = scale;
        } else if (destWidth > 0) {
            factor = (double) destWidth / rotated.getWidth();
        } else if (destHeight > 0) {
            factor = (double) destHeight / rotated.getHeight();
        }
        // The cap applies only when both maxima are positive. For 4000x3000 with 1920x1920,
        // min(0.48, 0.64) = 0.48 gives 1920x1440.
        if (maxWidth > 0 && maxHeight > 0) {
            factor = Math.min(factor, Math.min((double) maxWidth / rotated.getWidth(), (double) maxHeight / rotated.getHeight()));
        }
        // Truncates toward zero but never below 1 pixel, so a tiny factor still yields a valid
        // bitmap.
        int width = Math.max(1, (int) (rotated.getWidth() * factor));
        int height = Math.max(1, (int) (rotated.getHeight() * factor));
        // An unchanged size reuses the bitmap instead of allocating a scaled copy.
        Bitmap scaled = width == rotated.getWidth() && height == rotated.getHeight()
                ? rotated : Bitmap.createScaledBitmap(rotated, width, height, true);
        // Frees the rotated copy only when it is neither the caller's input nor the returned
        // result.
        if (rotated != src && rotated != scaled) {
            rotated.recycle();
        }
        return scaled;
    }

    private static void write(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String path) throws IOException {
        // try-with-resources closes the file even when encoding fails. A false return from
        // compress is turned into an IOException.
        try (OutputStream os = new FileOutputStream(path)) {
            if (!bitmap.compress(format, quality, os)) {
                throw new IOException("encode failed: " + path);
            }
        }
    }
}
