/*
 * All members are static helpers. Most icon methods forward straight to IconBitmapFactory and
 * differ only in three ways: whether they return a Bitmap or a Drawable, whether the default
 * colour is used, and whether mask/marker or border arguments are passed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * Bitmap helpers: image bounds without decoding the pixels, a snapshot of a view, and the
 * icon-font glyphs of {@link IconBitmapFactory} under the names the pages use.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /** Width and height (outWidth/outHeight) of the image file; the pixels are not decoded. */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns null and only fills the bounds. For an
        // unreadable path outWidth/outHeight stay at -1, which BitmapSizeUtil's checks treat as
        // unknown.
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** Draws the view, at its current size, into a new bitmap that keeps transparency. */
    public static Bitmap fromView(View view) {
        // Math.max(1, ...) keeps createBitmap from throwing on a view that is not laid out yet
        // (width or height 0); such a view yields a 1x1 blank bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Detaches the bitmap from the canvas once drawing is done; the caller owns the returned
        // bitmap.
        canvas.setBitmap(null);
        return bitmap;
    }

    @Nullable
    public static Bitmap getIconBitmap(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        // getIconBitmap, createIconBitmap, getIconFontBitmap, createBitmap and createIcon all make
        // this identical call, so any of them may be used.
        return IconBitmapFactory.createIconBitmap(glyph, sizeDp, colorRes);
    }

    @Nullable
    public static Bitmap createIconBitmap(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        return IconBitmapFactory.createIconBitmap(glyph, sizeDp, colorRes);
    }

    @Nullable
    public static Bitmap getIconFontBitmap(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        return IconBitmapFactory.createIconBitmap(glyph, sizeDp, colorRes);
    }

    @Nullable
    public static Bitmap createBitmap(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        return IconBitmapFactory.createIconBitmap(glyph, sizeDp, colorRes);
    }

    @Nullable
    public static Bitmap createIcon(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        return IconBitmapFactory.createIconBitmap(glyph, sizeDp, colorRes);
    }

    /** In the icon font's default colour. */
    @Nullable
    public static Bitmap getBitmap(@StringRes int glyph, int sizeDp) {
        return IconBitmapFactory.createIconBitmap(glyph, sizeDp, IconBitmapFactory.DEFAULT_COLOR);
    }

    @Nullable
    public static Bitmap getBitmap(@StringRes int glyph, int sizeDp, @ColorRes int colorRes, int mask, Object marker) {
        // mask and marker are passed through untouched; what they do is decided inside
        // IconBitmapFactory.create.
        return IconBitmapFactory.create(glyph, sizeDp, colorRes, mask, marker);
    }

    @Nullable
    public static Bitmap getIconBitmapWithEffect(@StringRes int glyph, int sizeDp, @ColorRes int colorRes,
            @Nullable BorderStyle style) {
        // A null style is passed on as it is.
        return IconBitmapFactory.createIconWithBorder(glyph, sizeDp, colorRes, style);
    }

    @Nullable
    public static Drawable createIconFontDrawable(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        // This drawable comes from getIconDrawable and may be null. createIconDrawable below goes
        // through another factory method and is not marked @Nullable.
        return IconBitmapFactory.getIconDrawable(glyph, sizeDp, colorRes);
    }

    public static Drawable createIconDrawable(@StringRes int glyph, int sizeDp, @ColorRes int colorRes) {
        return IconBitmapFactory.createIconDrawable(glyph, sizeDp, colorRes);
    }
}
