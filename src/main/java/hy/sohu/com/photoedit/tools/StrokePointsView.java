/*
 * A view of five brush sizes drawn as dots that grow from top to bottom, with the selected one in
 * white. A touch released over the column picks the dot under it and reports its index.
 * setSelectedIndex clamps the index to 1 to 5 and redraws.
 */
package hy.sohu.com.photoedit.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.IndexListener;

/**
 * A column of brush sizes drawn as dots growing from top to bottom; a tap picks one and tells
 * the listener its index (1 = thinnest).
 */
public class StrokePointsView extends View {
    public static final int COUNT = 5;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public IndexListener listener;
    public int selectedIndex = 1;

    public StrokePointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStrokeChangeListener(IndexListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        // Out-of-range values are clamped. For example, 0 becomes 1 and 9 becomes 5.
        selectedIndex = Math.max(1, Math.min(COUNT, index));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The height is split into five cells, each dot centred in its own cell. For example, at
        // 60 by 500 the cells are 100 high and the largest radius is 30. Dot 1 has radius 6 at y
        // 50, and dot 5 has radius 30 at y 450.
        float cell = getHeight() / (float) COUNT;
        float maxRadius = Math.min(getWidth(), cell) / 2f;
        for (int i = 1; i <= COUNT; i++) {
            paint.setColor(i == selectedIndex ? Color.WHITE : 0x80ffffff);
            canvas.drawCircle(getWidth() / 2f, cell * (i - 0.5f), maxRadius * i / COUNT, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The cell is the touch height divided by the cell height, plus 1. For example, y 250
            // in a 500-high view gives 1 + 2 = 3. A touch above the top truncates to 1, and one
            // below the bottom is clamped to 5.
            setSelectedIndex(1 + (int) (event.getY() / (getHeight() / (float) COUNT)));
            if (listener != null) {
                // The listener is told on every release, even when the index did not change.
                listener.onIndexChanged(selectedIndex);
            }
            performClick();
        }
        // Every event is consumed, so the release reaches this view after the down that started
        // it.
        return true;
    }
}
