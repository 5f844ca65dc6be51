/*
 * Draws a two-arc loading spinner over a TextView and drives it with three animators. start2,
 * called directly or through startDelayed, clears the text and builds or restarts a linear
 * rotation animator and one head-then-tail sequence per arc. Update listeners write into the
 * ArcState objects and rotationAngle and then call invalidate; onDraw rotates the canvas and draws
 * both arcs inside a square computed in onSizeChanged. When the long sequence ends, both arcs save
 * their angles and both sequences restart, so each cycle continues where the last one stopped.
 * stop ends and drops every animator, resets the state and sets isStopped so nothing more is
 * drawn.
 */
package hy.sohu.com.ui_lib.loading;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import hy.sohu.com.ui_lib.R;

import unnamed.CubicBezierInterpolator;

public class LoadingTextView extends TextView {

    /**
     * Static, so every instance shares these and draws with the insets last computed by whichever
     * instance was sized most recently.
     */
    public static float insetX; // 水平方向的内缩偏移量
    public static float insetY; // 垂直方向的内缩偏移量
    public static final float STROKE_WIDTH = 4.7f;
    public static final int SQUARE_CAP_STYLE = 0;
    public static final int ROUND_CAP_STYLE = 1;
    /**
     * Equals the two 916 ms phases of an arc sequence, so one full turn of rotation lasts exactly
     * one shrink-and-grow cycle.
     */
    public static final long ROTATION_DURATION = 1832;
    /**
     * The sweep an arc has at its longest; the matching OFFSET is its shortest sweep, and the
     * difference (208.8 for the long arc, 28.8 for the short one) is how far the head advances
     * each cycle.
     */
    public static final float LONG_ARC_SWEEP = 280.8f;
    public static final float LONG_ARC_OFFSET = 72.0f;
    public static final float SHORT_ARC_SWEEP = 43.2f;
    public static final float SHORT_ARC_OFFSET = 14.4f;
    public static final int FULL_CIRCLE_DEGREES = 360;

    public Paint longPaint;
    public Paint shortPaint;
    /**
     * longColor and shortColor are what applyColors copies into the paints; the Current pair is
     * only stored by setColors.
     */
    public int longColor = 0;
    public int shortColor = 0;
    public int longColorCurrent = 0;
    public int shortColorCurrent = 0;

    public int paintLongColor = 0;
    public int paintShortColor = 0;

    public float rotationAngle = 0;

    public Rect bounds;
    public ArcState shortArc, longArc;
    public final RectF arcRect = new RectF();

    // 动画管理对象
    public Animator rotateAnimator;
    /**
     * Null until start2 builds them and again after stop; start2 treats any null reference as the
     * signal to rebuild all three.
     */
    public AnimatorSet longArcAnimator, shortArcAnimator;

    public boolean isRunning = false;

    /**
     * Set first in stop so that ending the long sequence does not restart it from its end
     * listener, and checked in onDraw so nothing is drawn while stopped.
     */
    public boolean isStopped = false;

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * initDefaults must run first, because it creates the paints that applyColors writes into.
     */
    public final void init() {
        initDefaults();
        applyColors();
    }

    /**
     * setColors alone leaves the paints unchanged until this runs.
     */
    public void applyColors() {
        paintLongColor = longColor;
        paintShortColor = shortColor;
        longPaint.setColor(paintLongColor);
        shortPaint.setColor(paintShortColor);

    }

    /**
     * Paints are created before setRingStyle and setStrokeWidth because both dereference them; the
     * arcs start with square caps and a 4.7 px stroke.
     */
    public final void initDefaults() {
        longArc = new ArcState();
        shortArc = new ArcState();
        bounds = new Rect();
        longPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        longPaint.setStyle(Paint.Style.STROKE);
        shortPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shortPaint.setStyle(Paint.Style.STROKE);
        setRingStyle(SQUARE_CAP_STYLE);
        setStrokeWidth(STROKE_WIDTH);
        // 初始化默认颜色值
        this.longColor = getContext().getResources().getColor(R.color.default_long_ring_light);
        this.shortColor = getContext().getResources().getColor(R.color.default_short_ring_light);

        this.longColorCurrent = getContext().getResources().getColor(R.color.default_long_ring_light);
        this.shortColorCurrent = getContext().getResources().getColor(R.color.default_short_ring_light);
        setColors(longColor, longColorCurrent, shortColor, shortColorCurrent);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateInsets(w, h);
        bounds.set(0, 0, w, h);
    }

    // 计算水平和垂直方向的内缩偏移量
    public void updateInsets(int width, int height) {
        final float baseInset = STROKE_WIDTH;
        // For any non-negative size the second expression applies, leaving a box width of height/2
        // in integer math: 200x100 gives insetX (200-50)/2=75, so the box spans x 75..125.
        insetX = Math.min(width, height) < 0 ? (float) Math.ceil(baseInset / 2) : (width - height / 2) / 2.0f;
        // Integer division happens before widening: a height of 100 gives 25, so the box spans y
        // 25..75 and, with insetX, forms a centered square of side height/2.
        insetY = height / 4;
    }

    public void setColors(int longColor, int longColorCurrent, int shortColor, int shortColorCurrent) {
        this.longColor = longColor;
        this.longColorCurrent = longColorCurrent;
        this.shortColor = shortColor;
        this.shortColorCurrent = shortColorCurrent;
    }

    @Override
    public void onDetachedFromWindow() {
        // Ending the animators here stops their update listeners from invalidating a view that has
        // left the window.
        stop();
        super.onDetachedFromWindow();
    }

    public Rect getBounds() {
        return bounds;
    }

    public void startDelayed(long mils) {
        // Runs start2 through the view's message queue after mils milliseconds.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                start2();
            }
        }, mils);
    }

    public void start2() {
        if (getVisibility() == GONE) {
            return;
        }
        // Clears the text so super.onDraw paints nothing under the ring.
        setText("");
        // 动画未创建时重新初始化
        if (rotateAnimator == null || longArcAnimator == null || shortArcAnimator == null) {
            // A missing animator means a first start or a start after stop; arcs are reset so the
            // first head phase begins at the top (-90 degrees).
            longArc.reset(); // 重置圆弧状态
            shortArc.reset();
            initAnimators(); // 重新创建动画
        } else {
            // 强制重启动画
            rotateAnimator.cancel();
            // In this branch all three already exist, and they are cancelled so the start calls
            // below run each one again from its first frame.
            longArcAnimator.cancel();
            shortArcAnimator.cancel();
        }
        rotateAnimator.start();
        longArcAnimator.start();
        shortArcAnimator.start();
        isRunning = true;
        isStopped = false; // 重置停止标志
    }

    /**
     * The long arc shrinks from 280.8 to 72 degrees and regrows, the short arc from 43.2 to 14.4
     * and back. Only the long set gets the end listener, which restarts both sets; both last 1832
     * ms and start together.
     */
    public final void initAnimators() {
        // 旋转动画
        rotateAnimator = createRotationAnimator();

        // 长弧动画组
        longArcAnimator = createArcSequence(longArc,
                LONG_ARC_SWEEP - LONG_ARC_OFFSET,
                LONG_ARC_SWEEP,
                LONG_ARC_OFFSET);

        // 短弧动画组
        shortArcAnimator = createArcSequence(shortArc,
                SHORT_ARC_SWEEP - SHORT_ARC_OFFSET,
                SHORT_ARC_SWEEP,
                SHORT_ARC_OFFSET);
        // 长弧动画结束后保存位置并循环
        longArcAnimator.addListener(animatorListener);

    }

    public void stop() {
        // Must precede end(): ending the long set fires onAnimationEnd, which would otherwise save
        // state and restart both sets.
        isStopped = true; // 立即设置停止标志
        if (rotateAnimator != null) {
            rotateAnimator.end();
            // Dropping the references makes the next start2 rebuild all animators and reset the
            // arcs.
            rotateAnimator = null; // 彻底清除引用
        }
        if (longArcAnimator != null) {
            longArcAnimator.end();
            longArcAnimator = null;
        }
        if (shortArcAnimator != null) {
            shortArcAnimator.end();
            shortArcAnimator = null;
        }
        isRunning = false;
        // 重置所有状态
        if (longArc != null) longArc.reset();
        if (shortArc != null) shortArc.reset();
        rotationAngle = 0;
        invalidate();
    }

    // 圆弧的角度状态
    public static class ArcState {
        /**
         * The update listeners write the live angles; the saved pair is the point the next head
         * phase measures from.
         */
        public float startAngle, sweepAngle;
        /**
         * Android arc angles run clockwise from three o'clock, so -90 puts the first head at the
         * top.
         */
        public float savedStart = -90, savedSweep = 0;

        public void reset() {
            startAngle = 0;
            sweepAngle = 0; // 重置扫描角度
            savedStart = -90; // 恢复默认起始角度
            savedSweep = 0;
        }

        /**
         * Called at the end of a cycle so the next cycle continues from the current head position
         * instead of snapping back.
         */
        public void saveState() {
            savedStart = startAngle;
            savedSweep = sweepAngle;
        }
    }

    // 动画监听器
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        // Fires once per completed long sequence, including when stop calls end(), hence the
        // isStopped check.
        @Override
        public void onAnimationEnd(Animator animation) {
            // 检查停止标志
            if (isStopped) return;
            longArc.saveState();
            shortArc.saveState();
            // 重新开始动画
            longArcAnimator.start();
            shortArcAnimator.start();

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Head phase then tail phase, 916 ms each; offset is read only by the tail phase.
     */
    public final AnimatorSet createArcSequence(ArcState arc, float headSweep, float fullSweep, float offset) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(
                createHeadAnimator(arc, headSweep, fullSweep, offset),
                createTailAnimator(arc, headSweep, fullSweep, offset)
        );
        return set;
    }

    // 圆弧头部前移、弧长缩短的动画
    public final ValueAnimator createHeadAnimator(ArcState arc, float headSweep, float fullSweep, float offset) {
        // Moves the head forward by headSweep while the sweep shrinks from fullSweep to offset, so
        // the tail end stays put.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1)
                .setDuration(916);
        anim.setInterpolator(new CubicBezierInterpolator(0.37f, 0.0f, 0.25f, 1.0f));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                arc.sweepAngle = fullSweep - headSweep * progress;
                // From savedStart -90 the long arc ends at 118.8; the next cycle reaches 327.6,
                // then 536.4 % 360 = 176.4. Java % keeps the sign, so -90 stays -90 at progress 0.
                arc.startAngle = (arc.savedStart + headSweep * progress) % 360;
                invalidate();
            }
        });

        return anim;
    }

    // 圆弧尾部伸长的动画
    public final ValueAnimator createTailAnimator(ArcState arc, float headSweep, float fullSweep, float offset) {
        // Grows the sweep back from offset to fullSweep while startAngle stays where the head
        // phase left it, so only the tail moves.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1)
                .setDuration(916);
        anim.setInterpolator(new CubicBezierInterpolator(0.25f, 1.0f, 0.25f, 1.0f));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                // Long arc: 72 + 208.8 = 280.8 at progress 1, the sweep the head phase starts from
                // in the next cycle.
                arc.sweepAngle = offset + headSweep * progress;
                invalidate();
            }
        });

        return anim;
    }

    // 旋转动画
    public final ValueAnimator createRotationAnimator() {
        // Repeats forever at linear speed, 360 degrees per 1832 ms, on top of the arcs' own
        // motion.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1)
                .setDuration(ROTATION_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A value of 0.25 gives 90 degrees; the modulo maps 1.0 back to 0.
                rotationAngle = ((float) animator.getAnimatedValue() * 360) % 360;
                invalidate();
            }
        });

        return animator;
    }

    // 绘制圆弧
    public final void drawArcs(Canvas canvas, Rect bounds) {
        // 调整x轴参数实现水平方向左右缩进
        arcRect.set(bounds);
        arcRect.inset(insetX, insetY); // 水平方向左右各缩进insetX

        canvas.drawArc(arcRect, longArc.startAngle, longArc.sweepAngle, false, longPaint);
        // Both arcs begin at the long arc's start angle; the short arc supplies only its sweep and
        // paint.
        canvas.drawArc(arcRect, longArc.startAngle, shortArc.sweepAngle, false, shortPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 不绘制动画
        if (isStopped) {
            return;
        }
        Rect bounds = getBounds();
        canvas.save();

        // 确保旋转中心正确
        canvas.rotate(rotationAngle,
                bounds.exactCenterX(),
                bounds.exactCenterY());

        // The canvas rotation turns both arcs together about the view center, and restore keeps it
        // from reaching later drawing.
        drawArcs(canvas, bounds);
        canvas.restore(); // 确保restore的调用


    }

    /**
     * Values other than the two constants leave the current caps unchanged.
     */
    public void setRingStyle(int ringStyle) {
        switch (ringStyle) {
            case SQUARE_CAP_STYLE:
                longPaint.setStrokeCap(Paint.Cap.SQUARE);
                shortPaint.setStrokeCap(Paint.Cap.SQUARE);
                break;

            case ROUND_CAP_STYLE:
                longPaint.setStrokeCap(Paint.Cap.ROUND);
                shortPaint.setStrokeCap(Paint.Cap.ROUND);
                break;

            default:
                break;
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        longPaint.setStrokeWidth(strokeWidth);
        shortPaint.setStrokeWidth(strokeWidth);
    }
}
