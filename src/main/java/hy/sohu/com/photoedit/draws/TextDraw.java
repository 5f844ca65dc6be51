/*
 * An element whose content is one line of text drawn with the element's paint. It is white, 48
 * pixels high, and sized from the font metrics.
 */
package hy.sohu.com.photoedit.draws;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import unnamed.BitmapCache;
import unnamed.ImageMatrix;

/**
 * An element showing one line of text.
 */
public class TextDraw extends DrawElement {
    public String text;

    public TextDraw(int drawType, BitmapCache cache, Matrix transform, Matrix saved, String text, float x, float y, ImageMatrix imageMatrix) {
        super(drawType);
        // A null text becomes an empty string, so measureText and drawText always get a string.
        // Empty text has width 0.
        this.text = text == null ? "" : text;
        paint.setColor(Color.WHITE);
        paint.setTextSize(48);
        // Colour and size are set before place, because place reads the content size from this
        // paint.
        place(saved, x, y, imageMatrix);
    }

    @Override
    public float getContentWidth() {
        return paint.measureText(text);
    }

    @Override
    public float getContentHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    public void drawContent(Canvas canvas) {
        // The baseline is put at minus ascent so that the top of the text meets y = 0 of the
        // content box, matching the height of descent minus ascent.
        canvas.drawText(text, 0, -paint.getFontMetrics().ascent, paint);
    }
}
