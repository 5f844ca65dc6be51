/*
 * Draws one animated face inside text. Each draw asks EmojiGifCacheManager for the current frame
 * of the gif resource, sizes it to size pixels square and places it on the line. Nothing is cached
 * here, so every redraw shows whichever frame the manager holds at that moment.
 */
package com.sohu.kan.common.view.emotion.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.sohu.kan.common.view.emotion.EmojiGifCacheManager;

/**
 * An animated face: draws the current frame of the gif resource that EmojiGifCacheManager
 * decodes and advances for all registered views.
 */
public class GifSpanEmoji2 extends DynamicDrawableSpan {

    private final int resourceId;
    private final int size;
    private final int lineSpace;

    public GifSpanEmoji2(int resourceId, int size, int lineSpace) {
        super(DynamicDrawableSpan.ALIGN_BASELINE);
        this.resourceId = resourceId;
        this.size = size;
        this.lineSpace = lineSpace;
    }

    @Override
    public Drawable getDrawable() {
        Drawable frame = EmojiGifCacheManager.getInstance().getCurrentImage(resourceId);
        // Bounds are set on every call because the returned frame drawable may differ from one
        // call to the next.
        frame.setBounds(0, 0, size, size);
        return frame;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // With top 0, bottom 60, lineSpace 10 and size 40, transY is (60 - 10 - 0 - 40) / 2 = 5.
        int transY = top + (bottom - lineSpace - top - size) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
