/*
 * Draws text with a coloured outline. onDraw first paints the text with a separate stroke Paint at
 * x 0 on the view's baseline, then lets AppCompatTextView draw the normal filled text over it.
 * Stroke colour and width live on that Paint, and their setters redraw the view.
 */
package hy.sohu.com.app.circle.map.view.widgets.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StrokeTextView extends AppCompatTextView {
    @NotNull
    public final Paint paint = new Paint();
    /**
     * Defaults to 0, which Android's Paint draws as a one-pixel hairline until setStrokeWidth is
     * called.
     */
    public float strokeWidth;
    public int strokeColor = Color.BLACK;

    public StrokeTextView(@NotNull Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        String text = getText().toString();
        // The text size is copied on every frame so the outline stays matched to any size change
        // made on the TextView.
        paint.setTextSize(getTextSize());


        paint.setColor(strokeColor);
        canvas.drawText(text, 0F, (float)this.getBaseline(), paint);


        // The outline is drawn first so the fill covers its inner half; resetting the fill colour
        // keeps the superclass from drawing with a stale colour.
        getPaint().setColor(getCurrentTextColor());
        super.onDraw(canvas);
    }

    public final void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;

        // onDraw sets the colour again each frame, so this mainly takes effect through invalidate.
        paint.setColor(strokeColor);
        this.invalidate();
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;

        paint.setStrokeWidth(strokeWidth);
        this.invalidate();
    }

    public StrokeTextView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Each constructor repeats the stroke style and anti-alias setup, because the paint is
        // never configured anywhere else.
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    public StrokeTextView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }
}
