/*
 * Draws an animated check mark: a ring sweeps around the circle, then the hook is drawn as two
 * strokes that grow one pixel per frame. Each onDraw moves the progress counters forward and posts
 * the next frame 10 ms later, until the second stroke is finished. reDraw resets all counters to
 * replay the animation.
 */
package com.sohu.kan.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class DrawHookView extends View {
    private int duration;
    private int lineColor;
    private int backgroundColor;
    private int paintSize;

    private int line1_x;
    private int line1_y;
    private int line2_x;
    private int line2_y;
    private int progress;

    private Paint paint = new Paint();

    public DrawHookView(Context context) {
        this(context, null);
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawHookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index in styleable order, with defaults of 28 frames for the
        // ring, white line, transparent background and size 5.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawHookView);
        duration = typedArray.getInteger(0, 28);
        lineColor = typedArray.getInteger(1, 0xffffffff);
        backgroundColor = typedArray.getInteger(2, 0x00000000);
        paintSize = typedArray.getInteger(3, 5);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw the arc
        if (progress <= 360) {
            // With the default duration the step is (int)(360/28) = 12 degrees, so progress climbs
            // 0, 12, ... 360 and then 372; the hook starts on the 31st frame, the first one past
            // 360.
            progress += (int) (360f / duration);
        }
        // Only the width is used, for both the radius and the centre, so the drawing assumes a
        // square view.
        int r = getWidth() / 2 - paintSize;
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, r, paint);
        // The hook starts one fifth of the width left of centre, at the centre's height.
        int startX = getWidth() / 2 - getWidth() / 5;
        int startY = getWidth() / 2;

        paint.setColor((getResources().getColor(Global.skin == ThemeUtility.Theme_Night ? R.color.Blk_1_night : R.color.white)));
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(5);

        RectF oval = new RectF(getWidth() / 2 - r - 1, getWidth() / 2 - r - 1,
                getWidth() / 2 + r - 1, getWidth() / 2 + r - 1);

        // The arc starts at 90 degrees (the bottom) and sweeps clockwise; any sweep of 360 or more
        // draws the full ring.
        canvas.drawArc(oval, 90, progress, false, paint);

        if (progress > 360) {
            paint.setColor((getResources().getColor(Global.skin == ThemeUtility.Theme_Night ? R.color.Blk_1_night : R.color.white)));
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getContext().getResources().getDisplayMetrics()));

            // draw first line
            if (line1_x < r / 3) {
                line1_x += 1;
                line1_y += 1;
            }


            canvas.drawLine(startX, startY, line1_x + startX, line1_y + startY, paint);

            // When the first stroke reaches r/3, its end point becomes the second stroke's start;
            // moving line1 past r/3 makes this branch run only once.
            if (line1_x == r / 3) {
                line2_x = line1_x;
                line2_y = line1_y;
                line1_x += 1;
                line1_y += 1;
            }

            // draw second line
            if (line1_x >= r / 3 && line2_x <= r) {
                line2_x += 1;
                line2_y -= 1;
            }

            canvas.drawLine(line1_x + startX - 1, line1_y + startY, line2_x + startX, line2_y + startY, paint);
        }


        // During the ring phase line2_x is still 0, so frames keep coming until the second stroke
        // ends.
        if (line2_x <= r) {
            postInvalidateDelayed(10);
        }

    }

   public void reDraw() {
        // Resetting progress and both stroke ends replays the whole animation from the first
        // frame.
        progress = 0;

        line1_x = 0;
        line1_y = 0;

        line2_x = 0;
        line2_y = 0;

        this.invalidate();
        }
}
