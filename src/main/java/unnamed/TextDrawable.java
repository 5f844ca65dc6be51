/*
 * An image draw layer that also carries text, its color and a measured text width, and can be
 * hidden. Drawing is skipped entirely while hidden, and copy builds a TransformDraw with this
 * layer's type, source, state, text, color and points.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import hy.sohu.com.photoedit.draws.ImageDraw;

public class TextDrawable extends ImageDraw {
    public int textWidth;
    public boolean hidden;
    public String text;
    public int textColor;

    /**
     * textWidth is measured once here; updateText changes the text without measuring it again.
     */
    public TextDrawable(BitmapCache cache, Matrix matrix, Matrix matrix1, String path, String text, int textColor, float width, float height, ImageMatrix imageMatrix) {
        super(100, cache, matrix, matrix1, path, width, height, imageMatrix);
        this.text = text;
        paint.setAntiAlias(true);
        this.textColor = textColor;
        measureText();
    }

    public void updateText(String newText, int newColor, String path) {
        this.text = newText;
        this.textColor = newColor;
        setImagePath(path);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!hidden) {
            super.draw(canvas);
        }
    }

    @Override
    public TransformDraw copy() {
        TransformDraw drawable = new TransformDraw(getDrawType(), source);
        drawable.state = drawState;
        // The matrix is copied so transforming the copy leaves this layer's matrix unchanged.
        drawable.matrix = new Matrix(drawMatrix);
        drawable.setLabel(this.text);
        drawable.setColor(this.textColor);
        drawable.setPoints(points);
        return drawable;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getText() {
        return text;
    }

    public int getTextWidth() {
        return textWidth;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final void measureText() {
        // The width counts the text with its tags left out.
        this.textWidth = TagTextUtil.getWidthIgnoringTags(this.text);
    }
}
