/*
 * Draws a circular progress indicator and animates it as the completed count grows toward a total.
 * Layout, XML attributes and setters fill the size, color and mode fields. initSize turns the view
 * size and radius into two rectangles, and initPaint turns the colors into four paints. onDraw
 * reads only these, plus startAngle and sweepAngle. setProcess, setTotal and finishProcess change
 * sweepAngle through an ObjectAnimator that calls setSweepAngle by name on each frame, easing with
 * ViscousFluidInterpolator.
 */
package com.sohu.kan.common.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.sohu.kan.R;

/**
 * 边框圆弧progress view，支持三种绘制样式：
 * draw_mode_stroke - 边框进度
 * draw_mode_center - 内圆填充进度
 * draw_mode_center_only - 仅内圆填充进度，无外部边框
 */
public class RoundLoadingView extends View {

    // 边框宽度
    private int mRoundStrokeWidth ;

    /**
     * View size from the last onSizeChanged; both stay 0 before the first layout, so the
     * rectangles start centred on the origin.
     */
    private int mCanvasWidth;
    private int mCanvasHeight;

    // 圆形大小
    private int mRoundRadius ;

    // 画笔
    private Paint mRoundPaint;
    // 外部边框画笔
    private Paint mRoundStrokePaint;
    // 背景画笔
    private Paint mRoundBackgroundPaint;
    // 外部非progress边框画笔
    private Paint mBorderStrokePaint;

    /**
     * Raw colors kept so initPaint can reapply them each time one setter changes a single color.
     */
    private int mRoundColor;
    private int mRoundStrokeColor;
    private int mRoundBackgroundColor;
    private int mBorderStrokeColor;

    // 进度外层边界的RectF对象
    private RectF mRectStroke;
    // 进度的RectF对象
    private RectF mRectCenter;

    // 动画时长
    private int mAnimDuration;
    // 动画
    private AnimatorSet mAnimatorSet;

    // 已完成进度
    private int process ;
    // 进度总量
    private int total;
    // 扫过的角度
    private float sweepAngle ;
    // 起始角度
    private int startAngle ;

    /**
     * Chooses one of the three branches in onDraw; a value from XML is stored as read, and any
     * value other than the three constants below draws nothing.
     */
    private int mDrawMode ;

    public static final int DRAW_MODE_STROKE = 0;

    public static final int DRAW_MODE_CENTER = 1;

    public static final int DRAW_MODE_CENTER_ONLY = 2;

    /**
     * Canvas angles run clockwise from the 3 o'clock position, so -90 starts the arc at 12
     * o'clock.
     */
    private static final int DEFAULT_START_ANGLE = -90;

    /**
     * Milliseconds used by setProcess for each step animation.
     */
    private static final int DEFAULT_DURATION = 400;

    private static final int DEFAULT_ROUND_COLOR = Color.parseColor("#33000000");

    private static final int DEFAULT_BACKGROUND_COLOR = Color.TRANSPARENT;

    private static final int DEFAULT_STROKE_COLOR = Color.parseColor("#33000000");

    private static final int DEFAULT_BORDER_COLOR = Color.TRANSPARENT;

    public RoundLoadingView(Context context) {
        this(context,null);
    }

    public RoundLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run after super so getContext() and the styled attributes are available.
        init(attrs,defStyleAttr);
    }

    /**
     * Defaults are written first so that, with no attributes, every field still has a value before
     * the paints and rectangles are built from them.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        // 先设置默认属性
        initDefault();

        if (attrs != null) {
            // Attributes come from the RoundLoadingView styleable, with defStyleAttr as the theme
            // default; each read falls back to the same default initDefault set.
            TypedArray atta = getContext().obtainStyledAttributes(attrs, R.styleable.RoundLoadingView, defStyleAttr, 0);
            mRoundRadius= atta.getDimensionPixelOffset(R.styleable.RoundLoadingView_roundRadius, 0);
            mRoundStrokeWidth = atta.getDimensionPixelOffset(R.styleable.RoundLoadingView_roundStrokeWidth, 0);
            mAnimDuration = atta.getInteger(R.styleable.RoundLoadingView_smoothDuration, DEFAULT_DURATION);

            //获取颜色属性
            mRoundColor = atta.getColor(R.styleable.RoundLoadingView_roundColor, DEFAULT_ROUND_COLOR);
            mRoundStrokeColor = atta.getColor(R.styleable.RoundLoadingView_roundStrokeColor, DEFAULT_STROKE_COLOR);
            mRoundBackgroundColor= atta.getColor(R.styleable.RoundLoadingView_roundBackgroundColor, DEFAULT_BACKGROUND_COLOR);

            process= atta.getInteger(R.styleable.RoundLoadingView_process, 0);
            total= atta.getInteger(R.styleable.RoundLoadingView_total, 0);
            mDrawMode = atta.getInteger(R.styleable.RoundLoadingView_draw_mode, DRAW_MODE_CENTER);
            startAngle = atta.getInteger(R.styleable.RoundLoadingView_startAngle, DEFAULT_START_ANGLE);
            sweepAngle = 0;
            mBorderStrokeColor = atta.getInteger(R.styleable.RoundLoadingView_borderStrokeColor, DEFAULT_BORDER_COLOR);
            //进行资源回收
            atta.recycle();
        }
        // Paints are created here with the stroke width just read, so the order initDefault,
        // attributes, initPaint matters: later width changes must go through setRoundStrokeWidth.
        initPaint();
        // At construction the canvas size is still 0, so this only allocates the rectangles;
        // onSizeChanged fills them properly.
        initSize();
    }

    /**
     * 初始化默认值
     */
    private void initDefault() {
        mRoundRadius = 0;
        mRoundStrokeWidth = 0;
        process = 0;
        total = 0;
        startAngle = DEFAULT_START_ANGLE;
        sweepAngle = 0;
        mAnimDuration = DEFAULT_DURATION;
        mRoundColor = DEFAULT_ROUND_COLOR;
        mRoundStrokeColor = DEFAULT_STROKE_COLOR;
        mRoundBackgroundColor = DEFAULT_BACKGROUND_COLOR;
        mDrawMode = DRAW_MODE_CENTER;
    }

    /**
     * 初始化绘图对象大小
     */
    private void initSize() {
        // Both rectangles are allocated together and then reused, so later calls only rewrite
        // their edges.
        if (mRectStroke == null) {
            mRectStroke = new RectF();
            mRectCenter = new RectF();
        }

        // 为圆心
        mRectCenter.left = (mCanvasWidth - mRoundRadius) / 2;
        // mRectCenter is a square of side mRoundRadius centred in the view, using integer
        // division; for a 100x80 view and radius 40 it spans left 30, top 20, right 70, bottom 60.
        mRectCenter.top = (mCanvasHeight - mRoundRadius) / 2;
        mRectCenter.right = (mCanvasWidth + mRoundRadius) / 2;
        mRectCenter.bottom = (mCanvasHeight + mRoundRadius) / 2;

        // 为外层边界
        mRectStroke.left = mRectCenter.left - mRoundStrokeWidth / 2;
        // mRectStroke grows by half the stroke width on each side, so a stroke drawn on it has its
        // inner edge on mRectCenter; width 5 gives 5 / 2 = 2 in int math.
        mRectStroke.top = mRectCenter.top - mRoundStrokeWidth / 2;
        mRectStroke.right = mRectCenter.right + mRoundStrokeWidth / 2;
        mRectStroke.bottom = mRectCenter.bottom + mRoundStrokeWidth / 2;
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {

        // Each paint is built once with its fixed style; only the color is refreshed on later
        // calls, which is what the color setters rely on.
        if (mRoundPaint == null) {
            mRoundPaint = new Paint();
            mRoundPaint.setAntiAlias(true);
            mRoundPaint.setStyle(Paint.Style.FILL);
        }
        mRoundPaint.setColor(mRoundColor);

        if (mRoundStrokePaint == null) {
            mRoundStrokePaint = new Paint();
            mRoundStrokePaint.setAntiAlias(true);
            mRoundStrokePaint.setStrokeJoin(Paint.Join.ROUND);
            mRoundStrokePaint.setStrokeWidth(mRoundStrokeWidth);
            mRoundStrokePaint.setStrokeCap(Paint.Cap.ROUND);
            mRoundStrokePaint.setStyle(Paint.Style.STROKE);
        }
        mRoundStrokePaint.setColor(mRoundStrokeColor);

        if (mRoundBackgroundPaint == null) {
            mRoundBackgroundPaint = new Paint();
            mRoundBackgroundPaint.setAntiAlias(true);
            mRoundBackgroundPaint.setStyle(Paint.Style.FILL);
        }
        mRoundBackgroundPaint.setColor(mRoundBackgroundColor);

        if(mBorderStrokePaint == null) {
            mBorderStrokePaint = new Paint();
            mBorderStrokePaint.setAntiAlias(true);
            mBorderStrokePaint.setStrokeJoin(Paint.Join.ROUND);
            mBorderStrokePaint.setStrokeWidth(mRoundStrokeWidth);
            mBorderStrokePaint.setStrokeCap(Paint.Cap.ROUND);
            mBorderStrokePaint.setStyle(Paint.Style.STROKE);
        }
        mBorderStrokePaint.setColor(mBorderStrokeColor);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All three modes share startAngle and sweepAngle; they differ in which rectangle and
        // paint show the progress.
        switch (mDrawMode) {
            // Stroke mode draws the progress arc in mRoundStrokePaint and the remaining arc in
            // mBorderStrokePaint, so the two always add up to a full circle.
            case DRAW_MODE_STROKE:
                //绘制背景(可透明)
                canvas.drawCircle(mRectCenter.centerX(), mRectCenter.centerY(), (mRectCenter.right-mRectCenter.left)/2f, mRoundBackgroundPaint);

                //画圆弧 ，画弧度
                canvas.drawArc(mRectCenter, startAngle, sweepAngle, false, mRoundStrokePaint);
                //画非弧度边界
                canvas.drawArc(mRectCenter, startAngle + sweepAngle, 360 - sweepAngle, false, mBorderStrokePaint);
                break;

            // Centre mode draws a full ring on the outer rectangle, fills the inner circle, then
            // draws the progress as a pie wedge, because useCenter is true.
            case DRAW_MODE_CENTER:
                //外部边框
                canvas.drawArc(mRectStroke, 0, 360, false, mRoundStrokePaint);
                //圆背景
                canvas.drawArc(mRectCenter, 0, 360, false, mRoundBackgroundPaint);
                //画圆弧 ，画的是饼图
                canvas.drawArc(mRectCenter, startAngle, sweepAngle, true, mRoundPaint);
                break;

            // Same as centre mode but without the outer ring.
            case DRAW_MODE_CENTER_ONLY:
                //圆背景
                canvas.drawArc(mRectCenter, 0, 360, false, mRoundBackgroundPaint);
                //画圆弧 ，画的是饼图
                canvas.drawArc(mRectCenter, startAngle, sweepAngle, true, mRoundPaint);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.mCanvasWidth = w;
        this.mCanvasHeight = h;

        // Recomputes the rectangles for the new size; the radius itself is not clamped here, only
        // in setRoundRadius.
        initSize();
    }

    public int getDrawMode() {
        return mDrawMode;
    }

    public void setDrawMode(int style) {
        int newStyle = style;
        // Every value other than DRAW_MODE_STROKE and DRAW_MODE_CENTER_ONLY becomes
        // DRAW_MODE_CENTER.
        if (style != DRAW_MODE_STROKE && style != DRAW_MODE_CENTER_ONLY) {
            newStyle = DRAW_MODE_CENTER;
        }

        this.mDrawMode = newStyle;
        postInvalidate();
    }

    public int getSmoothDuration(){
        return mAnimDuration;
    }

    public void setSmoothDuration(int smoothDuration){
       this.mAnimDuration = smoothDuration;
    }

    public int getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(int roundRadius) {
        this.mRoundRadius = roundRadius;

        // The radius is clamped to the smaller view dimension. Before layout both dimensions are
        // 0, so the radius is kept as given.
        if (mCanvasWidth > 0 && mCanvasHeight > 0
                && (mRoundRadius > mCanvasWidth || mRoundRadius > mCanvasHeight)) {
            // Example: a 100x80 view with radius 120 is clamped to 80, the smaller side.
            mRoundRadius = mCanvasWidth > mCanvasHeight ? mCanvasHeight : mCanvasWidth;
        }

        initSize();
        invalidate();
    }

    public int getRoundStrokeWidth() {
        return mRoundStrokeWidth;
    }

    public void setRoundStrokeWidth(int roundStrokeWidth) {
        this.mRoundStrokeWidth = roundStrokeWidth;
        // The paints keep the width set when they were created, so it is pushed to both stroke
        // paints here before the rectangles are resized.
        mRoundStrokePaint.setStrokeWidth(mRoundStrokeWidth);
        mBorderStrokePaint.setStrokeWidth(mRoundStrokeWidth);
        initSize();
        invalidate();
    }

    public int getRoundColor() {
        return mRoundColor;
    }

    public void setRoundColor(int roundColor) {
        this.mRoundColor = roundColor;
        initPaint();
        invalidate();
    }

    public int getRoundStrokeColor() {
        return mRoundStrokeColor;
    }

    public void setRoundStrokeColor(int roundStrokeColor) {
        this.mRoundStrokeColor = roundStrokeColor;
        initPaint();
        invalidate();
    }

    public int getRoundBackgroundColor() {
        return mRoundBackgroundColor;
    }

    public void setRoundBackgroundColor(int roundBackgroundColor) {
        this.mRoundBackgroundColor = roundBackgroundColor;
        initPaint();
        invalidate();
    }

    // 由属性动画通过反射调用
    public void setSweepAngle(float sweepAngle) {
        // Called on every animation frame; an unchanged angle skips the redraw.
        if (this.sweepAngle != sweepAngle) {
            this.sweepAngle = sweepAngle;
            invalidate();// 动画方式
        }
    }

    public int getTotal() {
        return total;
    }

    /**
     * Changing the total stops any running animation and empties the progress, so the next
     * setProcess animates from 0.
     */
    public void setTotal(int total) {
        cancelAnimation();
        this.process = 0;
        this.total = total;
        sweepAngle= 0;
        invalidate();
    }

    public void setProcess(int process) {
        // Zero resets at once, with no animation.
        if (process == 0) {
            cancelAnimation();
            this.process=process;
            sweepAngle = 0;
            invalidate();

        } else if (this.process <= process) {
            this.process = process;
            // 进度完成
            if (this.process >= total) {
                finishProcess();
            } else {
                cancelAnimation();
                // Example: total 200 and process 50 animate from the current sweepAngle to 90
                // degrees over mAnimDuration.
                initAnimation(this.process, mAnimDuration);
                startAnimation();
            }
        }
        //do nothing when the new process is smaller than the current one
    }

    public int getProcess() {
        return process;
    }

    //完成，直接将进度画满
    public void finishProcess(){
        // Clamps process to total, then fills the circle in a short fixed 100 ms animation.
        process= total;
        cancelAnimation();
        initAnimation(process,100);
        startAnimation();
    }

    private void startAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }

    private void initAnimation(int process,int animationLength){
        // total 0 is treated as complete, giving 360 and avoiding a division by zero; otherwise
        // the share of total is scaled to degrees.
        float endAngle = total == 0 ? 360 : (process * 1.0f / total) * 360;

        // Starting from the current sweepAngle rather than 0 lets a cancelled animation continue
        // from where it stopped; the property name must match setSweepAngle.
        ObjectAnimator smoothAnim = ObjectAnimator.ofFloat(this, "sweepAngle", sweepAngle, endAngle);
        smoothAnim.setDuration(animationLength);
        smoothAnim.setInterpolator(new ViscousFluidInterpolator());

        // A new AnimatorSet replaces the old one each time, so cancelAnimation must run first to
        // stop the previous one.
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(smoothAnim);
    }

    private void cancelAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    /**
     * Maps animation time to a curve that speeds up briefly and then slows toward the end.
     */
    public static class ViscousFluidInterpolator implements Interpolator {
        /** Controls the viscous fluid effect (how much of it). */
        private static final float VISCOUS_FLUID_SCALE = 8.0f;

        /**
         * Filled in the static block below because each value depends on viscousFluid(1.0f).
         */
        private static final float VISCOUS_FLUID_NORMALIZE;
        private static final float VISCOUS_FLUID_OFFSET;

        static {

            // scales viscousFluid(1.0f) to 1.0
            VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
            // account for very small floating-point error
            VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);
        }

        /**
         * The input is scaled by VISCOUS_FLUID_SCALE; below 1 after scaling it follows x minus (1
         * - e^-x). From 1 upward it starts at start and rises toward 1 along an exponential.
         */
        private static float viscousFluid(float x) {
            x *= VISCOUS_FLUID_SCALE;
            if (x < 1.0f) {
                x -= (1.0f - (float) Math.exp(-x));
            } else {
                float start = 0.36787944117f;
                x = 1.0f - (float) Math.exp(1.0f - x);
                x = start + x * (1.0f - start);
            }
            return x;
        }

        @Override
        public float getInterpolation(float input) {
            final float interpolated = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
            // The offset is added only to positive results, so an input of 0 still maps to exactly
            // 0 while 1 maps to 1.
            if (interpolated > 0) {
                return interpolated + VISCOUS_FLUID_OFFSET;
            }
            return interpolated;
        }
    }
}
