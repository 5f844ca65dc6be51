/*
 * Animates a check mark inside a circle, advancing one step per onDraw. Each frame draws a circle
 * in circleColor and extends an arc that sweeps from the bottom. Once the arc passes 360 degrees,
 * each frame grows the hook's short stroke and then its long one, and a redraw is reposted every
 * 10 ms until the long stroke is done. The public counters carry progress between frames, and
 * reset zeroes them to replay the animation.
 */
package hy.sohu.com.ui_lib.toast.view;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;


public class DrawHookView extends View {
    public RectF arcRect = new RectF();
    public Paint paint = new Paint();

    public int hookDx, hookDy;
    public int hookRightX, hookRightY;
    public int sweepAngle;

    // default 28 frames.
    public int sweepFrames;
    public int radius;
    public int center;
    public int circleColor;
    public int hookWidth;
    public int startX;
    public int circlePadding;

    public DrawHookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawHookView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawHookView);
        sweepFrames = array.getInteger(R.styleable.DrawHookView_sweepFrames, 28);
        hookWidth = array.getInteger(R.styleable.DrawHookView_hookWidth, -1);
        circleColor = array.getInteger(R.styleable.DrawHookView_circleColor, 0);
        circlePadding = array.getInteger(R.styleable.DrawHookView_circlePadding, 5);
        array.recycle();
    }

    /**
     * Zeroes all progress so the next draw replays the sweep and hook from the start.
     */
    public void reset() {
        sweepAngle = 0;
        hookDx = 0;
        hookDy = 0;
        hookRightX = 0;
        hookRightY = 0;
        invalidate();
    }

    void sweepCircle(Canvas canvas, int center) {
        paint.setColor(getResources().getColor(R.color.hookColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);

        arcRect.set(center - radius - 1, center - radius - 1, center + radius - 1, center + radius - 1);
        canvas.drawArc(arcRect, 90, sweepAngle, false, paint);
    }

    void drawHook(Canvas canvas, int center) {
        // draw hook
        paint.setColor(getResources().getColor(R.color.hookColor));
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getContext().getResources().getDisplayMetrics()));

        // The short stroke grows 1 px down and right per frame up to radius / 3; a width of 100
        // and padding of 5 give radius 45, so it stops at 15.
        if (hookDx < radius / 3) {
            hookDx += 1;
            hookDy += 1;
        }

        canvas.drawLine(startX, center, startX + hookDx, center + hookDy, paint);

        // On the frame it arrives, the long stroke starts at the short stroke's end and hookDx
        // moves one past radius / 3, so neither block runs again.
        if (hookDx == radius / 3) {
            hookRightX = hookDx;
            hookRightY = hookDy;
            hookDx++;
            hookDy++;
        }

        // The long stroke climbs 1 px up and right per frame until hookRightX passes radius, which
        // ends the redraw loop in onDraw; before that both right coordinates are 0, so the line
        // below runs back to the hook's start.
        if (hookDx >= (radius / 3) && hookRightX <= radius) {
            hookRightX++;
            hookRightY--;
        }

        // draw right
        canvas.drawLine(startX + hookDx - 1, center + hookDy, startX + hookRightX, center + hookRightY, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(sweepAngle <= 360) {
            // The default of 28 frames gives (int) 12.86 = 12 degrees per frame, so the sweep
            // passes 360 on frame 31.
            sweepAngle += (int) (360.0F / sweepFrames);
        }

        radius = getWidth() / 2 - circlePadding;
        paint.setColor(circleColor);
        paint.setAntiAlias(true);
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);

        center = getWidth() / 2;

        // the hook starts left of the center
        startX = center - getWidth() / 5;
        sweepCircle(canvas, center);

        if(sweepAngle > 360) {
            drawHook(canvas, center);
        }

        if(hookRightX <= radius) {
            postInvalidateDelayed(10);
        }
    }
}
