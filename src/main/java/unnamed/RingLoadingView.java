/*
 * Draws an animated loading ring: the canvas turns continuously while two arcs shrink and regrow,
 * all driven by ValueAnimators that call invalidate on each frame. A rotation animator loops
 * endlessly, and each arc has an AnimatorSet that plays a shrink phase then a grow phase; when the
 * primary set ends, its listener commits both arcs' angles and restarts both sets, so the arcs
 * advance every cycle. startAnimation and stopAnimation follow window attach, visibility and
 * detach, and stopAnimation discards the animators so the next start builds new ones. Measuring,
 * layout and drawing call startAnimators, which only restarts animators that still exist after
 * onSaveInstanceState cancelled them.
 */
package unnamed;

import hy.sohu.com.ui_lib.R;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆环loading.
 */
public abstract class RingLoadingView extends View {

    /**
     * Primary arc angles: the start phase shrinks the sweep from 280.8 by 208.8 to 72.0 and the
     * end phase grows it from 72.0 back to 280.8, since 72.0 + 208.8 = 280.8 joins the two phases.
     */
    private final float PRIMARY_START_ANGLE_OFFSET1_BOX = 72.0f;
    private final float PRIMARY_START_ANGLE_OFFSET2_BOX = 208.79999f;
    private final float PRIMARY_END_ANGLE_OFFSET2_BOX = 280.8f;

    /**
     * Same scheme for the secondary arc at a smaller scale: 43.2 shrinks by 28.8 to 14.4, then
     * grows back to 43.2.
     */
    private final float SECONDARY_START_ANGLE_OFFSET1_BOX = 14.4f;
    private final float SECONDARY_START_ANGLE_OFFSET2_BOX = 28.800001f;
    private final float SECONDARY_END_ANGLE_OFFSET2_BOX = 43.2f;

    /**
     * Canvas arc angles start at 3 o'clock and grow clockwise, so -90 puts the first arc start at
     * 12 o'clock.
     */
    private static final float MIN_START_FIELD = -90f;

    private static final Paint.Cap SQUARE = Paint.Cap.SQUARE;
    private static final Paint.Cap ROUND = Paint.Cap.ROUND;

    private static final int STYLE_SQUARE = 0;
    private static final int STYLE_ROUND = 1;

    /**
     * The rotation loop lasts exactly two sweep phases, 2 × 916 = 1832 ms, so one shrink-and-grow
     * cycle matches one full turn.
     */
    private static final long DURATION_ROTATE = 1832L;
    private static final long DURATION_SWEEP = 916L;

    /**
     * 背景轨道颜色.
     */
    public int currentTrackColor = 0;

    /**
     * 进度条当前颜色.
     */
    public int currentColor = 0;

    public Paint arcPaint;
    public Paint trackPaint;

    public float insetX;
    public float insetY;
    public float strokeWidth;

    public ArcState primaryArc;
    public ArcState secondaryArc;

    public Rect bounds;

    /**
     * Size in pixels that onMeasure uses for AT_MOST and UNSPECIFIED sides; initPaints sets 150.
     */
    public int diameter;

    public Animator rotateAnimator;
    /**
     * Each set plays a start and an end phase; only primaryAnimator carries animatorListener, so
     * it alone drives the restarts of both sets.
     */
    public AnimatorSet primaryAnimator;
    public AnimatorSet secondaryAnimator;

    // angle of rotating
    public float rotation = 0f;

    /**
     * Wanted ring radius in pixels; when it exceeds half the smaller side, updateInsets fits the
     * ring to the view instead.
     */
    public float ringRadius;

    /**
     * applyColors reads colorA for the arc and colorB for the track; setColors stores all four
     * styled colors here.
     */
    public int colorA = 0;
    public int colorB = 0;
    public int colorC = 0;
    public int colorD = 0;

    public RingLoadingView(Context context, AttributeSet attributeSet,
        int defStyle) {
        super(context, attributeSet, defStyle);

        initPaints();

        // With null attributes, strokeWidth and ringRadius stay 0 and the default colors from
        // initPaints are kept.
        if (attributeSet != null) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.LoadingViewNew);
            // getDimension returns pixels, and the fallbacks 6 and 35 are taken as pixels with no
            // density scaling.
            float strokeWidth = a.getDimension(R.styleable.LoadingViewNew_stroke_width, 6f);
            float ringRadius = a.getDimension(R.styleable.LoadingViewNew_ring_radius, 35);
            setStrokeWidth(strokeWidth);
            setRingRadius(ringRadius);
            // Arguments follow setColors' order, so colorA gets dark-light, colorC dark-night,
            // colorB light-light and colorD light-night; the getColor fallbacks are the resource
            // colors initPaints just loaded.
            setColors(a.getColor(R.styleable.LoadingViewNew_darkRingColor_light, colorA),
                    a.getColor(R.styleable.LoadingViewNew_darkRingColor_night, colorC),
                    a.getColor(R.styleable.LoadingViewNew_lightRingColor_light, colorB),
                    a.getColor(R.styleable.LoadingViewNew_lightRingColor_night, colorD));
            a.recycle();
        }
        // Must follow the attribute read, since it copies the final colorA and colorB into the
        // paints.
        applyColors();
    }

    public RingLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化画笔 loadingView 以及圆环位置.
     */
    private void initPaints() {
        primaryArc = new ArcState();
        secondaryArc = new ArcState();
        bounds = new Rect();

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置空心
        arcPaint.setStyle(Paint.Style.STROKE);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        // 设置转角的风格，square使线段两端延长出一小截，round线段会有半圆的弧度
        setRingStyle(STYLE_SQUARE);
        // loadingView 直径
        setLoadingViewDiamter(150);
        colorA = getContext().getResources().getColor(R.color.default_long_ring_light);
        colorB = getContext().getResources().getColor(R.color.default_short_ring_light);
        colorC = getContext().getResources().getColor(R.color.default_long_ring_light);
        colorD = getContext().getResources().getColor(R.color.default_short_ring_light);
    }

    /**
     * 设置画笔颜色.
     */
    public final void applyColors() {
        currentColor = colorA;
        currentTrackColor = colorB;
        arcPaint.setColor(currentColor);
        trackPaint.setColor(currentTrackColor);
    }

    public Rect getBounds() {
        return bounds;
    }

    //存储左上右下的数据，表示一个矩形
    public final RectF tempBounds = new RectF();

    public RectF getTempBounds() {
        return tempBounds;
    }

    public boolean running = false;

    public boolean stopped = false;

    //创建一个动画Set
    public final AnimatorSet createSweepAnimator(ArcState arc,final float previousSweepField,
        final float maxSweepField, final float previousiStartField) {

        final ValueAnimator startAnimator = createStartAnimator(arc, maxSweepField,
                previousSweepField, previousiStartField);

        final ValueAnimator endAnimator = createEndAnimator(arc, maxSweepField, previousSweepField,
                previousiStartField);

        final AnimatorSet set = new AnimatorSet();
        // The end phase starts from the sweep the start phase left, so the arc shrinks and then
        // regrows without a jump.
        set.playSequentially(startAnimator, endAnimator);

        return set;
    }

    /**
     * 创建旋转动画.
     */
    public final ValueAnimator createRotateAnimator() {
        final ValueAnimator rotateAnimator = ValueAnimator
                .ofFloat(0f, 1f)
                .setDuration(DURATION_ROTATE);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());

        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: an animated value of 0.25 gives 90 degrees; the modulo folds 1.0 back
                // to 0.
                rotation = 360f * ((Float) rotateAnimator.getAnimatedValue())
                        % 360f;
                invalidate();
            }
        });
        return rotateAnimator;
    }

    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // stopAnimation sets stopped first, so end events fired by its own end and cancel
            // calls return here instead of restarting.
            if (stopped) {
                return;
            }
            // Moves each arc's lastStart to where the start phase left it, so the next cycle
            // continues from there instead of jumping back.
            primaryArc.commit();
            secondaryArc.commit();

            primaryAnimator.start();
            secondaryAnimator.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * 启动动画.
     */
    public final void startAnimators() {
        // Only restarts animators that already exist and are idle; it never builds them, so before
        // the first startAnimation or after stopAnimation it does nothing.
        if (rotateAnimator != null
                && primaryAnimator != null
                && secondaryAnimator != null
                && !running) {

            if (primaryArc == null) {
                primaryArc = new ArcState();
                primaryArc.reset();
            }
            if (secondaryArc == null) {
                secondaryArc = new ArcState();
                secondaryArc.reset();
            }

            running = true;
            stopped = false;
            rotateAnimator.start();
            primaryAnimator.start();
            secondaryAnimator.start();
        }
    }

    /**
     * 画环.
     */
    public final void drawRing(Canvas c, Rect bounds) {
        // Reuses one RectF, so drawing each frame allocates nothing.
        RectF tempBounds = getTempBounds();

        tempBounds.set(bounds);
        // The insets from updateInsets shrink the full view bounds to the square the ring is drawn
        // in.
        tempBounds.inset(insetX, insetY);

        // useCenter false draws only the stroked arc, not a pie wedge.
        c.drawArc(tempBounds, primaryArc.start, primaryArc.sweep, false,
                arcPaint);
        c.drawArc(tempBounds, primaryArc.start, secondaryArc.sweep, false,
                trackPaint);
    }

    /**
     * 初始化动画.
     */
    public final void initAnimators() {
        // Builds fresh animators bound to the current primaryArc and secondaryArc objects; the
        // restart listener goes on the primary set only.
        rotateAnimator = createRotateAnimator();
        primaryAnimator = createSweepAnimator(primaryArc, PRIMARY_START_ANGLE_OFFSET2_BOX,
                PRIMARY_END_ANGLE_OFFSET2_BOX,
                PRIMARY_START_ANGLE_OFFSET1_BOX);

        secondaryAnimator = createSweepAnimator(secondaryArc, SECONDARY_START_ANGLE_OFFSET2_BOX,
                SECONDARY_END_ANGLE_OFFSET2_BOX,
                SECONDARY_START_ANGLE_OFFSET1_BOX);

        primaryAnimator.addListener(animatorListener);
    }

    public final ValueAnimator createStartAnimator(final ArcState arc,
            final float target, final float previousSweepField,
            final float previousiStartField) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION_SWEEP);

        valueAnimator.setInterpolator(new CubicBezierInterpolator(0.37f, 0, 0.25f, 1.0f));

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float lastStart = arc.lastStart;

                // Primary example at animated value 0.5: sweepField = 104.4, so sweep = 280.8 -
                // 104.4 = 176.4 and start sits 104.4 degrees past lastStart.
                final float sweepField = (Float) animation.getAnimatedValue() * previousSweepField;

                arc.sweep = target - sweepField;
                arc.start = (lastStart + sweepField) % 360.0f;

                invalidate();

            }
        });
        return valueAnimator;
    }

    public final ValueAnimator createEndAnimator(final ArcState arc,
            final float target, final float previousSweepField,
            final float previousiStartField) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION_SWEEP);
        valueAnimator.setInterpolator(new CubicBezierInterpolator(0.25f, 1, 0.25f, 1));

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Primary example at 0.5: sweep = 72.0 + 104.4 = 176.4, while start keeps the
                // value the start phase left.
                final float sweepField = (Float) animation.getAnimatedValue() * previousSweepField;

                arc.sweep = previousiStartField + sweepField;

                invalidate();
            }
        });
        return valueAnimator;
    }
    //在VIEW出现的时候调用
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }
    //控件的显示状态改变的时候调用的
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
    //当从窗口移除的时候调用的
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
    //进行绘制
    @Override
    public void onDraw(Canvas canvas) {
        // Drawing also restarts idle animators, such as after onSaveInstanceState cancelled them.
        startAnimators();

        // After stopAnimation nothing is drawn, leaving the view blank until the animation starts
        // again.
        if (!stopped) {
            Rect bounds = getBounds();
            int saveCount = canvas.save();
            // Rotating about the center of the full bounds turns the whole ring, so arc angles
            // stay relative to the spinning frame.
            canvas.rotate(rotation, bounds.exactCenterX(),
                    bounds.exactCenterY());
            drawRing(canvas, bounds);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        startAnimators();
    }
    //确定View的宽和高
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        startAnimators();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = diameter;
        int height = diameter;

        // Example with the default 150 px diameter: wrap_content on both sides measures 150 by
        // 150, while an exact width of 300 with wrap_content height gives 300 by 150.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, height);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, height);
        } else if (widthMode == MeasureSpec.EXACTLY
                && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
        } else if (widthMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, heightSize);
        } else {
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        startAnimation();

        super.onRestoreInstanceState(state);
    }

    //停止所有的动画
    @Override
    public Parcelable onSaveInstanceState() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (primaryAnimator != null) {
            // Cancelling an AnimatorSet also reports onAnimationEnd, which would restart both
            // sets; removing the listener first prevents that, and re-adding it keeps the restart
            // loop for the next start.
            primaryAnimator.removeListener(animatorListener);
            primaryAnimator.cancel();
            primaryAnimator.addListener(animatorListener);
        }
        if (secondaryAnimator != null) {
            secondaryAnimator.cancel();
        }
        // Lets startAnimators, called from draw, layout or measure, start the kept animators
        // again.
        running = false;
        return super.onSaveInstanceState();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Insets depend on the new size, and bounds covers the whole view; drawRing applies the
        // insets to a copy of it.
        updateInsets(w, h);

        bounds.set(0, 0, w, h);
    }

    /**
     * Updates the ring insets from the view size.
     *
     * @param width The control's width, in pixels.
     * @param height The control's height, in pixels.
     */
    public void updateInsets(int width, int height) {
        final float size = Math.min(width, height);
        if (size < 0) {
            return;
        }

        // Example with stroke 6: in a 200 by 100 view a radius of 35 fits, so insetX = 100 - 35 =
        // 65 and insetY = 50 - 35 = 15; a radius of 80 instead fills the centered 100 square,
        // giving insetX = 50 + 3 = 53 and insetY = 0 + 3 = 3.
        if (ringRadius > (size / 2.0f)) {
            // inset by the radius
            insetX = (width - size) / 2.0f + strokeWidth / 2.0f;
            insetY = (height - size) / 2.0f + strokeWidth / 2.0f;
        } else {
            insetX = width / 2.0f - ringRadius;
            insetY = height / 2.0f - ringRadius;
        }
    }

    /**
     * Sets the colors used in the ring.
     */
    public void setColors(int a, int b, int c, int d) {
        colorA = a;
        // b and c go to colorC and colorB, matching the constructor's argument order so that
        // colorB holds the light-light track color.
        colorC = b;
        colorB = c;
        colorD = d;
    }

    //开启动画
    public void startAnimation() {
        // Keeps already playing sets from being started a second time.
        if (running) {
            return;
        }

        if (rotateAnimator == null
                || primaryAnimator == null
                || secondaryAnimator == null) {
            // Arcs restart from -90 whenever new animators are built, which happens on the first
            // start and after every stopAnimation.
            primaryArc.reset();
            secondaryArc.reset();
            initAnimators();
        }

        rotateAnimator.start();
        primaryAnimator.start();
        secondaryAnimator.start();

        running = true;
        stopped = false;
    }

    //停止动画
    public void stopAnimation() {

        // 标记动画结束了
        stopped = true;
        if (rotateAnimator != null) {
            rotateAnimator.end();
            rotateAnimator.cancel();
        }
        // removeAllListeners drops animatorListener from the discarded sets; initAnimators
        // attaches it to the new ones.
        if (primaryAnimator != null) {
            primaryAnimator.end();
            primaryAnimator.cancel();
            primaryAnimator.removeAllListeners();
        }
        if (secondaryAnimator != null) {
            secondaryAnimator.end();
            secondaryAnimator.cancel();
            secondaryAnimator.removeAllListeners();
        }
        // Nulling forces startAnimation to rebuild the animators with reset arcs.
        rotateAnimator = null;
        primaryAnimator = null;
        secondaryAnimator = null;

        running = false;
        if (primaryArc != null) {
            primaryArc.reset();
        }
        if (secondaryArc != null) {
            secondaryArc.reset();
        }
        rotation = 0;
    }

    //设置loading直径大小
    public void setLoadingViewDiamter(int diamter) {
        this.diameter = diamter;
    }

    //设置loading圆环半径
    public void setRingRadius(float ringRadius) {
        this.ringRadius = ringRadius;
    }

    //设置loading样式
    public void setRingStyle(int cap) {
        // Unknown styles return below without touching either paint.
        Paint.Cap paintCap = SQUARE;
        switch (cap) {
        case STYLE_SQUARE:
            paintCap = SQUARE;
            break;
        case STYLE_ROUND:
            paintCap = ROUND;
            break;
        default:
            return;
        }
        arcPaint.setStrokeCap(paintCap);
        trackPaint.setStrokeCap(paintCap);
    }

    //设置线条宽度
    public void setStrokeWidth(float width) {
        // Kept in strokeWidth for updateInsets, which pulls the ring in by half of it.
        strokeWidth = width;
        arcPaint.setStrokeWidth(width);
        trackPaint.setStrokeWidth(width);
    }

    /**
     * 会记录一些旋转的角度信息
     */
    public static class ArcState {
        //上一次绘制sweep的角度
        public float lastSweep = 0.0f;
        //上一次绘制的角度
        public float lastStart = MIN_START_FIELD;
        //初始角度
        public float start = 0.0f;
        //sweep角度，从start角度开始绘制sweep长度的圆弧
        public float sweep = 0.0f;

        /**
         * Returns to the state of a new ArcState, with the start at 12 o'clock.
         */
        public void reset() {
            start = 0.0f;
            lastSweep = 0.0f;
            sweep = 0.0f;
            lastStart = MIN_START_FIELD;
        }

        /**
         * Called between cycles so the next start phase measures from the angles just drawn.
         */
        public void commit() {
            lastStart = start;
            lastSweep = sweep;
        }
    }
}
