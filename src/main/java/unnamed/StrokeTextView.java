/*
 * A text view that paints an outline behind its text. onDraw first draws the layout with the
 * view's own paint switched to stroke style, stroke width and stroke color. It then restores the
 * style and width, resets the color and lets the superclass draw the filled text on top. The two
 * setters store the value, push it into strokePaint, and invalidate the view to force a redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;

import androidx.appcompat.widget.AppCompatTextView;

public final class StrokeTextView extends AppCompatTextView {

    public final Paint strokePaint;
    public int strokeColor;
    /**
     * Starts at 0 until setStrokeWidth is called. onDraw takes the outline width from strokePaint,
     * not from this field.
     */
    public float strokeWidth;

    public StrokeTextView(Context context) {
        super(context);
        this.strokePaint = new Paint();
        this.strokeColor = Color.BLACK;
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
    }

    public final void setStrokeWidth(float value) {
        this.strokeWidth = value;
        this.strokePaint.setStrokeWidth(value);
        this.invalidate();
    }

    public final void setStrokeColor(int value) {
        this.strokeColor = value;
        this.strokePaint.setColor(value);
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        String text = this.getText().toString();
        // Only strokePaint's stroke width is used for drawing. The text itself is drawn with
        // getPaint().
        this.strokePaint.setTextSize(this.getTextSize());
        this.strokePaint.setColor(this.strokeColor);
        // Draw the outline first, then the regular text on top
        Layout layout = this.getLayout();
        if (layout != null) {
            TextPaint paint = this.getPaint();
            Paint.Style oldStyle = paint.getStyle();
            float oldWidth = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this.strokePaint.getStrokeWidth());
            paint.setColor(this.strokeColor);
            canvas.save();
            // Aligns the outline with the text the superclass will draw. For example, a view
            // baseline of 40 and a first-line baseline of 30 shift the layout down by 10, after
            // the left compound padding.
            canvas.translate((float)this.getCompoundPaddingLeft(),
                    (float)(this.getBaseline() - layout.getLineBaseline(0)));
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(oldStyle);
            paint.setStrokeWidth(oldWidth);
        }
        // The color was overwritten for the outline and never saved, so it is reset to the current
        // text color before the fill pass.
        this.getPaint().setColor(this.getCurrentTextColor());

        super.onDraw(canvas);
    }


}
