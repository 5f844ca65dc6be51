package com.sohu.kan.common.view.emotion.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Draws a face drawable in place of its text tag, size pixels square, on the text's baseline;
 * lineSpace is the extra line spacing the text view adds below each line.
 */
public class SpanEmoji extends DynamicDrawableSpan {

    private final Context context;
    private final int resourceId;
    private final int size;
    private final int lineSpace;
    private Drawable drawable;

    public SpanEmoji(Context context, int resourceId, int size, int lineSpace) {
        super(DynamicDrawableSpan.ALIGN_BASELINE);
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
        this.lineSpace = lineSpace;
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            drawable = context.getResources().getDrawable(resourceId);
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Centred on the text line, without the extra line space below it.
        int transY = top + (bottom - lineSpace - top - d.getBounds().bottom) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
