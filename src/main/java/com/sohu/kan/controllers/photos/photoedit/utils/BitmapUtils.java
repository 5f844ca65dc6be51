/*
 * Renders a line of text to a tightly sized, transparent bitmap at a fixed size of 24sp, converted
 * to pixels for the display.
 */
package com.sohu.kan.controllers.photos.photoedit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.util.TypedValue;

/**
 * Bitmaps made for the photo editor.
 */
public class BitmapUtils {

    private static final float TEXT_SIZE_SP = 24;

    /**
     * The text drawn in one line, in the given colour, on a transparent bitmap just big enough.
     */
    public static Bitmap createBitmapFromString(Context context, String text, @ColorInt int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics()));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The width is the text's advance and the height is the font's ascent-to-descent span.
        // Each is at least 1 because Bitmap.createBitmap rejects a zero size, so empty text gives
        // a bitmap 1 pixel wide.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Placing the baseline at -ascent puts the font's ascent line on the bitmap's top edge.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
