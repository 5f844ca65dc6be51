/*
 * Converts an image file that BitmapFactory can decode into a JPEG on disk, optionally downsampled
 * and rotated by a multiple of a quarter turn. convertToJpeg checks the paths, then runs the steps
 * in order: bound the arguments, read the size in a bounds-only pass, pick a power-of-two sample
 * size, decode, rotate, write, recycle. Each helper method does one of these steps and can be
 * called on its own. Exceptions are logged and turned into false. Other Throwables are rethrown
 * after the input stream is closed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class HeicConverter {

    public static final HeicConverter INSTANCE = new HeicConverter();

    public final boolean convertToJpeg(String inputPath, String outputPath, int quality, float targetScale, int rotation) {
        if ((inputPath.length() == 0 || outputPath.length() == 0)) {
            Log.e("HeicConverter", "文件路径不能为空");
            return false;
        }
        File inputFile = new File(inputPath);
        if (!inputFile.exists() || !inputFile.isFile()) {
            Log.e("HeicConverter", "HEIC文件不存在或不是有效文件: " + inputFile.getAbsolutePath());
            return false;
        }
        // Quality and scale go through coerceIn with the bounds 0–100 and 0.1–1.0. Rotation is
        // snapped by normalizeRotation, so -90 arrives as 270.
        int clampedQuality = RangeUtilsKt.coerceIn(quality, 0, 100);
        float clampedScale = RangeUtilsKt.coerceIn(targetScale, 0.1f, 1.0f);
        int sanitizedRotation = normalizeRotation(rotation);
        FileInputStream fileInputStream = null;
        try {
            FileInputStream fileInputStream2 = new FileInputStream(inputFile);
            try {
                // First pass reads only the bounds, then the stream is rewound for the real decode
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(fileInputStream2, null, options);
                // The bounds pass has already read bytes from the stream. Without moving the
                // channel back to 0, the second decode would start after those bytes.
                fileInputStream2.getChannel().position(0L);
                int sampleSize = calculateInSampleSize(options.outWidth, options.outHeight, clampedScale);
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = sampleSize;
                // RGB_565 uses two bytes per pixel and keeps no alpha, half the memory of
                // ARGB_8888. JPEG output stores no alpha anyway.
                options2.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream2, null, options2);
                if (bitmap == null) {
                    Log.e("HeicConverter", "BitmapFactory解码HEIC失败，返回null");
                    try {
                        fileInputStream2.close();
                    } catch (IOException closeError) {
                        Log.w("HeicConverter", "关闭输入流失败: " + closeError.getMessage());
                    }
                    return false;
                }
                Bitmap finalBitmap = sanitizedRotation != 0 ? rotateBitmap(bitmap, sanitizedRotation) : bitmap;
                boolean isSaved = saveAsJpeg(finalBitmap, outputPath, clampedQuality);
                // Without rotation, both arguments are the same bitmap. recycleAll sees it is
                // already recycled the second time and skips it.
                recycleAll(bitmap, finalBitmap);
                try {
                    fileInputStream2.close();
                } catch (IOException closeError) {
                    Log.w("HeicConverter", "关闭输入流失败: " + closeError.getMessage());
                }
                return isSaved;
            } catch (Exception e) {
                fileInputStream = fileInputStream2;
                Log.e("HeicConverter", "转换过程发生异常: " + e.getMessage(), e);
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException closeError) {
                        Log.w("HeicConverter", "关闭输入流失败: " + closeError.getMessage());
                    }
                }
                return false;
            } catch (Throwable error) {
                if (fileInputStream2 != null) {
                    try {
                        fileInputStream2.close();
                    } catch (IOException closeError) {
                        Log.w("HeicConverter", "关闭输入流失败: " + closeError.getMessage());
                    }
                }
                throw error;
            }
        } catch (Exception e) {
            Log.e("HeicConverter", "转换过程发生异常: " + e.getMessage(), e);
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                    Log.w("HeicConverter", "关闭输入流失败: " + closeError.getMessage());
                }
            }
            return false;
        } catch (Throwable error) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeError) {
                    Log.w("HeicConverter", "关闭输入流失败: " + closeError.getMessage());
                }
            }
            throw error;
        }
    }

    /**
     * Example: 4000x3000 at scale 0.3 gives targets of 1200x900. Sample size 2 yields 2000x1500,
     * which passes. Sample size 4 yields a width of 1000, which fails, so 2 is returned. Zero
     * bounds from a failed size read make the targets 1, and 0/2 fails at once, so the result is
     * 1.
     */
    public final int calculateInSampleSize(int width, int height, float targetScale) {
        if (targetScale >= 1.0f) return 1;
        int inSampleSize = 1;
        int targetWidth = Math.max(1, (int) (width * targetScale));
        int targetHeight = Math.max(1, (int) (height * targetScale));
        // Largest power of two that keeps both sides at or above the target size
        while (true) {
            int nextSampleSize = inSampleSize * 2;
            if (width / nextSampleSize < targetWidth || height / nextSampleSize < targetHeight) {
                return inSampleSize;
            }
            inSampleSize = nextSampleSize;
        }
    }

    /**
     * Snaps any angle to the nearest quarter turn: 45–134 gives 90, 135–224 gives 180, 225–314
     * gives 270, and anything else gives 0. Java's % keeps the sign of the dividend, so -100 stays
     * -100, becomes 260 after adding 360, and snaps to 270.
     */
    public final int normalizeRotation(int rotation) {
        int normalized = rotation % 360;
        if (normalized < 0) {
            normalized += 360;
        }
        return (45 > normalized || normalized >= 135) ? (135 > normalized || normalized >= 225) ? (225 > normalized || normalized >= 315) ? 0 : 270 : 180 : 90;
    }

    /**
     * For a nonzero angle, builds a new bitmap through a rotation matrix with filtering on; 90 and
     * 270 swap width and height. The source is not recycled here, so the caller owns both bitmaps.
     */
    public final Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        if (rotation == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate((float) rotation);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return rotated;
    }

    /**
     * Creates missing parent directories first, then returns what Bitmap.compress reports. A
     * failed mkdirs or an unopenable file gives false. A path with no directory part skips the
     * directory check.
     */
    public final boolean saveAsJpeg(Bitmap bitmap, String outputPath, int quality) {
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(outputPath);
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                Log.e("HeicConverter", "无法创建输出目录: " + parentFile.getAbsolutePath());
                return false;
            }
            fileOutputStream = new FileOutputStream(file);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, quality, fileOutputStream);
        } catch (IOException e) {
            Log.e("HeicConverter", "保存JPEG文件失败: " + e.getMessage(), e);
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException closeError) {
                    Log.w("HeicConverter", "关闭输出流失败: " + closeError.getMessage());
                }
            }
        }
    }

    /**
     * A bitmap that is already recycled, or is passed twice, is recycled only once.
     */
    public final void recycleAll(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
