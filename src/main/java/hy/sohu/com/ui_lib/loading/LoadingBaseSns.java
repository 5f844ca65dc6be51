/*
 * Draws a loading spinner of two arcs on a canvas that turns once every 1832 ms. An endless
 * rotation drives the canvas, and for each arc a set runs a 916 ms grow step then a 916 ms shrink
 * step. When the long set ends, its listener commits both arcs and restarts both sets, so the pair
 * loops in step. startLoading and stopLoading build, start, end and discard the animators and are
 * tied to attach, detach and visibility. Measure, layout and draw call startAnimations to resume
 * animators that exist but are not running, and onSizeChanged centres the ring through
 * computeInsets.
 */
package hy.sohu.com.ui_lib.loading;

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

import androidx.annotation.NonNull;

import hy.sohu.com.ui_lib.R;

import unnamed.CubicBezierInterpolator;

/*
 *描述            加载圆圈
 */

public class  LoadingBaseSns extends View {
    public static final String TAG = "LoadingBaseSns";
    public static final long ROTATION_DURATION = 1832;
    public final static float LONG_SWEEP_ANGLE = 280.8f;
    public final static float LONG_SWEEP_OFFSET = 72;
    public final static float SHORT_SWEEP_ANGLE = 43.2f;
    public final static float SHORT_SWEEP_OFFSET = 14.4f;
    public final static int FULL_CIRCLE_DEGREES = 360;


    /**
     * Angles are in degrees for Canvas.drawArc, where 0 points right and angles grow clockwise.
     * previousStart begins at -90, the top of the ring, and is the base each grow step moves the
     * start from.
     */
    public static class ArcState {
        public float previousSweep = 0;
        public float previousStart = -90;
        public float startAngle = 0;
        public float sweepAngle = 0;

        public void reset() {
            startAngle = 0;
            previousSweep = 0;
            sweepAngle = 0;
            previousStart = -90;
        }

        /**
         * Called between cycles so the next grow step continues from where this one left the arc.
         */
        public void commit() {
            previousStart = startAngle;
            previousSweep = sweepAngle;
        }
    }

    public static final int STYLE_SQUARE = 0;
    public static final int STYLE_ROUND = 1;



    /**
     * Size in pixels used for any side not measured EXACTLY; a change takes effect on the next
     * measure pass.
     */
    public int loadingDiameter;

    /**
     * These fallbacks are returned as they are by TypedArray.getDimension, so they are pixels, not
     * dp.
     */
    public final static float DEFAULT_RING_RADIUS = 35;
    public final static int DEFAULT_DIAMETER = 150;
    public final static float DEFAULT_STROKE_WIDTH = 6;

    /**
     * Both stay 0 when the view is built without attributes, until their setters are called.
     */
    public float ringRadius;
    public float strokeWidth;

    /**
     * paint which paints the long sweep
     */
    public Paint longPaint;

    /**
     * paint which paints the short sweep
     */
    public Paint shortPaint;

    public int darkRingLightColor = 0;
    public int lightRingLightColor = 0;
    public int darkRingNightColor = 0;
    public int lightRingNightColor = 0;

    public int currentLongColor = 0;
    public int currentShortColor = 0;

    public ArcState longArc;
    public ArcState shortArc;

    public Rect bounds;
    /**
     * Distances from each edge of bounds to the oval the arcs are drawn on, set by computeInsets.
     */
    public float insetX;
    public float insetY;
    public float rotationAngle = 0F;

    public AnimatorSet longAnimator;
    public AnimatorSet shortAnimator;
    public Animator rotateAnimator;

    /**
     * Reused on every draw, so drawing allocates nothing.
     */
    public final RectF tempBounds = new RectF();

    /**
     * started guards against starting twice. stopped makes onDraw draw nothing and keeps the long
     * set's end listener from restarting the cycle.
     */
    public boolean started = false;
    public boolean stopped = false;

    ////////////////////////////////////////////////////////////////////
    //        STEP 0: Constructors and initialization            //
    ////////////////////////////////////////////////////////////////////

    public LoadingBaseSns(Context context) {
        this(context, null);
    }

    public LoadingBaseSns(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingBaseSns(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Paints must exist before the attribute setters below write stroke widths into them.
        initDefaults();
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingViewNew);
            setStrokeWidth(typedArray.getDimension(R.styleable.LoadingViewNew_stroke_width, DEFAULT_STROKE_WIDTH));
            setRingRadius(typedArray.getDimension(R.styleable.LoadingViewNew_ring_radius, DEFAULT_RING_RADIUS));
            setRingColors(typedArray.getColor(R.styleable.LoadingViewNew_darkRingColor_light, darkRingLightColor),
                    typedArray.getColor(R.styleable.LoadingViewNew_darkRingColor_night, darkRingNightColor),
                    typedArray.getColor(R.styleable.LoadingViewNew_lightRingColor_light, lightRingLightColor),
                    typedArray.getColor(R.styleable.LoadingViewNew_lightRingColor_night, lightRingNightColor));
            typedArray.recycle();
        }
        // setRingColors only stores colours, so this copies the light-mode pair into the paints.
        applyColors();
    }

    private void initDefaults() {
        longArc = new ArcState();
        shortArc = new ArcState();
        bounds = new Rect();
        longPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        longPaint.setStyle(Paint.Style.STROKE);
        shortPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shortPaint.setStyle(Paint.Style.STROKE);

        setRingStyle(STYLE_SQUARE);
        setLoadingViewDiamter(DEFAULT_DIAMETER);
        darkRingLightColor = getContext().getResources().getColor(R.color.default_long_ring_light);
        lightRingLightColor = getContext().getResources().getColor(R.color.default_short_ring_light);
        darkRingNightColor = getContext().getResources().getColor(R.color.default_long_ring_light);
        lightRingNightColor = getContext().getResources().getColor(R.color.default_short_ring_light);
    }

    public final void applyColors() {
        currentLongColor = darkRingLightColor;
        currentShortColor = lightRingLightColor;
        longPaint.setColor(currentLongColor);
        shortPaint.setColor(currentShortColor);
    }

    /**
     * Attached only to the long set. Both sets last 916 + 916 ms, so its end also marks the end of
     * the short cycle, and both are committed and restarted together.
     */
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // end() and cancel() both report onAnimationEnd, so callers set stopped first to keep
            // this from starting a new cycle.
            if (stopped) {
                return;
            }

            longArc.commit();
            shortArc.commit();
            longAnimator.start();
            shortAnimator.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };


    public Rect getBounds() {
        return bounds;
    }


    public RectF getTempBounds() {
        return tempBounds;
    }


    ////////////////////////////////////////////////////////////////////
    //                   STEP 2: Animation flow                     //
    ////////////////////////////////////////////////////////////////////

    public final AnimatorSet createSweepAnimator(ArcState arc, float offset, float maxSweep, float minSweep) {
        Animator grow = createGrowAnimator(arc, offset, maxSweep, minSweep);
        Animator shrink = createShrinkAnimator(arc, offset, maxSweep, minSweep);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(grow, shrink);
        return set;
    }

    public final ValueAnimator createGrowAnimator(final ArcState arc, final float offset, final float maxSweep, final float minSweep) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1)
                .setDuration(916);
        animator.setInterpolator(new CubicBezierInterpolator(0.37f, 0, 0.25f, 1));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float raw = (float) animation.getAnimatedValue();

                // The far end, start + sweep = previousStart + maxSweep, stays fixed while the
                // start moves forward. For the long arc (offset 208.8) at raw 0.5, the sweep is
                // 280.8 - 104.4 = 176.4 and the start is -90 + 104.4 = 14.4.
                float sweep = maxSweep - (raw * offset);
                float end = raw * offset + arc.previousStart;

                arc.sweepAngle = sweep;
                // Java's % keeps the sign, so the angle stays between -360 and 360, and drawArc
                // accepts negative angles.
                arc.startAngle = end % FULL_CIRCLE_DEGREES;

                invalidate();
            }
        });
        return animator;
    }

    public final ValueAnimator createShrinkAnimator(final ArcState arc, final float offset, final float maxSweep, final float minSweep) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1)
                .setDuration(916);
        animator.setInterpolator(new CubicBezierInterpolator(0.25f, 1, 0.25f, 1));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float raw = (float) animation.getAnimatedValue();
                // The start stays where the grow step left it, so only the far end moves. The long
                // sweep returns from 72 to 72 + 208.8 = 280.8, and the short one from 14.4 to
                // 43.2.
                float sweep = minSweep + (raw * offset);
                arc.sweepAngle = sweep;
                invalidate();
            }
        });
        return animator;
    }

    public final ValueAnimator createRotationAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1)
                .setDuration(ROTATION_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float raw = (float) animation.getAnimatedValue();
                // 太极位相旋转
                float angle = FULL_CIRCLE_DEGREES * raw;
                // raw 1 gives 360, which folds to 0, so each repeat restarts from the same angle
                // without a jump.
                rotationAngle = angle % FULL_CIRCLE_DEGREES;
                invalidate();
            }
        });
        return animator;
    }

    public final void setupAnimators() {
        rotateAnimator = createRotationAnimator();
        // offset is the gap between the two sweep sizes: 280.8 - 72 = 208.8 degrees for the long
        // arc and 43.2 - 14.4 = 28.8 for the short one.
        longAnimator = createSweepAnimator(longArc, LONG_SWEEP_ANGLE - LONG_SWEEP_OFFSET, LONG_SWEEP_ANGLE, LONG_SWEEP_OFFSET);
        shortAnimator = createSweepAnimator(shortArc, SHORT_SWEEP_ANGLE - SHORT_SWEEP_OFFSET, SHORT_SWEEP_ANGLE, SHORT_SWEEP_OFFSET);
        longAnimator.addListener(animatorListener);
    }

    ////////////////////////////////////////////////////////////////////
    //                   STEP 3: Animation control                  //
    ////////////////////////////////////////////////////////////////////

    public final void startAnimations() {
        // Does nothing after stopLoading, which nulls the animators, until startLoading rebuilds
        // them. It resumes animators left stopped by onSaveInstanceState, which clears started but
        // keeps them.
        if (rotateAnimator != null && longAnimator != null && shortAnimator != null) {
            if (!started) {
                if (longArc == null) {
                    longArc = new ArcState();
                    longArc.reset();
                }

                if (shortArc == null) {
                    shortArc = new ArcState();
                    shortArc.reset();
                }

                started = true;
                stopped = false;
                // Removing first keeps the listener from being registered twice, which would
                // restart the sets twice per cycle.
                longAnimator.removeListener(animatorListener);
                longAnimator.addListener(animatorListener);
                rotateAnimator.start();
                longAnimator.start();
                shortAnimator.start();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                               STEP 4: View overrides                               //
    ////////////////////////////////////////////////////////////////////////////////////////////////



    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == VISIBLE) {
            startLoading();
        } else {
            stopLoading();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        computeInsets(w, h);
        bounds.set(0, 0, w, h);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // startLoading returns early when started, so restoring a running view does not restart
        // it.
        startLoading();
        super.onRestoreInstanceState(state);
        return;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        boolean wasStopped = stopped;
        // Keeps the cancel callbacks from restarting the cycle. The previous value is put back
        // afterwards, and started is cleared so the next startAnimations resumes.
        stopped = true;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }

        if (longAnimator != null) {
            longAnimator.cancel();
        }

        if (shortAnimator != null) {
            shortAnimator.cancel();
        }

        stopped = wasStopped;
        started = false;
        return super.onSaveInstanceState();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs on every measure, layout and draw, so animators paused by onSaveInstanceState start
        // again once the view is laid out or drawn.
        startAnimations();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int DIAMTER = loadingDiameter;

        // wrap_content sides take loadingDiameter (150 px by default). An UNSPECIFIED side also
        // gets it.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DIAMTER, DIAMTER);
            return;
        }

        // For example, with the default diameter, width AT_MOST and height EXACTLY 300 give 150 ×
        // 300, and width EXACTLY 200 with height UNSPECIFIED gives 200 × 150.
        if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DIAMTER, heightSize);
            return;
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, DIAMTER);
            return;
        }

        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
            return;
        }

        if (widthMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, DIAMTER);
            return;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(DIAMTER, heightSize);
            return;
        }

        setMeasuredDimension(DIAMTER, DIAMTER);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        startAnimations();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoading();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoading();
    }


    @Override
    public void onDraw(Canvas canvas) {
        startAnimations();
        // The view stays blank while stopped.
        if (stopped) {
            return;
        }

        final Rect bounds = getBounds();
        // The rotation turns around the centre of bounds and is undone by restoreToCount, so it
        // affects only these arcs.
        final int saveCount = canvas.save();
        canvas.rotate(rotationAngle, bounds.exactCenterX(), bounds.exactCenterY());
        drawArcs(canvas, bounds);
        canvas.restoreToCount(saveCount);
    }

    public final void drawArcs(Canvas canvas, Rect bounds) {
        final RectF arcBounds = getTempBounds();
        arcBounds.set(bounds);
        // Insetting by insetX and insetY turns the view rectangle into the oval the arcs are drawn
        // on.
        arcBounds.inset(insetX, insetY);

        canvas.drawArc(arcBounds, longArc.startAngle, longArc.sweepAngle, false, longPaint);
        canvas.drawArc(arcBounds, longArc.startAngle, shortArc.sweepAngle, false, shortPaint);
    }

    /**
     * Only onSizeChanged calls this, so a new radius or stroke width changes the insets on the
     * next size change.
     */
    public void computeInsets(int width, int height) {
        float minEdge = (float) Math.min(width, height);
        float insetWidth;
        float insetHeight;

        if (minEdge < 0) {
            return;
        }

        // If the ring does not fit, the largest centred square is used, shrunk by half the stroke
        // so the line stays inside. For example, a 150×100 view with stroke 6 and radius 60 > 50
        // gives insetX 3 + 25 = 28 and insetY 3, a 94×94 oval.
        if (ringRadius > minEdge / 2) {
            insetWidth = (strokeWidth / 2) + (width - minEdge) / 2;
            insetHeight = (strokeWidth / 2) + (height - minEdge) / 2;
        } else {
            // Otherwise the oval is a centred square of side 2 × ringRadius: a 150×150 view with
            // radius 35 is inset 40 on each side, giving 70×70.
            insetWidth = (width / 2f) - ringRadius;
            insetHeight = (height / 2f) - ringRadius;
        }

        this.insetX = insetWidth;
        this.insetY = insetHeight;
    }


    /**
     * 设置暗色半径外圈以及亮色半径内圈的颜色.
     *
     * @param darkRingLightColor  暗色半径外圈颜色 亮模式
     * @param darkRingNightColor  暗色半径外圈颜色 黑暗模式
     * @param lightRingLightColor 明亮半径内圈颜色 亮暗模式
     * @param lightRingNightColor 明亮半径内圈颜色 暗暗模式
     */
    public void setRingColors(int darkRingLightColor, int darkRingNightColor, int lightRingLightColor, int lightRingNightColor) {
        // The paints keep their old colours until applyColors runs.
        this.darkRingLightColor = darkRingLightColor;
        this.darkRingNightColor = darkRingNightColor;
        this.lightRingLightColor = lightRingLightColor;
        this.lightRingNightColor = lightRingNightColor;
    }

    public void startLoading() {
        if (started) {
            return;
        }

        if (rotateAnimator != null && longAnimator != null && shortAnimator != null) {
            // animators are already set up
        } else {
            // reset the arcs and set up the animators
            longArc.reset();
            shortArc.reset();
            setupAnimators();
        }

        rotateAnimator.start();
        longAnimator.start();
        shortAnimator.start();
        started = true;
        stopped = false;
    }

    public void stopLoading() {
        // Set before end() so the end callback does not restart the sets. Listeners are then
        // removed and the animators dropped, so the next startLoading builds fresh ones.
        stopped = true;
        if (rotateAnimator != null) {
            rotateAnimator.end();
            rotateAnimator.cancel();
        }

        if (longAnimator != null) {
            longAnimator.end();
            longAnimator.cancel();
            longAnimator.removeAllListeners();
        }

        if (shortAnimator != null) {
            shortAnimator.end();
            shortAnimator.cancel();
            shortAnimator.removeAllListeners();
        }

        rotateAnimator = null;
        longAnimator = null;
        shortAnimator = null;
        started = false;
        // Resetting the angles and rotation makes the next start begin at the top with no tilt.
        if (longArc != null) {
            longArc.reset();
        }
        if (shortArc != null) {
            shortArc.reset();
        }
        rotationAngle = 0;
    }

    /**
     * 设置loading直径
     * @param diameter loading直径
     */
    public void setLoadingViewDiamter(int diameter) {
        this.loadingDiameter = diameter;
    }

    /**
     * 设置半径,即从圆心到较长扫描弧的距离
     * @param radius 从圆心到较长扫描弧的距离
     */
    public void setRingRadius(float radius) {
        this.ringRadius = radius;
    }

    /**
     * Values other than the two styles leave the caps unchanged.
     */
    public void setRingStyle(int ringStyle) {
        switch (ringStyle) {
            case STYLE_SQUARE:
                longPaint.setStrokeCap(Paint.Cap.SQUARE);
                shortPaint.setStrokeCap(Paint.Cap.SQUARE);
                break;
            case STYLE_ROUND:
                longPaint.setStrokeCap(Paint.Cap.ROUND);
                shortPaint.setStrokeCap(Paint.Cap.ROUND);
                break;
        }
    }

    /**
     * 设置线宽.
     *
     * @param strokeWidth 线宽
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        longPaint.setStrokeWidth(strokeWidth);
        shortPaint.setStrokeWidth(strokeWidth);
    }
}
