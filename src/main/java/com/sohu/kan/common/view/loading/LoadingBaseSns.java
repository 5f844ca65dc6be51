/*
 * Draws an animated loading indicator made of two arcs on one ring, a long one in mDarkPaint and a
 * short one in mLightPaint, inside a canvas that spins once every 1832 ms. Each ring's angles live
 * in a Ring object, and two AnimatorSets, each a shrink phase then a grow phase, change those
 * angles. A listener on the dark set replays both sets after each cycle, so the arc's head moves
 * further round the ring every time. start() and stop() follow window attach and visibility.
 * continueStart(), run from measure, layout and draw, restarts animators that onSaveInstanceState
 * cancelled but did not discard.
 */
package com.sohu.kan.common.view.loading;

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
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;

public class LoadingBaseSns extends View {

    private static final String TAG = LoadingBaseSns.class.getSimpleName();

    /** total view size */
    private static final int DEFAULT_LOADINGVIEW_DIMENSION = 150;

    /** default center ring radius */
    private static final float DEFAULT_CENTER_RADIUS = 35.0f;

    /** default stroke width */
    private static final float DEFAULT_STROKE_WIDTH = 6.0f;

    private int loadingViewDimension;
    /**
     * Radius of the ring's stroke centre line in px; setInsets reads it to place the arc
     * rectangle.
     */
    private float ringCenterRadius;
    private float strokeWidth;

    private Paint mLightPaint;
    private Paint mDarkPaint;

    /**
     * Values for setRingStyle that pick the stroke cap of both paints.
     */
    static final int RING_STYLE_SQUARE = 0;
    static final int RING_STYLE_ROUND = 1;
    //长的环的默认颜色
    private int mDefaultLongRingLightColor = 0;
    /**
     * The four theme colors start as resource values in initData and can be replaced by XML
     * attributes or setLoadingColor; applyTheme copies two of them into the paints.
     */
    private int mDefaultShortRingLightColor = 0;
    private int mDefaultLongRingNightColor = 0;
    private int mDefaultShortRingNightColor = 0;

    //具体画笔使用的颜色
    private int mDarkPaintColor = 0;
    private int mLightPaintColor = 0;

    // size for background square
    private Rect mBounds;

    /**
     * Angle state for the long and the short arc; the animator listeners write to these and
     * drawRing reads them.
     */
    private Ring mDarkRing;
    private Ring mLightRing;

    /**
     * Built together by initAnimator and set to null together by stop(), so start() can test for
     * null to decide whether to rebuild all three.
     */
    private Animator mCanvasRotateAnimator;
    private AnimatorSet mDarkRingAnimatorSet;
    private AnimatorSet mLightRingAnimatorSet;

    // rotate flag for canvas 
    private float mRotation = 0;

    /**
     * The canvas rotation and each arc's start angle are kept in [0, 360) with this modulus.
     */
    private static final int DEGREE_360 = 360;

    // animator duration
    private static final long ANIMATOR_DURATION = 1832;

    /**
     * Each pair sets an arc's sweep range. The dark sweep shrinks from 280.8 to 72 and grows back,
     * a change of 208.8 degrees. The light sweep goes 43.2 to 14.4 and back, a change of 28.8.
     * Those differences are the currentArc values passed in initAnimator.
     */
    private static final float DARK_MAX_PROGRESS_ARC = 280.8f;
    private static final float DARK_MIN_PROGRESS_ARC = 72f;
    private static final float LIGHT_MAX_PROGRESS_ARC = 43.2f;
    private static final float LIGHT_MIN_PROGRESS_ARC = 14.4f;

    /**
     * Per instance. Each onSizeChanged of this view overwrites them.
     */
    private float strokeWidthInset;
    /**
     * Distances from the view edges to the arc rectangle, set by setInsets in onSizeChanged; later
     * setRingRadius or setStrokeWidth calls take effect only at the next size change.
     */
    private float strokeHeightInset;

    /**
     * A single rectangle reused by every drawRing call, so no object is allocated per frame.
     */
    public final RectF mTempBounds = new RectF();

    /**
     * mAnimatorStart blocks a second start while the animators run; mAnimatorStop makes onDraw
     * draw nothing and stops the end listener from replaying the sets.
     */
    private boolean mAnimatorStart = false;
    private boolean mAnimatorStop = false;

    public LoadingBaseSns(Context context) {
        this(context, null);
    }

    public LoadingBaseSns(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initData runs first, so the default colors and paints exist before the XML attributes are
     * read and used as fallbacks. With the shorter constructors attrs is null, so those defaults
     * stay.
     */
    public LoadingBaseSns(final Context context, AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
        if (attrs != null) {
            // attribute indices within LoadingViewNew
            final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadingViewNew);
            // Attributes are read by index within R.styleable.LoadingViewNew: 0 is stroke width, 1
            // is ring radius, 3 to 6 are the long light, long night, short light and short night
            // colors.
            setStrokeWidth(array.getDimension(0, DEFAULT_STROKE_WIDTH));
            setRingRadius(array.getDimension(1, DEFAULT_CENTER_RADIUS));
            setLoadingColor(
                    array.getColor(3, mDefaultLongRingLightColor),
                    array.getColor(4, mDefaultLongRingNightColor),
                    array.getColor(5, mDefaultShortRingLightColor),
                    array.getColor(6, mDefaultShortRingNightColor));
            array.recycle();
        }
        // setLoadingColor only stores colors, so the paints get them here.
        applyTheme();
    }

    /**
     * 将不同类型颜色做判断,选择其中一个类型
     */
    public final void applyTheme() {
        // When SnsUtil.isThemeDefaultSimple() returns false the night colors are used; otherwise
        // the light colors.
        if (!SnsUtil.isThemeDefaultSimple()) {
            mDarkPaintColor = mDefaultLongRingNightColor;
            mLightPaintColor = mDefaultShortRingNightColor;
        } else {
            mDarkPaintColor = mDefaultLongRingLightColor;
            mLightPaintColor = mDefaultShortRingLightColor;
        }
        mDarkPaint.setColor(mDarkPaintColor);
        mLightPaint.setColor(mLightPaintColor);
    }

    /**
     * Paints, rings and bounds are created here because the setters and applyTheme use them
     * without null checks.
     */
    private void initData() {
        // ring for dark and wight paint
        mDarkRing = new Ring();
        mLightRing = new Ring();

        // background square
        mBounds = new Rect();

        // dark paint
        mDarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDarkPaint.setStyle(Paint.Style.STROKE);

        // wight paint
        mLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLightPaint.setStyle(Paint.Style.STROKE);
        // Square caps are the default until setRingStyle is called again.
        setRingStyle(RING_STYLE_SQUARE);

        // loading view dimension
        setLoadingViewDiamter(DEFAULT_LOADINGVIEW_DIMENSION);

        // Loaded last; the constructor passes these as attribute fallbacks, and applyTheme uses
        // them when no attributes were given.
        mDefaultLongRingLightColor = getContext().getResources().getColor(R.color.default_long_ring_light);
        mDefaultShortRingLightColor = getContext().getResources().getColor(R.color.default_short_ring_light);
        mDefaultLongRingNightColor = getContext().getResources().getColor(R.color.default_long_ring_night);
        mDefaultShortRingNightColor = getContext().getResources().getColor(R.color.default_short_ring_night);
    }

    /**
     * use RING_STYLE_SQUARE or RING_STYLE_ROUND to change the stroke cap style
     * 
     * @param style
     *            it can be SQUARE and ROUND
     */
    public void setRingStyle(int style) {
        // Values other than the two style constants leave the caps as they are.
        switch (style) {
        case RING_STYLE_SQUARE:
            mDarkPaint.setStrokeCap(Paint.Cap.SQUARE);
            mLightPaint.setStrokeCap(Paint.Cap.SQUARE);
            break;
        case RING_STYLE_ROUND:
            mDarkPaint.setStrokeCap(Paint.Cap.ROUND);
            mLightPaint.setStrokeCap(Paint.Cap.ROUND);
            break;
        default:
            break;
        }
    }

    /**
     * set the long and short ring's colors for light and night themes.
     * Call applyTheme() afterwards to apply them to the paints.
     */
    public void setLoadingColor(int longRingLightColor, int longRingNightColor, int shortRingLightColor, int shortRingNightColor) {
        // Only stores the values; the paint colors change on the next applyTheme().
        mDefaultLongRingLightColor = longRingLightColor;
        mDefaultLongRingNightColor = longRingNightColor;
        mDefaultShortRingLightColor = shortRingLightColor;
        mDefaultShortRingNightColor = shortRingNightColor;
    }

    /**
     * set the stroke width for inner and outer ring. It has a default value as 6.0
     * 
     * @param width -
     *            unit for px
     */
    public void setStrokeWidth(float width) {
        // Both arcs share one stroke width. setInsets also reads it when the ring has to shrink to
        // fit the view.
        strokeWidth = width;
        mDarkPaint.setStrokeWidth(strokeWidth);
        mLightPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Only onMeasure reads this, as the size used for a side with an AT_MOST or UNSPECIFIED
     * measure spec.
     */
    public void setLoadingViewDiamter(int diameter) {
        this.loadingViewDimension = diameter;
    }

    /**
     * set the ring radius, default value is 35.0f
     * 
     * @param radius -
     *            unit for px
     */
    public void setRingRadius(float radius) {
        // setInsets uses it only at the next onSizeChanged.
        ringCenterRadius = radius;
    }

    public Rect getBounds() {
        return mBounds;
    }

    public RectF getTempBounds() {
        return mTempBounds;
    }

    /**
     * A side with an EXACTLY spec keeps its size; any other side takes loadingViewDimension. For
     * example, width EXACTLY 300 and height wrap_content gives 300 x 150, and both sides
     * wrap_content gives 150 x 150.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Restarts animators that onSaveInstanceState cancelled, if any are still held.
        continueStart();
        // wrap_content falls back to loadingViewDimension
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int finalWidth, finalHeight;
        finalWidth = finalHeight = loadingViewDimension;
        if ((widthMode == MeasureSpec.AT_MOST) && (heightMode == MeasureSpec.AT_MOST)) {
            setMeasuredDimension(finalWidth, finalHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(finalWidth, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, finalHeight);
        } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
        } else if (widthMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, finalHeight);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(finalWidth, heightSize);
        } else {
            setMeasuredDimension(finalWidth, finalHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        continueStart();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The insets must be computed before drawing, because drawRing shrinks the full bounds by
        // them.
        setInsets(w, h);
        mBounds.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If stop() has run, nothing is drawn.
        continueStart();
        if (!mAnimatorStop) {
            final Rect bounds = getBounds();
            int count = canvas.save();
            // Turns the whole drawing about the view centre by the canvas rotation animator's
            // angle; the save and restore keep the rotation from reaching later drawing.
            canvas.rotate(mRotation, bounds.exactCenterX(), bounds.exactCenterY());
            drawRing(canvas, bounds);
            canvas.restoreToCount(count);
        }
    }

    /**
     * Both arcs are drawn in the same inset rectangle, with angles measured clockwise from three
     * o'clock, so a start of -90 is twelve o'clock.
     */
    private void drawRing(Canvas canvas, Rect bounds) {
        RectF arcBounds = mTempBounds;
        arcBounds.set(bounds);
        // Shrinks the view bounds to the square or circle that setInsets worked out.
        arcBounds.inset(strokeWidthInset, strokeHeightInset);
        canvas.drawArc(arcBounds, mDarkRing.start, mDarkRing.sweep, false, mDarkPaint);
        // The light arc starts at the dark ring's start angle and uses the light ring's own sweep,
        // so the two arcs share a leading edge.
        canvas.drawArc(arcBounds, mDarkRing.start, mLightRing.sweep, false, mLightPaint);
    }

    /**
     * Only the dark set gets animatorListener; its end replays both sets, and both last the same
     * 1832 ms.
     */
    private void initAnimator() {
        mCanvasRotateAnimator = canvasRotateAnimator();
        mDarkRingAnimatorSet = arcProgressAnimation(mDarkRing, 208.79999f, DARK_MAX_PROGRESS_ARC, DARK_MIN_PROGRESS_ARC);
        mLightRingAnimatorSet = arcProgressAnimation(mLightRing, 28.800001f, LIGHT_MAX_PROGRESS_ARC, LIGHT_MIN_PROGRESS_ARC);
        mDarkRingAnimatorSet.addListener(animatorListener);
    }

    private ValueAnimator canvasRotateAnimator() {
        // One full turn per 1832 ms, which is the same time as one shrink-and-grow cycle of the
        // arcs, repeated without end at constant speed.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(ANIMATOR_DURATION);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The 0..1 fraction becomes degrees; for example 0.25 gives 90.
                mRotation = (((float) valueAnimator.getAnimatedValue()) * DEGREE_360) % DEGREE_360;
                invalidate();
            }
        });
        return valueAnimator;
    }

    /**
     * Plays the shrink phase and then the grow phase, each 916 ms, giving the 1832 ms cycle.
     */
    private AnimatorSet arcProgressAnimation(Ring ring, float currentArc, float maxArc, float minArc) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator reduceAnimator = reduceArcAnimator(ring, currentArc, maxArc, minArc);
        ValueAnimator incrementAnimator = riseArcAnimator(ring, currentArc, maxArc, minArc);
        animatorSet.playSequentially(reduceAnimator, incrementAnimator);
        return animatorSet;
    }

    /**
     * Shrink phase: the tail stays put and the head moves forward by currentArc while the sweep
     * drops from maxArc to maxArc - currentArc.
     */
    private ValueAnimator reduceArcAnimator(final Ring ring, final float currentArc, final float maxArc, final float minArc) {
        ValueAnimator reduceAnimator = ValueAnimator.ofFloat(0, 1).setDuration(916);
        reduceAnimator.setInterpolator(new CubicBezierInterpolator(0.37, 0.0, 0.25, 1.0));
        reduceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float startFrom = ring.starting;
                float endTo = maxArc;
                // For the dark ring at fraction 0.5 from starting -90: newValue is 104.4, sweep is
                // 280.8 - 104.4 = 176.4, and start is 14.4. At fraction 1, sweep reaches 72 and
                // start reaches 118.8.
                float newValue = (float) animation.getAnimatedValue() * currentArc;
                ring.sweep = endTo - newValue;
                ring.start = (startFrom + newValue) % DEGREE_360;
                invalidate();
            }
        });
        return reduceAnimator;
    }

    /**
     * Grow phase: start is left where the shrink phase ended, and the sweep grows from minArc by
     * currentArc. For the dark ring that is 72 to 280.8, the value the next shrink phase begins
     * from.
     */
    private ValueAnimator riseArcAnimator(final Ring ring, final float currentArc, final float maxArc, final float minArc) {
        ValueAnimator incrementAnimator = ValueAnimator.ofFloat(0, 1).setDuration(916);
        incrementAnimator.setInterpolator(new CubicBezierInterpolator(0.25, 1.0, 0.25, 1.0));
        incrementAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float startFrom = minArc;
                float newValue = (float) animation.getAnimatedValue() * currentArc;
                ring.sweep = startFrom + newValue;
                invalidate();
            }
        });
        return incrementAnimator;
    }

    /**
     * start is safe here (no repeat start) <BR>
     * a better way maybe to check the state of every animatorSet.
     * Here is a simple method
     */
    public void start() {
        if (!mAnimatorStart) {
            if (mCanvasRotateAnimator == null || mDarkRingAnimatorSet == null || mLightRingAnimatorSet == null) {
                // Puts the arcs back at twelve o'clock with zero sweep before a fresh build.
                mDarkRing.reset();
                mLightRing.reset();
                initAnimator();
            }
            mCanvasRotateAnimator.start();
            mDarkRingAnimatorSet.start();
            mLightRingAnimatorSet.start();
            mAnimatorStart = true;
            mAnimatorStop = false;
        }
    }

    public void stop() {
        // Set first so the onAnimationEnd that end() fires does not replay the sets.
        mAnimatorStop = true;
        if (mCanvasRotateAnimator != null) {
            mCanvasRotateAnimator.end();
            mCanvasRotateAnimator.cancel();
        }
        if (mDarkRingAnimatorSet != null) {
            mDarkRingAnimatorSet.end();
            mDarkRingAnimatorSet.cancel();
            mDarkRingAnimatorSet.removeAllListeners();
        }
        if (mLightRingAnimatorSet != null) {
            mLightRingAnimatorSet.end();
            mLightRingAnimatorSet.cancel();
            mLightRingAnimatorSet.removeAllListeners();
        }
        // Discarding the animators makes continueStart do nothing and makes the next start() build
        // new ones.
        mCanvasRotateAnimator = null;
        mDarkRingAnimatorSet = null;
        mLightRingAnimatorSet = null;
        mAnimatorStart = false;
        if (mDarkRing != null) {
            mDarkRing.reset();
        }
        if (mLightRing != null) {
            mLightRing.reset();
        }
        mRotation = 0;
    }

    /**
     * Starts kept animators that are not running, which happens after onSaveInstanceState
     * cancelled them. The listener is removed and then added again so it is attached exactly once.
     * After stop() the animators are null and this does nothing.
     */
    private void continueStart() {
        if (mCanvasRotateAnimator != null && mDarkRingAnimatorSet != null && mLightRingAnimatorSet != null && !mAnimatorStart) {
            if (mDarkRing == null) {
                mDarkRing = new Ring();
                mDarkRing.reset();
            }
            if (mLightRing == null) {
                mLightRing = new Ring();
                mLightRing.reset();
            }
            mAnimatorStart = true;
            mAnimatorStop = false;
            mDarkRingAnimatorSet.removeListener(animatorListener);
            mDarkRingAnimatorSet.addListener(animatorListener);
            mCanvasRotateAnimator.start();
            mDarkRingAnimatorSet.start();
            mLightRingAnimatorSet.start();
        }
    }

    /**
     * Attaching and showing the view start the animation; detaching and hiding stop it and discard
     * the animators.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any value other than VISIBLE, whether INVISIBLE or GONE, counts as hidden.
        if (visibility == VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    /**
     * Keeps the arcs going. When the dark set ends and the view is not stopped, restore() makes
     * each ring's current start the base of the next cycle, so the head moves 208.8 degrees
     * further each cycle.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!mAnimatorStop) {
                mDarkRing.restore();
                mLightRing.restore();
                mDarkRingAnimatorSet.start();
                mLightRingAnimatorSet.start();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * starting is the base start angle of the current cycle; start and sweep are what drawRing
     * uses. sweeping is written by restore() and reset() but not read in this class.
     */
    static class Ring {

        public float sweeping = 0f;

        public float starting = -90f;

        public float start = 0f;

        public float sweep = 0f;

        /**
         * Makes the angle reached at the end of a cycle the base for the next shrink phase.
         */
        public void restore() {
            starting = start;
            sweeping = sweep;
        }

        /**
         * -90 puts the first cycle's head at twelve o'clock.
         */
        public void reset() {
            start = 0f;
            sweeping = 0f;
            sweep = 0f;
            starting = -90f;
        }

    }

    /**
     * If the ring radius is more than half the shorter side, the arc fills the largest centred
     * square, inset by half the stroke so the stroke stays inside. For example, 200 x 100 with
     * radius 60 gives insets 53 and 3. Otherwise a circle of the given radius is centred; 150 x
     * 150 with radius 35 gives insets of 40.
     */
    public void setInsets(int width, int height) {
        final float minEdge = Math.min(width, height);

        float insetWidth;
        float insetHeight;

        if (minEdge < 0) {
            return;
        }

        if (ringCenterRadius > (minEdge / 2.0f)) {
            insetWidth = ((width - minEdge)) / 2.0f + strokeWidth / 2.0f;
            insetHeight = ((height - minEdge)) / 2.0f + strokeWidth / 2.0f;

        } else {
            insetWidth = width / 2.0f - ringCenterRadius;
            insetHeight = height / 2.0f - ringCenterRadius;
        }
        strokeWidthInset = insetWidth;
        strokeHeightInset = insetHeight;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // AnimatorSet.cancel() also calls onAnimationEnd on its listeners, so the stop flag is set
        // during the cancels to keep the listener from replaying the sets, and then put back.
        // mAnimatorStart is cleared so continueStart can start the kept animators again.
        boolean stopped = mAnimatorStop;
        mAnimatorStop = true;
        if (mCanvasRotateAnimator != null) {
            mCanvasRotateAnimator.cancel();
        }
        if (mDarkRingAnimatorSet != null) {
            mDarkRingAnimatorSet.cancel();
        }
        if (mLightRingAnimatorSet != null) {
            mLightRingAnimatorSet.cancel();
        }
        mAnimatorStop = stopped;
        mAnimatorStart = false;
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Restarts the animation after it was cancelled on save; start() runs only if
        // mAnimatorStart is false.
        start();
        super.onRestoreInstanceState(state);
    }
}
