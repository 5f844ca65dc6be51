/*
 * Bitmap helpers for images: reading bounds without decoding, sampled decoding, EXIF-based
 * rotation, scaling, JPEG size reduction and saving, plus white backgrounds, rounded corners and a
 * CPU box blur. compressIMGByAPI chains decode, rotate, scale and save, while the other methods
 * stand alone. They return new bitmaps and never recycle their inputs.
 */
package com.sohu.kan.common.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import com.sohu.kan.common.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap 解码、缩放、旋转、压缩与保存
 */
public class BitmapUtility {

    private static final String TAG = "BitmapUtility";

    /** Corners of toRoundCorner: 1 the top ones, 2 the bottom ones, 3 all. */
    private static final int CORNERS_TOP = 1;
    /**
     * These are bits, not choices: corners = CORNERS_TOP | CORNERS_BOTTOM rounds all four.
     */
    private static final int CORNERS_BOTTOM = 2;

    /** The image's bounds only (outWidth, outHeight, outMimeType), without decoding it. */
    public static BitmapFactory.Options getOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are allocated and the returned bitmap is null.
        // Only the out fields are filled, and outWidth and outHeight are -1 when the file cannot
        // be decoded.
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** {width, height} of the image file. */
    public static int[] getBmpW_H(String path) {
        BitmapFactory.Options options = getOptions(path);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** Decodes at the largest power-of-two reduction that stays at least reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmapFromResourceForUpload(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = getOptions(path);
        int sample = 1;
        // Doubles the sample while the next halving still covers the request. For 4000x3000 and a
        // request of 1000x750 it tries 2 (2000x1500) and 4 (1000x750), then 8 fails, so the sample
        // is 4.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        // The same options object is reused, so bounds-only mode must be switched off or no pixels
        // would decode.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The bitmap turned upright as the EXIF orientation of its file says. */
    public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are handled. Mirrored orientations keep degree 0 and
            // return the bitmap unchanged.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (Exception e) {
            // An unreadable EXIF leaves degree at 0, so the caller gets the bitmap as it was.
            LogUtils.e(TAG, "reviewPicRotate: " + e);
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap scale(Bitmap bitmap, double width, double height) {
        // Sizes are truncated and kept at 1 or more, because a bitmap cannot be created with a
        // zero dimension.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) width), Math.max(1, (int) height), true);
    }

    /** JPEG of the bitmap at decreasing quality until it is at most maxKb kilobytes. */
    public static Bitmap compressImage(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Sizes are counted in whole kilobytes, so 100.9 KB counts as 100, which meets a maxKb of
        // 100. Quality drops in steps of 10 and stops at 10 even if the image is still too large.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The result is decoded back to a bitmap of the same dimensions, so it carries the JPEG
        // loss but does not have a smaller pixel size.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /** Writes srcPath scaled by scale as a JPEG of the given quality to destPath. */
    public static void compressIMGByAPI(String srcPath, String destPath, int quality, float scale) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return;
        }
        bitmap = reviewPicRotate(bitmap, srcPath);
        // Only a factor strictly between 0 and 1 shrinks the image. Other values keep the rotated
        // size.
        if (scale > 0 && scale < 1) {
            bitmap = scale(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
        }
        saveBitmapToSdcard(bitmap, quality, destPath);
    }

    /** Writes the bitmap as a JPEG; false when it cannot be written. */
    public static boolean saveBitmapToSdcard(Bitmap bitmap, int quality, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        // A bare file name has no parent, so mkdirs is skipped in that case.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            LogUtils.e(TAG, "saveBitmapToSdcard: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** The bitmap drawn on white, so transparent parts of a PNG stay white as a JPEG. */
    public static Bitmap addWhiteBg(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /** The bitmap with rounded corners of radius pixels; corners as CORNERS_TOP/CORNERS_BOTTOM bits. */
    public static Bitmap toRoundCorner(Bitmap bitmap, int radius, int corners) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The paint first draws an opaque mask in the rounded shape.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // A corner pair whose bit is not set gets its half of the rect filled in, which makes
        // those corners square. For example, corners = 1 squares the bottom ones.
        if ((corners & CORNERS_TOP) == 0) {
            canvas.drawRect(0, 0, rect.right, rect.bottom / 2f, paint);
        }
        if ((corners & CORNERS_BOTTOM) == 0) {
            canvas.drawRect(0, rect.bottom / 2f, rect.right, rect.bottom, paint);
        }
        // SRC_IN keeps the bitmap only where the mask was painted, so the rest of the output stays
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** A blurred copy (box blur of the given radius, applied three times). */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        int r = Math.max(1, (int) radius);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Each pass blurs rows into tmp and then columns back into pixels, so pixels holds the
        // result after every pass. Three box passes approach a Gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the image edges, and n counts the pixels actually
                // summed. At i = 0 with r = 1, only k = 0 and 1 are averaged.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha in 0..255 instead of sign-extending it.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel is averaged on its own, and the averages stay within 0..255, so the
                // packed fields do not overlap.
                out[horizontal ? line * w + i : i * w + line] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
