/*
 * Draws a fixed 25dp indicator that turns three dots into a spinning arc, with onDraw choosing
 * what to draw from the current Status. Callers use setProgress (0 to 1) to spread the dots,
 * setStatus(TOUCH_MOVE) with setDistance during a drag, LOADING for an arc that grows and then
 * rotates, and RESET for an arc that shrinks and falls back to DEFAULT or NONE. The loading and
 * reset frames advance mStartAngle and mSweepAngle themselves and schedule the next frame while
 * the status holds, so those fields carry the animation from one status to the next. Each frame
 * picks light or night paints from the theme check.
 */
package com.sohu.kan.common.view.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;

public class ProfileLoadingView extends View {

    /**
     * Gradient stop positions shared by all arc drawing; index 1 is rewritten each frame to
     * sweep/360, so the opaque end of the gradient lands on the arc's head, e.g. 316.8/360 = 0.88.
     */
    private float[] poss;
    private int[] colorsLight = {Color.parseColor("#00ffffff"),Color.parseColor("#ffffffff")};
    private int[] colorsNight = {Color.parseColor("#005e5e5e"),Color.parseColor("#ff5e5e5e")};
    private int useType;
    /**
     * Reused color pair for the drag arc; its opaque entry only changes when the alpha has not
     * dropped since the previous frame.
     */
    private int[] sweepGradientColor = new int[2];

    /**
     * Arc angles in Canvas degrees (0 at three o'clock, increasing clockwise); they persist
     * between frames and are reset by setStatus.
     */
    private float mStartAngle;
    private float mSweepAngle;


    /** 默认的可展开的三个点的位置 */
    private Point mDefaultCircle1, mDefaultCircle2, mDefaultCircle3;
    /** 默认的可展开的三个半径 */
    private int mDefaultRadius;
    /** 点展开后的三个圆中心点 */
    private Point mAnimatedCircle1, mAnimatedCircle2, mAnimatedCircle3;
    /** 点展开后的三个半径 */
    private int mAnimatedRadius;

    /**
     * Reused interpolated dot positions written by getPoints; the points array holds these same
     * three objects.
     */
    private Point mAnimatingCircle1, mAnimatingCircle2, mAnimatingCircle3;

    /**
     * 每个圆移动的偏移量
     */
    private int mX1, mY1, mX2, mY2, mX3, mY3;
    /**
     * 默认三个点的纵坐标
     */
    private int centerY;
    /**
     * mDistanceX 默认两个圆之间的距离，mDistanceY 累计的移动距离
     */
    private int mDistanceX, mDistanceY;
    private Point[] points;

    /**
     * Selects the onDraw branch; NONE draws nothing.
     */
    private Status status = Status.DEFAULT;
    private Paint mLightStrokePaint;
    private Paint mNightStrokePaint;
    private Paint mLightCirclePaint;
    private Paint mNightCirclePaint;
    private int mStrokeRadius;
    /**
     * Extra rotation in degrees added by setDistance during a drag, kept inside (-360, 360) by the
     * remainder.
     */
    private float mMoveAngle;
    /**
     * Drag distance at which the drag arc reaches full opacity.
     */
    private int dp_30;
    private RectF rect = new RectF();
    Matrix gradientMatrix = new Matrix();
    /**
     * Alpha of the previous drag frame, compared so the opaque color does not fade when the drag
     * distance shrinks.
     */
    private float preAlpha;

    public enum Status {
        DEFAULT,
        MOVING,
        MOVED,
        LOADING,
        RESET,
        TOUCH_MOVE,
        NONE
    }


    public ProfileLoadingView(Context context) {
        this(context, null, 0);
    }

    public ProfileLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The drag offset and angle are cleared unless the previous status was TOUCH_MOVE, so a status
     * set right after a drag keeps them. Every status except LOADING and RESET restarts the arc at
     * 233 degrees with no sweep, which lets those two continue from the current angles; TOUCH_MOVE
     * instead shows a 316.8-degree arc from 0. RESET and MOVING are not invalidated here:
     * setProgress redraws MOVING itself, and RESET starts drawing on the view's next redraw.
     */
    public void setStatus(Status status) {
        if (this.status != Status.TOUCH_MOVE) {
            mDistanceY = 0;
            mMoveAngle = 0;
        }
        this.status = status;

        if (status != Status.LOADING && status != Status.RESET) {
            mStartAngle = 233;
            mSweepAngle = 0;
        }

        if (status == Status.TOUCH_MOVE) {
            mStartAngle = 0;
            mSweepAngle = 316.8f;
        }

        if (status != Status.RESET && status != Status.MOVING) {
            invalidate();
        }
    }

    /**
     * All geometry is given in dp and converted to pixels once. With radius 2 and spacing 5, the
     * resting dots sit at x = 7, 16 and 25 dp on y = 12.5 dp; each spread dot adds a fixed offset,
     * so dot 1 moves by (+3.5, +9.5) to (10.5, 22), dot 2 by (-4.5, -7) to (11.5, 5.5) and dot 3
     * by (-1, +2.5) to (24, 15).
     */
    private void init(Context context, AttributeSet attrs) {
        mDefaultRadius = ScreenUtils.dp2Px(context, 2);
        mAnimatedRadius = ScreenUtils.dp2Px(context, 2);
        centerY = ScreenUtils.dp2Px(context,12.5f);
        mDistanceX = ScreenUtils.dp2Px(context,5);
        mX1 = ScreenUtils.dp2Px(context,3.5f);
        mY1 = ScreenUtils.dp2Px(context,9.5f);
        mX2 = ScreenUtils.dp2Px(context,4.5f);
        mY2 = ScreenUtils.dp2Px(context,7);
        mX3 = ScreenUtils.dp2Px(context,1);
        mY3 = ScreenUtils.dp2Px(context,2.5f);
        mStrokeRadius = ScreenUtils.dp2Px(context,10);
        dp_30 = ScreenUtils.dp2Px(context,30);
        mDefaultCircle1 = new Point(mDefaultRadius + mDistanceX,
                centerY);
        mDefaultCircle2 = new Point(mDefaultRadius * 3 + mDistanceX * 2,
                centerY);
        mDefaultCircle3 = new Point(mDefaultRadius * 5 + mDistanceX * 3,
                centerY);

        mAnimatedCircle1 = new Point(mX1 + mDefaultCircle1.x, mDefaultCircle1.y + mY1);
        mAnimatedCircle2 = new Point(mDefaultCircle2.x - mX2, mDefaultCircle2.y - mY2);
        mAnimatedCircle3 = new Point(mDefaultCircle3.x - mX3, mDefaultCircle3.y + mY3);

        mLightStrokePaint = new Paint();
        mLightStrokePaint.setAntiAlias(true);
        //设置线段衔接处具有弧度
        mLightStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        //设置画笔宽度
        mLightStrokePaint.setStrokeWidth(ScreenUtils.dp2Px(context,2));
        //设置画线开始点和结尾点是有弧度的
        mLightStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mLightStrokePaint.setStyle(Paint.Style.STROKE);

        // The gradient starts at position 0; its end stop is set on each frame.
        poss = new float[]{0, 1};


        mNightStrokePaint = new Paint();
        mNightStrokePaint.setAntiAlias(true);
        //设置线段衔接处具有弧度
        mNightStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        //设置画笔宽度
        mNightStrokePaint.setStrokeWidth(ScreenUtils.dp2Px(context,2));
        //设置画线开始点和结尾点是有弧度的
        mNightStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mNightStrokePaint.setStyle(Paint.Style.STROKE);


        mLightCirclePaint = new Paint();
        mLightCirclePaint.setAntiAlias(true);
        mLightCirclePaint.setStyle(Paint.Style.FILL);
        mLightCirclePaint.setColor(context.getResources().getColor(R.color.white));

        mNightCirclePaint = new Paint();
        mNightCirclePaint.setAntiAlias(true);
        mNightCirclePaint.setStyle(Paint.Style.FILL);
        mNightCirclePaint.setColor(context.getResources().getColor(R.color.Blk_11_night));


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is fixed at 25dp square whatever the parent's measure specs ask for, to match
        // the dp geometry built in init.
        setMeasuredDimension(ScreenUtils.dp2Px(getContext(), 25), ScreenUtils.dp2Px(getContext(), 25));
    }

    /**
     * Mutable position and radius holder; only getPoints fills in the radius.
     */
    public class Point {
        float x, y, radius;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public Point(float x, float y, float radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
        }

        public Point() {
        }
    }

    /**
     * Moves each dot linearly from its resting spot toward its spread spot by progress. Every call
     * writes into the same three Point objects and the same array, so a result is overwritten by
     * the next call. For progress 0.5, dot 1 lands at (7 + 1.75, 12.5 + 4.75) dp. Both radii are
     * 2dp, so the radius term does not change. Values outside 0..1 return null.
     */
    private Point[] getPoints(float progress) {
        if (progress > 1 || progress < 0) {
            return null;
        }
        if (points == null) {
            points = new Point[3];
        }

        if (mAnimatingCircle1 == null) {
            mAnimatingCircle1 = new Point();
        }
        mAnimatingCircle1.x = mDefaultCircle1.x + mX1 * progress;
        mAnimatingCircle1.y = mDefaultCircle1.y + mY1 * progress;
        mAnimatingCircle1.radius = mDefaultRadius - (mDefaultRadius - mAnimatedRadius) * progress;
        points[0] = mAnimatingCircle1;


        if (mAnimatingCircle2 == null) {
            mAnimatingCircle2 = new Point();
        }
        mAnimatingCircle2.x = mDefaultCircle2.x - mX2 * progress;
        mAnimatingCircle2.y = mDefaultCircle2.y - mY2 * progress;
        mAnimatingCircle2.radius = mDefaultRadius - (mDefaultRadius - mAnimatedRadius) * progress;
        points[1] = mAnimatingCircle2;

        if (mAnimatingCircle3 == null) {
            mAnimatingCircle3 = new Point();
        }
        mAnimatingCircle3.x = mDefaultCircle3.x - mX3 * progress;
        mAnimatingCircle3.y = mDefaultCircle3.y + mY3 * progress;
        mAnimatingCircle3.radius = mDefaultRadius - (mDefaultRadius - mAnimatedRadius) * progress;
        points[2] = mAnimatingCircle3;

        return points;
    }


    /**
     * progress 0-1
     *
     * @param progress
     */
    public void setProgress(float progress) {
        // Out-of-range values are ignored. Exactly 0 and exactly 1 map to the resting and spread
        // states; anything between switches to MOVING, recomputes the dots and redraws, because
        // setStatus skips the redraw for MOVING.
        if (progress > 1 || progress < 0) {
            return;
        }
        if (progress == 0) {
            setStatus(Status.DEFAULT);
        } else if (progress == 1) {
            setStatus(Status.MOVED);
        } else {
            setStatus(Status.MOVING);
            points = getPoints(progress);
            invalidate();
        }
    }

    /**
     * Takes a pixel delta during a drag. The arc turns back one degree per dp of delta, so a 10dp
     * delta subtracts 10 from mMoveAngle, while mDistanceY collects the raw pixels for the opacity
     * in drawTouchMove. It redraws in any status, but only TOUCH_MOVE uses these values.
     */
    public void setDistance(int distance) {
        mMoveAngle -= ScreenUtils.px2Dp(getContext(), distance) * 1;
        mDistanceY += distance;
        mMoveAngle %= 360;
        invalidate();
    }

    /**
     * Sets the mode directly, without a redraw, into NONE, which draws nothing. A type of 1 also
     * makes a finished reset end in NONE instead of the three dots.
     */
    public void setUseType(int type) {
        this.useType = type;
        status = Status.NONE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each branch draws one frame; LOADING and RESET schedule their own next frame.
        switch (status) {
            case DEFAULT:
                drawDefaultPoint(canvas);
                break;
            case MOVING:
                drawMoving(canvas);
                break;
            case LOADING:
                drawLoading(canvas);
                break;
            case MOVED:
                drawMoved(canvas, false);
                break;
            case RESET:
                drawReset(canvas);
                break;
            case TOUCH_MOVE:
                drawTouchMove(canvas);
            default:
                break;
        }
        super.onDraw(canvas);
    }

    /**
     * Draws the 316.8-degree arc around the middle dot, turned by the drag and faded in by the
     * drag distance.
     */
    private void drawTouchMove(Canvas canvas) {
        rect.left = mDefaultCircle2.x - mStrokeRadius;
        rect.top = mDefaultCircle2.y - mStrokeRadius;
        rect.right = mDefaultCircle2.x + mStrokeRadius;
        rect.bottom = mDefaultCircle2.y + mStrokeRadius;

        // Opacity grows with the accumulated drag: 15dp of travel out of 30dp gives 0.5 and an
        // alpha of 127, and beyond 30dp it stays at 255.
        float percent = Math.abs(mDistanceY) * 1f / dp_30;
        percent = Math.max(0, percent);
        percent = Math.min(1, percent);

        float alpha = percent * 255f;
        poss[1] = mSweepAngle * 1f / 360;
        Paint paint;
        SweepGradient gradient;
        if (SnsUtil.isThemeDefault()) {
            paint = mLightStrokePaint;
            int color0 = Color.argb(0 , 255, 255, 255);
            int color1 = Color.argb((int) alpha, 255, 255, 255);

            sweepGradientColor[0] = color0;
            // Update the opaque end only while the alpha has not dropped, so the arc keeps its
            // strongest tint when the drag reverses.
            if (preAlpha <= alpha) {
                sweepGradientColor[1] = color1;
            }
            gradient = new SweepGradient(mDefaultCircle2.x, mDefaultCircle2.y,
                    sweepGradientColor, poss);
        } else {
            paint = mNightStrokePaint;
            int color0 = Color.argb(0 , 94, 94, 94);
            int color1 = Color.argb((int) alpha, 94, 94, 94);

            sweepGradientColor[0] = color0;
            if (preAlpha <= alpha) {
                sweepGradientColor[1] = color1;
            }
            gradient = new SweepGradient(mDefaultCircle2.x, mDefaultCircle2.y,
                    sweepGradientColor, poss);
            paint.setShader(gradient);
        }
        preAlpha = alpha;
        gradientMatrix.reset();
        // The gradient is turned 6 degrees behind the arc start, so its transparent end sits just
        // before where the arc begins and follows the drag rotation.
        gradientMatrix.preRotate(mStartAngle - 6 + mMoveAngle, mDefaultCircle2.x, mDefaultCircle2.y);
        gradient.setLocalMatrix(gradientMatrix);
        paint.setShader(gradient);
        canvas.drawArc(rect, mStartAngle + mMoveAngle, mSweepAngle, false, paint);
    }

    /**
     * Shrinks the arc by 26.4 degrees per frame while moving its start by 52.8, so the head (start
     * plus sweep) keeps advancing 26.4 degrees per frame as the tail catches up; from a full
     * 316.8-degree arc this takes 12 frames at 40ms each. When the sweep is used up it switches to
     * NONE or DEFAULT depending on useType, and that switch redraws.
     */
    private void drawReset(Canvas canvas) {
        if (poss == null) {
            poss = new float[2];
        }
        rect.left = mDefaultCircle2.x - mStrokeRadius;
        rect.top = mDefaultCircle2.y - mStrokeRadius;
        rect.right = mDefaultCircle2.x + mStrokeRadius;
        rect.bottom = mDefaultCircle2.y + mStrokeRadius;
        if (mSweepAngle > 0) {
            mSweepAngle -= 26.4f;
            mSweepAngle %= 360;
            mStartAngle += 52.8f;
            mStartAngle %= 360;
            poss[1] = mSweepAngle * 1f / 360;
            Paint paint;
            SweepGradient gradient;
            if (SnsUtil.isThemeDefault()) {
                paint = mLightStrokePaint;
                gradient = new SweepGradient(mDefaultCircle2.x, mDefaultCircle2.y,
                        colorsLight, poss);
            } else {
                paint = mNightStrokePaint;
                gradient = new SweepGradient(mDefaultCircle2.x, mDefaultCircle2.y,
                        colorsNight, poss);
                paint.setShader(gradient);
            }

            gradientMatrix.reset();
            gradientMatrix.preRotate(mStartAngle - 6, mDefaultCircle2.x, mDefaultCircle2.y);
            gradient.setLocalMatrix(gradientMatrix);
            paint.setShader(gradient);
            canvas.drawArc(rect, mStartAngle, mSweepAngle, false, paint);
            // Schedule the next frame only while still resetting, so setting any other status
            // stops the loop.
            if (status == Status.RESET) {
                postInvalidateDelayed(40);
            }
        }  else {
            if (useType == 1) {
                setStatus(Status.NONE);
            } else {
                setStatus(Status.DEFAULT);
            }
        }
    }

    /**
     * First grows the arc from a fixed start of 233 degrees by 26.4 degrees per frame, reaching
     * 316.8 after 12 frames, while drawMoved hides the dots the arc passes. After that it holds
     * the sweep and rotates the start by 26.4 degrees per frame.
     */
    private void drawLoading(Canvas canvas) {
        if (poss == null) {
            poss = new float[2];
        }
        rect.left = mDefaultCircle2.x - mStrokeRadius;
        rect.top = mDefaultCircle2.y - mStrokeRadius;
        rect.right = mDefaultCircle2.x + mStrokeRadius;
        rect.bottom = mDefaultCircle2.y + mStrokeRadius;
        if (mSweepAngle < 316.8f) {
            mSweepAngle += 26.4f;
            mStartAngle = 233; // 固定起点
            // Show the remaining spread dots beneath the growing arc.
            drawMoved(canvas, true);
        } else {
            mStartAngle += 26.4f;
            mStartAngle %= 360;
            // Pin the sweep at exactly 316.8 even if the additions went past it.
            mSweepAngle = 316.8f;
        }

        poss[1] = mSweepAngle * 1f / 360;
        Paint paint;
        SweepGradient gradient;
        if (SnsUtil.isThemeDefault()) {
            paint = mLightStrokePaint;
            gradient = new SweepGradient(mDefaultCircle2.x, mDefaultCircle2.y,
                    colorsLight, poss);
        } else {
            paint = mNightStrokePaint;
            gradient = new SweepGradient(mDefaultCircle2.x, mDefaultCircle2.y,
                    colorsNight, poss);
            paint.setShader(gradient);
        }

        gradientMatrix.reset();
        gradientMatrix.preRotate(mStartAngle - 8, mDefaultCircle2.x, mDefaultCircle2.y);
        gradient.setLocalMatrix(gradientMatrix);
        paint.setShader(gradient);
        canvas.drawArc(rect, mStartAngle, mSweepAngle, false, paint);

        // The growing phase redraws every 40ms and the rotating phase every 30ms; leaving LOADING
        // stops the scheduling, and the current angles carry over into RESET.
        if (status == Status.LOADING) {
            if (mSweepAngle < 316.8f) {
                postInvalidateDelayed(40);
            } else {
                postInvalidateDelayed(30);
            }
        }
    }


    /**
     * Draws the interpolated dots from getPoints; nothing is drawn until setProgress has filled
     * points.
     */
    private void drawMoving(Canvas canvas) {
        if (points != null
                && points.length == 3) {
            Paint paint;
            if (SnsUtil.isThemeDefault()) {
                paint = mLightCirclePaint;
            } else {
                paint = mNightCirclePaint;
            }
            canvas.drawCircle(points[0].x, points[0].y, points[0].radius, paint);
            canvas.drawCircle(points[1].x, points[1].y, points[1].radius, paint);
            canvas.drawCircle(points[2].x, points[2].y, points[2].radius, paint);
        }
    }

    private void drawDefaultPoint(Canvas canvas) {
        Paint paint;
        if (SnsUtil.isThemeDefault()) {
            paint = mLightCirclePaint;
        } else {
            paint = mNightCirclePaint;
        }
        canvas.drawCircle(mDefaultCircle1.x, mDefaultCircle1.y, mDefaultRadius, paint);
        canvas.drawCircle(mDefaultCircle2.x, mDefaultCircle2.y, mDefaultRadius, paint);
        canvas.drawCircle(mDefaultCircle3.x, mDefaultCircle3.y, mDefaultRadius, paint);
    }

    /**
     * Draws the dots at their spread positions. With filter false, all three show (the MOVED
     * state). With filter true, as drawLoading uses it, the middle dot is skipped, and dots 3 and
     * 1 vanish once the sweep passes 126 and 255 degrees.
     */
    private void drawMoved(Canvas canvas, boolean filter) {
        Paint paint;
        if (SnsUtil.isThemeDefault()) {
            paint = mLightCirclePaint;
        } else {
            paint = mNightCirclePaint;
        }
        if (!filter)
            canvas.drawCircle(mAnimatedCircle2.x, mAnimatedCircle2.y, mAnimatedRadius, paint);
        if (!filter || mSweepAngle <= 126)
            canvas.drawCircle(mAnimatedCircle3.x, mAnimatedCircle3.y, mAnimatedRadius, paint);
        if (!filter || mSweepAngle <= 255)
            canvas.drawCircle(mAnimatedCircle1.x, mAnimatedCircle1.y, mAnimatedRadius, paint);
    }

}
