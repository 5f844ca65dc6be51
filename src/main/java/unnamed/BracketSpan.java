/*
 * Each span reserves the drawable's width plus padding on both sides and draws the picture shifted
 * right by one padding. This keeps neighbouring emoticons from touching.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

/**
 * Shows an emoticon written as "[name]" in the text as its picture: size px square, with padding
 * px on each side.
 */
public class BracketSpan extends ImageSpan {
    private final int padding;

    public BracketSpan(Context context, int resId, int size, int padding) {
        // ALIGN_BOTTOM lines the picture's bottom up with the bottom of the line, not with the
        // text baseline.
        super(sized(context, resId, size), ImageSpan.ALIGN_BOTTOM);
        this.padding = padding;
    }

    /**
     * A drawable that cannot be found stays null and is handed to ImageSpan as it is.
     */
    private static Drawable sized(Context context, int resId, int size) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: size 48 and padding 4 reserve 4 + 48 + 4 = 56 px.
        return super.getSize(paint, text, start, end, fm) + 2 * padding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Moving x right by one padding centres the picture in the widened slot.
        super.draw(canvas, text, start, end, x + padding, top, y, bottom, paint);
    }
}
