/*
 * Draws a pull-to-refresh indicator that shows either a downward chevron arrow or, while loading,
 * two stacked arcs spinning inside the view. Callers turn the whole view between 0 and 180 degrees
 * with setPullDistance, flipArrowDown and resetArrow, then collapse() shrinks the arrow and
 * switches to the arc animation. Loading begins with mainArcSet growing both arcs once. When it
 * ends, it starts an endless canvas spin and two rotate-then-expand arc sequences that restart
 * through endListener. Animator update listeners write the ArcState angles and rotationAngle,
 * onDraw reads them, and resetAnimations stops everything and returns to the arrow.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.DefaultHeaderAndFooterCreator.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import hy.sohu.com.ui_lib.R;

import unnamed.CubicBezierInterpolator;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public class DefaultFooterAndHeaderView extends View {
    /**
     * Kept as a field so resetAnimations can end and cancel a collapse that is still running.
     */
    private ValueAnimator collapseAnimator;

    //静态变量
    public static final String VIEW_TAG = "pullToRefreshLoadingView";
    /**
     * One full canvas turn in milliseconds; it equals the two 916 ms phases of each arc sequence,
     * so a spin lap and an arc cycle take the same time.
     */
    public static final long SPIN_DURATION = 1832L;


    /**
     * Used as degrees, not pixels: the smallest sweep the dark arc shrinks to in its rotate phase,
     * and the sweep its expand phase starts from.
     */
    public static final float ARROW_LENGTH = 22;
    /**
     * Likewise in degrees: the smallest sweep of the light arc.
     */
    public static final float ARROW_STROKE = 6.4f;
    /**
     * Sweep the light arc reaches after the entry animation and at the end of each expand phase.
     */
    public static final float ARC_SWEEP_MIN = 43.2f;
    /**
     * Sweep the dark arc reaches after the entry animation and at the end of each expand phase.
     */
    public static final float ARC_SWEEP_MAX = 280.8f;
    /**
     * Arrow geometry in pixels; setLocation recomputes its positions on every arrow draw.
     */
    public ArrowState arrow;

    //加载动画的两个加载弧
    private ArcState darkArc;
    /**
     * Written by the animator listeners and read by drawLoadingArcs, which uses only darkArc's
     * start angle for both arcs.
     */
    private ArcState lightArc;

    //画笔
    private Paint darkPaint;
    private Paint lightPaint;

    //画布整体旋转角度
    private float rotationAngle = 0F;

    private long maxDuration = Long.MAX_VALUE;

    //动画对象
    private Animator spinAnimator = null;
    private AnimatorSet mainArcSet = null;
    private AnimatorSet firstArcSet = null;
    private AnimatorSet secondArcSet = null;
    /**
     * Set before resetAnimations ends the animators, so the end callbacks they fire do not restart
     * the arc loop; cleared by startAnimations.
     */
    private boolean isStopped = false;
    /**
     * Makes repeated startAnimations calls no-ops, for example on each collapse frame after the
     * threshold.
     */
    private boolean isStarted = false;

    //最外围圆圈边框
    private static float insetX;
    /**
     * Static, so every instance shares them and they hold the values of whichever instance
     * updateInsets ran for last.
     */
    private static float insetY;
    /**
     * Full view rectangle set in onSizeChanged; the loading canvas rotates around its center.
     */
    private Rect bounds;
    /**
     * Reused each frame so drawLoadingArcs allocates nothing while animating.
     */
    private RectF arcBounds = new RectF();

    //流程控制
    private float pullDistance;//下拉高度
    /**
     * True after animateArrowUp sets rotation back to 0, false after flipArrowDown2 turns the view
     * to 180; setPullDistance reads it.
     */
    private boolean isRotated;//箭头是否处于初始方向
    /**
     * Chooses the onDraw branch: false draws the arrow, true draws the rotating arcs.
     */
    private boolean isLoading = false;//是否处于加载状态

    //自定义属性赋值
    public int defaultDiameter = 20;//直径，默认20dp
    /**
     * In dp; converted to pixels for both paints and used as the fallback when XML gives no stroke
     * width.
     */
    private float strokeWidthDp = 3;
    public int loadingDiameter;
    private int darkColorRes;
    private int lightColorRes;
    private int darkNightColorRes;
    private int lightNightColorRes;

    /**
     * Called about one second after startCollapseAnimation begins.
     */
    private RefreshListener refreshListener;

    public interface RefreshListener {
        void onRefreshAnimExecuted();
    }

    private float getCurrentHeight(){return this.pullDistance;}
    private Context context;
    /**
     * Each constructor assigns context before init, because init uses it for density conversion
     * and styled attributes.
     */
    public DefaultFooterAndHeaderView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public DefaultFooterAndHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public DefaultFooterAndHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultFooterAndHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init(attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 手动清理动画
        resetAnimations();
    }

    //-----------------------------------静态内部类--------------------------------------
    public static class ArrowState {

        public float height;

        public float tipY;

        public float tipX;

        public float pivotY;

        public float pivotX;

        public float centerX;

        public float arrowLength = 14;

        public float arrowHeadLength = 10;

        public float arrowStrokeWidth = 3.5f;

        public double arrowAngle = 45;

        public float scale = 1f;

        /**
         * Resets the dp defaults first and then converts, so repeated calls do not compound. For
         * example, at density 3 arrowLength becomes 42 px, arrowHeadLength 30 px and
         * arrowStrokeWidth 10.5 px. stopLoading calls it to restore the sizes that applyScale
         * shrank.
         */
        public void applyDensity(Context context) {
            arrowLength = 14;
            arrowHeadLength = 10;
            arrowStrokeWidth = 3.5f;

            arrowLength = DensityUtils.dpToPx(context, arrowLength);
            arrowStrokeWidth = DensityUtils.dpToPx(context, arrowStrokeWidth);
            arrowHeadLength = DensityUtils.dpToPx(context, arrowHeadLength);
        }

        /**
         * Multiplies the current pixel values in place, so each call scales what the previous call
         * left; only applyDensity brings back the full size.
         */
        public void applyScale() {
            arrowLength *= scale;
            arrowStrokeWidth *= scale;
            arrowHeadLength *= scale;
        }
    }

    public static class ArcState {

        public float lastSweepAngle = 0;

        /**
         * Canvas.drawArc measures angles clockwise from 3 o'clock, so -90 puts the first arc's
         * start at 12 o'clock.
         */
        public float lastStartAngle = -90;

        public float startAngle = 0;

        public float sweepAngle = 0;

        /**
         * Returns the arc to its state before the entry animation.
         */
        public void reset() {
            startAngle = 0;
            lastSweepAngle = 0;
            sweepAngle = 0;
            lastStartAngle = -90;
        }

        /**
         * Called at the end of each cycle so the next rotate phase continues from where this one
         * stopped.
         */
        public void saveAngles() {
            lastStartAngle = startAngle;
            lastSweepAngle = sweepAngle;
        }
    }

    //----------------------------------------------------------------------------------------
        //华丽分割线：上面基本都是声明的参数和内部类，下面才是具体功能
    //----------------------------------------------------------------------------------------
    public final void init(@Nullable AttributeSet attrs) {
        // The night color ids are only stored here; the paints get the day colors.
        darkColorRes = R.color.loading_dark;
        lightColorRes = R.color.loading_light;
        darkNightColorRes = R.color.loading_dark_night;
        lightNightColorRes = R.color.loading_light_night;

        arrow = new ArrowState();
        arrow.applyDensity(context);

        darkPaint = new Paint();
        darkPaint.setColor(getResources().getColor(darkColorRes));
        darkPaint.setAntiAlias(true);
        darkPaint.setDither(true);
        darkPaint.setStyle(Paint.Style.STROKE);

        lightPaint = new Paint();
        lightPaint.setColor(getResources().getColor(lightColorRes));
        lightPaint.setAntiAlias(true);
        lightPaint.setDither(true);
        lightPaint.setStyle(Paint.Style.STROKE);

        chevronPath = new Path();
        tipPath = new Path();

        darkArc = new ArcState();
        lightArc = new ArcState();

        bounds = new Rect();

        isRotated = true;
        isLoading = false;

        // The paints must exist before these calls because setStrokeWidth and setColors write into
        // them, and defaults come first so XML attributes can override them.
        applyDefaults();
        applyAttributes(attrs);
    }

    //-----------------------------------自定义属性赋值--------------------------------------
    public final void applyDefaults() {
        setStrokeWidth(dpToPx(strokeWidthDp));
        setLoadingViewDiamter(defaultDiameter);
        setColors(darkColorRes, lightColorRes);
    }

    public final void applyAttributes(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            // With null attrs this whole block is skipped and the defaults stay.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DefaultFooterAndHeaderView);
            setStrokeWidth(ta.getDimension(R.styleable.DefaultFooterAndHeaderView_stroke_width_pull, dpToPx(strokeWidthDp)));

            darkPaint.setColor(ta.getColor(R.styleable.DefaultFooterAndHeaderView_darkColor_pull, getResources().getColor(darkColorRes)));
            lightPaint.setColor(ta.getColor(R.styleable.DefaultFooterAndHeaderView_lightColor_pull, getResources().getColor(lightColorRes)));
            // A TypedArray must be recycled after reading; later reads from it are not allowed.
            ta.recycle();
        }
    }

    /**
     * Stores a dp value that only onMeasure reads, so it affects size at the next measure pass.
     */
    public void setLoadingViewDiamter(int diameter) {
        loadingDiameter = diameter;
    }

    public void setRefreshAnimExecutedOnceListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Both paints share one width; getStrokeWidth, updateInsets and setLocation read the dark
     * paint's width.
     */
    public void setStrokeWidth(float width) {
        darkPaint.setStrokeWidth(width);
        lightPaint.setStrokeWidth(width);
    }

    /**
     * Takes color resource ids, not color ints, and resolves them through the resources.
     */
    public void setColors(int darkColor, int lightColor) {
        darkPaint.setColor(getResources().getColor(darkColor));
        lightPaint.setColor(getResources().getColor(lightColor));
    }

    //-----------------------------------生成属性动画，基本都是这样，重要的是观察变量随着时间的变化关系--------------------------------------
    public final void createAnimators() {
        // Builds fresh animators on every call; startAnimations calls this whenever any of them is
        // null.
        spinAnimator = createSpinAnimator();

        //弧长变化
        ValueAnimator darkSweep = createSweepAnimator(darkArc, ARC_SWEEP_MAX, 330, ARC_SWEEP_MAX / 2);
        // A boundary of 0 keeps the light sweep at 0 for the first 165 ms, then it grows to 43.2
        // degrees in the second half.
        ValueAnimator lightSweep = createSweepAnimator(lightArc, ARC_SWEEP_MIN, 330, 0);

        mainArcSet = new AnimatorSet();
        mainArcSet.play(darkSweep).with(lightSweep);
        mainArcSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Snaps the view's rotation from 180 back to 0 within 5 ms as the arcs appear.
                animateArrowUp(5);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // resetAnimations may have nulled these before the entry set finished; otherwise
                // the spin and both arc loops start together.
                if (spinAnimator == null || firstArcSet == null || secondArcSet == null)
                    return;

                spinAnimator.start();
                firstArcSet.start();
                secondArcSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Dark arc cycle: the start moves 258.8 degrees while the sweep shrinks from 280.8 to 22,
        // then the sweep grows back to 280.8.
        firstArcSet = createArcSequence(darkArc, ARC_SWEEP_MAX - ARROW_LENGTH, ARC_SWEEP_MAX, ARROW_LENGTH);
        // Light arc cycle: the sweep shrinks by 36.8 from 43.2 to 6.4 and then grows back to 43.2.
        secondArcSet = createArcSequence(lightArc, ARC_SWEEP_MIN - ARROW_STROKE, ARC_SWEEP_MIN, ARROW_STROKE);

        //每轮结束后保存角度并重新开始
        firstArcSet.addListener(endListener);
    }

    //先旋转再扩大
    public final AnimatorSet createArcSequence(final ArcState state, float start, float end, float strokeWidth) {
        AnimatorSet set = new AnimatorSet();
        // The rotate phase (916 ms) runs to completion before the expand phase (916 ms) begins.
        set.playSequentially(
                //旋转阶段
                createArcRotateAnimator(state, start, end, strokeWidth),
                //扩大阶段
                createArcExpandAnimator(state, start, end, strokeWidth));
        return set;
    }

    /**
     * Moves the start angle forward by sweepDiff while shrinking the sweep by the same amount, so
     * the arc's far end stays fixed. For example, the first dark cycle goes from start -90 and
     * sweep 280.8 to start 168.8 and sweep 22, and both end at 190.8 degrees.
     */
    public final ValueAnimator createArcRotateAnimator(final ArcState arc, float sweepDiff,
                                                  final float endAngle, final float strokeWidth) {
        //控制动画长度
        ValueAnimator arcRotate =
                ValueAnimator.ofFloat(0f, 1f)
                        .setDuration(916L);
        //控制动画播放加减速
        arcRotate.setInterpolator(
                    new CubicBezierInterpolator(0.37f, 0.0f, 0.25f, 1.0f));
        arcRotate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //lastStartAngle在上一次end监听中赋值
                float start = arc.lastStartAngle;
                //起始角度前移rotationDiff，扫过角度相应缩短
                float rotationDiff = (float) animation.getAnimatedValue() * sweepDiff;
                // Keeps the angle bounded across cycles. For example, the second dark cycle ends
                // at 168.8 + 258.8 = 427.6, which becomes 67.6.
                arc.startAngle = (start + rotationDiff) % 360;  //如果从0开始的话，360就变成0了
                arc.sweepAngle = endAngle - rotationDiff;

                //！！！每次update记得刷新视图
                invalidate();
            }
        });


        return arcRotate;
    }

    /**
     * Leaves the start angle as the rotate phase left it and grows the sweep from strokeWidth to
     * strokeWidth + sweepDiff, which equals endAngle for the values createAnimators passes, such
     * as 22 + 258.8 = 280.8.
     */
    public final ValueAnimator createArcExpandAnimator(final ArcState arc, float sweepDiff,
                                                 final float endAngle, final float strokeWidth) {
        //保持动画总长度不变
        ValueAnimator arcExpand = ValueAnimator.ofFloat(0f, 1f).setDuration(916L);
        //控制动画播放加减速
        arcExpand.setInterpolator(
                new CubicBezierInterpolator(0.25f, 1.0f, 0.25f, 1.0f));
        //类似上文
        arcExpand.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //扫过角度从strokeWidth开始扩大
                float start = strokeWidth;
                //扫过角度 = 起始值 + 弧长 * 时间百分比
                float expandDiff = (float) animation.getAnimatedValue() * sweepDiff;
                arc.sweepAngle = start + expandDiff;

                //！！！每次update记得刷新视图
                invalidate();
            }
        });
        // This also fires for the light sequence's expand phase, and each time it copies both
        // arcs' sweeps.
        arcExpand.addListener(endListener);
        return arcExpand;
    }


    public final ValueAnimator createSweepAnimator(final ArcState arc, final float endSweep,
                                              int duration, final float boundary) {
        // Three keyframes spread evenly in time, so each segment takes half the duration.
        ValueAnimator arcSweep = ValueAnimator.ofFloat(0f, boundary, endSweep).setDuration(duration);
        arcSweep.setInterpolator(new LinearInterpolator());
        arcSweep.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //起始角度保持不变，扫过角度从0经boundary变化到endSweep
                arc.startAngle = arc.lastStartAngle;//在End监听器中赋值
                //sweepAngle是终点，不断变大
                arc.sweepAngle = (float) animation.getAnimatedValue() + 0f;

                //！！！每次update记得刷新视图
                invalidate();
            }
        });
        return arcSweep;
    }



    //-----------------------------------新建监听器，用来采集期间状态--------------------------------------
    Animator.AnimatorListener endListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // While stopped, ends triggered by resetAnimations must not restart the loop or touch
            // the angles.
            if (isStopped) return;

            if (animation instanceof ValueAnimator) {
                //已经运行完成角度 = 下次start的已经转过角度
                darkArc.lastSweepAngle = darkArc.sweepAngle;
                lightArc.lastSweepAngle = lightArc.sweepAngle;
            } else if (animation instanceof AnimatorSet) {
                // 重新开始
                darkArc.saveAngles();
                lightArc.saveAngles();
                firstArcSet.start();
                secondArcSet.start();
            }

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    //-----------------------------------创建旋转动画--------------------------------------
    public final ValueAnimator createSpinAnimator() {
        //属性动画总时长
        final ValueAnimator spin = ValueAnimator.ofFloat(0f, 1f).setDuration(SPIN_DURATION);
        //-1 表示永远重复
        spin.setRepeatCount(ValueAnimator.INFINITE);
        //匀速
        spin.setInterpolator(new LinearInterpolator());
        //0 - 1 * 360 表示外圈一直转圈，不停的旋转
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value runs from 0 to 1, so the canvas makes one turn per lap; % 360 maps the
                // final 360 back to 0.
                rotationAngle = (float) spin.getAnimatedValue() * 360f % 360f;

                //！！！每次update记得刷新视图
                invalidate();
            }
        });
        return spin;
    }


    //-----------------------------------启动、关闭加载动画--------------------------------------
    public  void startLoading() {
        // resetAnimations clears isLoading, so it is set afterwards. No animator is started here,
        // so the arcs draw with zero sweep until startAnimations runs.
        resetAnimations();
        this.isLoading = true;
    }

    public  void stopLoading() {
        // Restores the arrow sizes that a collapse shrank through applyScale.
        resetAnimations();
        arrow.applyDensity(context);
        this.isLoading = false;
    }

    public  void resetArrow() {
        // Turns the view from 180 back to 0 degrees over 160 ms.
        animateArrowUp(160L);
    }
    public  void collapse() {
        startCollapseAnimation();
    }

    public  void flipArrowDown() {
        flipArrowDown2();
    }


    //-----------------------------------动画具体实施--------------------------------------
    public final void startCollapseAnimation() {
        // Scale runs linearly from 1 to 0 over 125 ms and reaches 0.3 at about 87.5 ms. From then
        // on loading is on and startAnimations runs; on later frames the isStarted guard makes
        // that call return at once.
        collapseAnimator =
                ValueAnimator.ofFloat(1F, 0F).setDuration(125L);
        collapseAnimator.setInterpolator(new LinearInterpolator());
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arrow.scale = (float) collapseAnimator.getAnimatedValue();
                arrow.applyScale();
                if (arrow.scale <= 0.3F) {
                    isLoading = true;
                    startAnimations();
                }
                invalidate();
            }
        });
        if (collapseAnimator.isRunning()) return;
        collapseAnimator.start();
        //延迟通知刷新监听
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyRefreshListener();
            }
        }, 1000);
    }

    public final void notifyRefreshListener() {
        // Read into a local so the null check and the call use the same reference.
        RefreshListener listener = refreshListener;
        if (listener != null) {
            listener.onRefreshAnimExecuted();
        }
    }

    /**
     * 消除刷新状态
     */
    public  void clearLoading() {
        // Only the flag changes; running animators keep updating the angles, but onDraw now draws
        // the arrow.
        isLoading = false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //自定义
        int width = (int) dpToPx(loadingDiameter);
        int height = (int) dpToPx(loadingDiameter);
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {//当宽高都是wrap_content
            setMeasuredDimension(width, height);
        } else if (widthMode == MeasureSpec.AT_MOST) {//当宽是wrap_content
            setMeasuredDimension(width, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {//当高是wrap_content
            setMeasuredDimension(widthSize, height);
        } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {

            setMeasuredDimension(widthSize, heightSize);

        } else if (widthMode == MeasureSpec.EXACTLY) {//宽fit
            setMeasuredDimension(widthSize, height);

        } else if (heightMode == MeasureSpec.EXACTLY) {//高fit
            setMeasuredDimension(width, heightSize);

        } else {

            setMeasuredDimension(width, height);
        }
    }

    /**
     * Draws a dark shaft of arrowLength up from the pivot, a light cap of arrowStrokeWidth above
     * it, a chevron whose sides meet at the pivot, and a short stub at the tip. The view's
     * rotation decides which way it finally faces.
     */
    public final void drawArrow(Canvas canvas) {
        setLocation(arrow);

        float pivotX = arrow.pivotX;
        float pivotY = arrow.pivotY;
        float arrowClosestToCenterX = pivotX;
        float arrowTopY = pivotY - arrow.arrowLength;
        canvas.drawLine(pivotX, pivotY, arrowClosestToCenterX, arrowTopY, darkPaint);

        // 箭头尾部的浅色段.
        arrowClosestToCenterX = pivotX;
        arrowTopY = pivotY - arrow.arrowLength;
        canvas.drawLine(arrowClosestToCenterX, arrowTopY, arrowClosestToCenterX, arrowTopY - arrow.arrowStrokeWidth, lightPaint);

        // 向下箭头的两条斜边.
        chevronPath.reset();
        chevronPath.moveTo(arrow.tipX, arrow.tipY);
        chevronPath.lineTo(arrow.pivotX, arrow.pivotY);
        // Mirrors tipX across the pivot (2 * pivotX - tipX) to get the chevron's other end at the
        // same height.
        chevronPath.lineTo(arrow.pivotX + arrow.pivotX - arrow.tipX, arrow.tipY);
        canvas.drawPath(chevronPath, darkPaint);

        tipPath.moveTo(arrow.pivotX, arrow.pivotY);
        tipPath.lineTo(arrow.pivotX + getStrokeWidth()/4, arrow.pivotY + getStrokeWidth()/4);
        canvas.drawPath(tipPath, darkPaint);
    }
    private Path tipPath;
    private Path chevronPath;
    /**
     * Places the pivot at bottom center and the chevron's left end arrowHeadLength along a 45
     * degree line from it.
     */
    private void setLocation(ArrowState arrow) {
        Rect bounds = new Rect();
        getDrawingRect(bounds);
        double arrowAngleRadian = Math.toRadians(arrow.arrowAngle);

        arrow.centerX = bounds.width() / 2;

        arrow.height = bounds.height();

        // 箭头的底部端点.
        arrow.pivotX = arrow.centerX;
        // Raised by half the stroke width so the bottom of the stroke is not clipped by the view
        // edge.
        arrow.pivotY = arrow.height - getStrokeWidth() / 2;

        // 箭头斜边端点XY位置.
        arrow.tipX = (float) (arrow.pivotX - (arrow.arrowHeadLength) * Math.cos(arrowAngleRadian));
        // For example, with a 30 px head, cos 45° is about 0.707, so the end sits about 21.2 px
        // left of and above the pivot.
        arrow.tipY = (float) (arrow.pivotY - (arrow.arrowHeadLength) * Math.cos(arrowAngleRadian));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Not loading: only the arrow is drawn and the rotation is skipped.
        if (!isLoading) {//未加载，画箭头
            drawArrow(canvas);
            return;
        }
        Rect bounds = getBounds();
        //2. 标识当前画布
        int restoreCount = canvas.save();
        //3. 旋转
        canvas.rotate(rotationAngle, bounds.exactCenterX(), bounds.exactCenterY());
        //4. 画加载弧
        drawLoadingArcs(canvas, bounds);
        //5. 恢复当前画布
        canvas.restoreToCount(restoreCount);
    }


    //-----------------------------------onSizeChange--------------------------------------
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets must follow the new size so the arc box stays a centered square inside the
        // stroke.
        updateInsets(w, h);
        //更新边框大小，注意是大边框
        bounds.set(0, 0, w, h);
    }

    /**
     * 更新内区域的大小，也就是减去了画笔的小区域大小
     * @param width 宽度
     * @param height 高度
     */
    public void updateInsets(int width, int height) {
        // The smaller side sets the circle size; the extra length on the longer side is split
        // evenly. For example, 100 by 60 with a 9 px stroke gives insetX 29 and insetY 9, which
        // leaves a 42 by 42 arc box.
        float smallestSide = Math.min(width, height);
        if (smallestSide < 0) return;
        float strokeWidth = darkPaint.getStrokeWidth();
        insetX = strokeWidth + ((width - smallestSide) / 2);
        insetY = strokeWidth + ((height - smallestSide) / 2);
    }

    //-----------------------------------动画GETTER和SETTER，和上面的联动--------------------------------------
    public Rect getBounds() {
        return bounds;
    }

    public float getStrokeWidth() {
        return darkPaint.getStrokeWidth();
    }

    //关键是画圆弧
    public final void drawLoadingArcs(Canvas canvas, Rect bounds) {
        // The light arc is drawn over the dark arc from the same start, so it covers the first
        // lightArc.sweepAngle degrees of it.
        RectF arcBounds = this.arcBounds;
        arcBounds.set(bounds);//大小框
        //减去一个更窄的框,保证不会超出圆圈的范围
        arcBounds.inset(insetX, insetY);
        //两个画笔：深色弧在下，浅色弧以相同起始角度画在上面
        canvas.drawArc(arcBounds, darkArc.startAngle, darkArc.sweepAngle, false, darkPaint);
        canvas.drawArc(arcBounds, darkArc.startAngle, lightArc.sweepAngle, false, lightPaint);
    }

    public void showLoading() {
        // Unlike startLoading, this keeps the running animators and starts them if they are not
        // started yet.
        isLoading = true;
        startAnimations();
    }

    public void resetToLoading(){
        // Same steps as startLoading: stops everything, then marks loading without starting
        // animators.
        resetAnimations();
        isLoading = true;
    }

    public void startAnimations() {
        //判断动画是否启动了
        if (isStarted) return;
        //如果有动画没有赋值，就重新赋值
        if (spinAnimator == null || firstArcSet == null || secondArcSet == null || mainArcSet == null) {
            darkArc.reset();
            lightArc.reset();
            createAnimators();
        }
        mainArcSet.start();
        isStarted = true;//标记为运行过
        isStopped = false;
    }



    public void resetAnimations() {
        // Set first so the end() calls below fire endListener in its stopped state and do not
        // restart the loop.
        isStopped = true;
        if (spinAnimator != null) {
            if (spinAnimator.isRunning()) {
                spinAnimator.end();
            }
            spinAnimator.cancel();
        }
        if (firstArcSet != null) {
            firstArcSet.end();
            firstArcSet.cancel();
        }
        if (secondArcSet != null) {
            secondArcSet.end();
            secondArcSet.cancel();
        }
        if (collapseAnimator != null) {
            if (collapseAnimator.isRunning()) {
                collapseAnimator.end();
            }
            collapseAnimator.cancel();
        }

        // Nulling forces startAnimations to rebuild fresh animators next time.
        spinAnimator = null;
        firstArcSet = null;
        secondArcSet = null;
        isStarted = false;

        if (darkArc != null) darkArc.reset();
        if (lightArc != null) lightArc.reset();
        rotationAngle = 0f;

        // Returns onDraw to the arrow; invalidate redraws it right away.
        isLoading = false;

        invalidate();
    }

    public final void animateArrowUp(long duration) {
        // View.ROTATION turns the whole view, so arrow and arcs both rotate from 180 to 0 degrees.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, View.ROTATION, 180f, 0f);
        animation.setDuration(duration);
        animation.start();
        isRotated = true;
    }



    public  void setPullDistance(int y) {
        setVisibility(VISIBLE);
        pullDistance = y;
        // Only at a pull of 80 or less, and only when the view is turned to 180, does it turn back
        // to 0 over 160 ms.
        if (pullDistance <= 80) {
            if (!isRotated) {
                animateArrowUp(160L);
            }
        }
    }


    //华丽分割线：其他获取属性的方法 然后再创建动画--------------------------------------
    /**
     * 将dp值转换为px
     * @param dipValue dp值
     * @return px值
     */
    public float dpToPx(float dipValue) {
        // Uses the current display density; for example, 20 dp at density 3 gives 60 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources()
                .getDisplayMetrics());
    }


    public void showLoadingView() {
        // Like showLoading, but also makes the view visible first.
        setVisibility(VISIBLE);
        isLoading = true;
        startAnimations();
    }

    public final void flipArrowDown2() {
        // Turns the view from 0 to 180 degrees over 160 ms and records that through isRotated.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 180f);
        animation.setDuration(160L);
        animation.start();
        isRotated = false;
    }


    public int pxToDp(int px){
        float scale =  getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest dp. For example, 46 px at density 3
        // gives 15.33 + 0.5, which becomes 15.
        return (int)(px/scale + 0.5f);
    }
}
