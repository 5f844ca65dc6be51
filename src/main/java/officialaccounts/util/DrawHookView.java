/*
 * Animates a completion mark. Each onDraw advances a progress arc around a circle, and once the
 * arc passes 360 degrees it grows the two strokes of a check mark one pixel per frame. The view
 * reschedules itself every 10 ms until the second stroke is done, and reDraw zeroes every counter
 * to replay it.
 */
package officialaccounts.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sohu.kan.R;

/**
 * 画勾动画view
 */
public class DrawHookView extends View {

    private Paint paint = new Paint();

    /** 总动画时长 */
    private int duration;

    /** 背景颜色 */
    private int backgroundColor;

    /** 画笔大小，用于生成最外层原型 */
    private int paintSize;

    /** 画笔颜色 */
    private int lineColor;

    /** 当前进度 */
    private int progress;

    /** 第一根线的x点 */
    private int line1_x;
    /** 第一根线的y点 */
    private int line1_y;
    /** 第二根线的x点 */
    private int line2_x;
    /** 第二根线的y点 */
    private int line2_y;

    public DrawHookView(Context context) {
        this(context, null);
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public DrawHookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawHookView);
        // Attributes are read by position in the DrawHookView styleable, so its order must stay
        // duration, line color, background color, paint size; the colors are read as plain
        // integers.
        duration = typedArray.getInteger(0, 28);
        lineColor = typedArray.getInteger(1, 0xffffffff);
        backgroundColor = typedArray.getInteger(2, 0x00000000);
        paintSize = typedArray.getInteger(3, 5);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 360) {
            // Duration counts frames, not milliseconds. The step is 360/duration truncated, so the
            // default 28 gives 12 degrees per frame and the arc passes 360 on the 31st frame. A
            // duration of 0 gives Integer.MAX_VALUE and goes straight to the check, and a duration
            // above 360 gives a step of 0.
            progress = progress + (int) (360f / duration);
        }

        // 最外层圆的半径
        int radius = (getWidth() / 2 - paintSize);

        // 画最背景园
        paint.setColor(backgroundColor); // 设置圆环的颜色
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(radius, radius, radius, paint); // 画出圆环

        //整个view控件的中心点xy坐标
        int centerX = getWidth() / 2;
        int centerY = centerX;

        // 勾开始的x点（最低点的x）
        int cuttenY = centerX - getWidth() / 5;
        int cuttenLineY = centerY;

        // 画进度圆弧
        paint.setColor(getResources().getColor(InfoBuilder.getInstance().isLightTheme() ? R.color.white : R.color.Blk_1_night)); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(5); // 设置圆环的宽度
        RectF oval = new RectF(centerX - radius - 1, centerY - radius - 1, centerX + radius - 1, centerY + radius - 1); // 用于定义的圆弧的形状和大小的界限
        canvas.drawArc(oval, 90, progress, false, paint); // 根据进度画圆弧

        // 画勾
        if (progress > 360) {
            paint.setColor(getResources().getColor(InfoBuilder.getInstance().isLightTheme() ? R.color.white : R.color.Blk_1_night));
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getContext().getResources().getDisplayMetrics()));
            if (line1_x < radius / 3) {
                line1_x = line1_x + 1;
                line1_y = line1_y + 1;
            }
            canvas.drawLine(cuttenY, cuttenLineY, cuttenY + line1_x, cuttenLineY + line1_y, paint);

            // When the first stroke reaches radius/3, the second stroke starts from its end point,
            // and the first is pushed one past the limit so neither branch above runs for it
            // again.
            if (line1_x == radius / 3) {
                line2_x = line1_x;
                line2_y = line1_y;
                line1_x = line1_x + 1;
                line1_y = line1_y + 1;
            }
            // The second stroke then rises to the right one pixel per frame; with radius 45 it
            // runs from offset (15, 15) until x reaches 46.
            if (line1_x >= radius / 3 && line2_x <= radius) {
                line2_x = line2_x + 1;
                line2_y = line2_y - 1;
            }
            canvas.drawLine(cuttenY + line1_x - 1, cuttenLineY + line1_y, cuttenY + line2_x, cuttenLineY + line2_y, paint);
        }
        // During the arc phase line2_x stays 0, so frames keep coming; once it passes the radius,
        // no further frame is scheduled.
        if (line2_x <= radius) {
            postInvalidateDelayed(10); // 通过不断重绘 界面
        }
    }

    /**
     * 重画
     */
    public void reDraw() {
        progress = 0;
        line1_x = 0;
        line1_y = 0;
        line2_x = 0;
        line2_y = 0;
        invalidate();
    }
}
