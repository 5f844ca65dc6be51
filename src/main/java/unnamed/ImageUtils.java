package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reading, decoding, scaling, compressing and saving of image files and bitmaps.
 */
public abstract class ImageUtils {

    /** Size limit of a share thumbnail, in bytes. */
    public static final int THUMBNAIL_MAX_BYTES = 32 * 1024;

    /** Width and height (outWidth/outHeight) of the image file; the pixels are not decoded. */
    public static BitmapFactory.Options readImageBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** Rotation in degrees (0, 90, 180 or 270) that the file's EXIF orientation asks for. */
    public static int readExifRotation(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            return exif.getRotationDegrees();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The bitmap turned as the file's EXIF orientation asks, or the bitmap itself when upright. */
    public static Bitmap rotateByExif(Bitmap bitmap, String path) {
        int rotation = readExifRotation(path);
        if (rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bitmap encoded as JPEG and decoded again sampled down by powers of two, as long as it
     * stays at least width x height; used to shrink a large bitmap before drawing it small.
     */
    public static Bitmap sampleBitmapByJpeg(Bitmap bitmap, int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] bytes = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (width > 0 && height > 0 && bitmap.getWidth() / (sample * 2) >= width && bitmap.getHeight() / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap sampled = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        return sampled != null ? sampled : bitmap;
    }

    /**
     * Decodes the file sampled down by powers of two until it fits in width x height, then scales
     * it to fit exactly, keeping its aspect ratio and applying its EXIF rotation.
     */
    public static Bitmap decodeFileScaled(String path, int width, int height) {
        BitmapFactory.Options bounds = readImageBounds(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (width > 0 && height > 0 && bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int rotation = readExifRotation(path);
        float scale = 1f;
        if (width > 0 && height > 0) {
            int w = rotation % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
            int h = rotation % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth();
            scale = Math.min(1f, Math.min(width * 1f / w, height * 1f / h));
        }
        if (rotation == 0 && scale == 1f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Writes the bitmap to path as JPEG (PNG when the path ends in .png) at the given quality.
     * Returns false when the bitmap is null or recycled or the write fails.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, int quality, String path) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Logger2.error(new Throwable(e));
            return false;
        }
    }

    /**
     * Re-encodes srcPath as JPEG at destPath with the system encoder: scaled by scale (1 keeps the
     * size), rotated upright by its EXIF orientation, at the given quality.
     */
    public static boolean compressFileWithApi(String srcPath, String destPath, int quality, float scale) {
        BitmapFactory.Options bounds = readImageBounds(srcPath);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        int width = Math.max(1, Math.round(bounds.outWidth * scale));
        int height = Math.max(1, Math.round(bounds.outHeight * scale));
        int rotation = readExifRotation(srcPath);
        if (rotation % 180 != 0) {
            int t = width;
            width = height;
            height = t;
        }
        Bitmap bitmap = decodeFileScaled(srcPath, width, height);
        if (bitmap == null) {
            return false;
        }
        boolean saved = saveBitmapToFile(bitmap, quality, destPath);
        bitmap.recycle();
        return saved;
    }

    /** Deletes the image file and tells the media store it is gone. */
    public static boolean deleteImage(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        boolean deleted = new File(path).delete();
        if (deleted && context != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
        return deleted;
    }

    /** JPEG bytes of the bitmap, lowering the quality until they fit in a share thumbnail. */
    public static byte[] compressThumbnail(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        Bitmap source = bitmap;
        if (bitmap.getWidth() > 150 || bitmap.getHeight() > 150) {
            float scale = Math.min(150f / bitmap.getWidth(), 150f / bitmap.getHeight());
            source = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        int quality = 100;
        byte[] bytes = toJpeg(source, quality);
        while (bytes.length > THUMBNAIL_MAX_BYTES && quality > 10) {
            quality -= 10;
            bytes = toJpeg(source, quality);
        }
        if (source != bitmap) {
            source.recycle();
        }
        return bytes;
    }

    public static Bitmap bytesToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Returns a bitmap whose JPEG encoding fits in maxBytes: the same object when it already fits,
     * otherwise a copy scaled down step by step.
     */
    public static Bitmap compressToMaxSize(Bitmap bitmap, int maxBytes) {
        if (bitmap == null || toJpeg(bitmap, 90).length <= maxBytes) {
            return bitmap;
        }
        Bitmap current = bitmap;
        while (toJpeg(current, 90).length > maxBytes && current.getWidth() > 1 && current.getHeight() > 1) {
            Bitmap next = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() * 3 / 4),
                    Math.max(1, current.getHeight() * 3 / 4), true);
            if (current != bitmap) {
                current.recycle();
            }
            current = next;
        }
        return current;
    }

    /** JPEG bytes of the bitmap within targetKb kilobytes (scaled down by compressToMaxSize). */
    public static byte[] compressToTargetSize(Bitmap bitmap, int targetKb) {
        return bitmap == null ? new byte[0] : toJpeg(compressToMaxSize(bitmap, targetKb * 1024), 90);
    }

    /** Copies the image file to destPath, then lets the media store index the copy; returns the copy. */
    public static File copyImageToGallery(String srcPath, String destPath) throws IOException {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        MediaScannerConnection.scanFile(hy.sohu.com.app.HyApp.getContext(), new String[]{destPath}, null, null);
        return dest;
    }

    /** Writes the bitmap as a JPEG to path (the gallery file named fileName), then lets the media store index it. */
    public static boolean saveBitmapToGallery(Bitmap bitmap, String path, String fileName) {
        if (!saveBitmapToFile(bitmap, 100, path)) {
            return false;
        }
        MediaScannerConnection.scanFile(hy.sohu.com.app.HyApp.getContext(), new String[]{path}, new String[]{"image/jpeg"}, null);
        return true;
    }

    /**
     * Draws text (white, grey shadow) and the logo above it into the bottom-right corner of the
     * mutable target. Sizes and margins are in pixels of a screen screenWidth wide and scale with
     * the target's width.
     */
    public static void addWatermark(Bitmap logo, Bitmap target, int screenWidth, String text, int marginRight, int marginBottom) {
        float scale = (float) target.getWidth() / screenWidth;
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(logo.getHeight() * scale / 2f);
        paint.setShadowLayer(2f * scale, 0f, 0f, Color.GRAY);
        float right = target.getWidth() - marginRight * scale;
        float bottom = target.getHeight() - marginBottom * scale;
        canvas.drawText(text, right - paint.measureText(text), bottom - paint.descent(), paint);
        float textTop = bottom - (paint.descent() - paint.ascent());
        canvas.drawBitmap(logo, null, new android.graphics.RectF(right - logo.getWidth() * scale, textTop - logo.getHeight() * scale, right, textTop), null);
    }

    /**
     * Draws the text of a photo-edit text sticker into a transparent bitmap: one line per line of
     * content, in the given color and font size (in pixels), with a small padding.
     */
    /**
     * Lays the view out at its own (wrap-content) size and draws it into a new bitmap; for views
     * that are not attached to a window, such as map marker views.
     */
    public static Bitmap viewToBitmap(android.view.View view) {
        int spec = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return BitmapUtil.fromView(view);
    }

    /** A width x height bitmap holding a rounded rectangle of the given color ("#RRGGBB"). */
    public static Bitmap createRoundRectBitmap(String color, int width, int height, float radius) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(color));
        new Canvas(bitmap).drawRoundRect(0, 0, width, height, radius, radius, paint);
        return bitmap;
    }

    /**
     * The picture of a text typed in the text dialog, in the dialog's text size (24sp, its et_input); the last argument
     * is the width of the dialog's side panels (EditTextDialogFragment.panelWidth), which the picture does not use.
     */
    public static Bitmap createEditTextBitmap(Context context, String content, int color, int panelWidth) {
        String text = content == null ? "" : content;
        int fontSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, context.getResources().getDisplayMetrics()));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(fontSize);
        String[] lines = text.split("\n", -1);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        int padding = Math.max(1, fontSize / 4);
        float maxWidth = 0;
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, paint.measureText(line));
        }
        int width = Math.max(1, (int) Math.ceil(maxWidth) + padding * 2);
        int height = Math.max(1, (int) Math.ceil(lineHeight * lines.length) + padding * 2);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        float y = padding - metrics.ascent;
        for (String line : lines) {
            canvas.drawText(line, padding, y, paint);
            y += lineHeight;
        }
        return bitmap;
    }

    private static byte[] toJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
