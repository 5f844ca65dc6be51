/*
 * A span that replaces its characters with a tag drawn from its Builder. getSize reports the tag's
 * width so the line leaves room for it. draw paints a rounded background around the text box at
 * the baseline and centres the builder's text inside it. The spanned characters themselves are
 * never drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned characters as a rounded tag: a filled background with its own text, sized by
 * the builder (fixed width, or text width plus horizontal padding).
 */
public class TextTagSpan extends ReplacementSpan {
    public final Context context;
    /**
     * The size and the drawing both read this builder each time, so changing its fields affects
     * later layouts and draws.
     */
    public final Builder builder;

    public TextTagSpan(Context context, Builder builder) {
        this.context = context;
        this.builder = builder;
    }

    /**
     * A copy of the line's paint is used so that its size and colour stay untouched. A textSize of
     * 0 or less keeps the line's own size. A colour string that Color.parseColor cannot read
     * throws.
     */
    private Paint textPaint(Paint base) {
        Paint paint = new Paint(base);
        paint.setAntiAlias(true);
        if (builder.textSize > 0) {
            paint.setTextSize(builder.textSize);
        }
        paint.setColor(Color.parseColor(builder.textColor));
        return paint;
    }

    /**
     * A positive width wins. Otherwise, for example, text measuring 40 px with 8 px padding on
     * each side gives 56.
     */
    private int tagWidth(Paint paint) {
        if (builder.width > 0) {
            return builder.width;
        }
        return (int) paint.measureText(builder.text) + builder.paddingLeft + builder.paddingRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left as it is, so the tag does not change the line's height.
        return tagWidth(textPaint(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint tp = textPaint(paint);
        Paint.FontMetrics metrics = tp.getFontMetrics();
        // The box runs from paddingTop above the ascent to paddingBottom below the descent. For
        // example, ascent -30, descent 8 and 4 px paddings put the top at y - 34 with a height of
        // 46.
        float textHeight = metrics.descent - metrics.ascent;
        float tagHeight = textHeight + builder.paddingTop + builder.paddingBottom;
        float tagTop = y + metrics.ascent - builder.paddingTop;
        int width = tagWidth(tp);

        Paint bg = new Paint();
        bg.setAntiAlias(true);
        bg.setColor(Color.parseColor(builder.bgColor));
        canvas.drawRoundRect(new RectF(x, tagTop, x + width, tagTop + tagHeight), builder.radius, builder.radius, bg);

        // The text is centred in the tag width. A fixed width narrower than the text makes it
        // start left of x.
        float textX = x + (width - tp.measureText(builder.text)) / 2;
        canvas.drawText(builder.text, textX, y, tp);
    }

    public static class Builder {
        /**
         * By default the background is transparent, the text is black and the text is empty.
         */
        public String bgColor = "#00000000";
        public String textColor = "#FF000000";
        public String text = "";
        public int width;
        public int textSize;
        public int paddingLeft;
        public int paddingRight;
        public int paddingTop;
        public int paddingBottom;
        public int radius;

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public int getPaddingLeft() {
            return paddingLeft;
        }

        public void setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
        }

        public void setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
        }

        public int getPaddingTop() {
            return paddingTop;
        }

        public void setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
        }

        public void setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }
    }
}
