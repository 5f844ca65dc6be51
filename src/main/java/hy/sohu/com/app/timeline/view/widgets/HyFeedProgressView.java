/*
 * Draws a horizontal progress line from the left edge to a point proportional to current progress
 * over a maximum of 100, centred vertically. Size and stroke are refreshed on every measure, and
 * setProgressWithAnima either jumps straight to a lower value or animates upward through the
 * currentProgress property.
 */
package hy.sohu.com.app.timeline.view.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;

/**
 * Description : 自定义信息流进度view
 */
public class HyFeedProgressView extends View {

    public Context context;
    public int defaultColor;

    public int strokeWidth = 3;  //宽度
    public int viewWidth = 0;
    public int viewHeight = 0;

    public int progressColor; //进度颜色

    public final int initialMax = 100;
    public int maxProgress = initialMax; //进度最大值
    public float currentProgress = 1; //当前进度

    public Paint paint = null;

    public PaintFlagsDrawFilter drawFilter = null;
    public ObjectAnimator progressAnimator;

    public boolean animating = false;

    public HyFeedProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public final void updateSizeAndStroke() {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Replaces the initial stroke of 3 with 1.5 dp converted to pixels, so before the first
        // measure the raw default applies.
        strokeWidth = DensityUtils.dp2px(getContext(), 1.5f);
    }

    public final void initPaint() {
        defaultColor = context.getResources().getColor(R.color.Ylw_1);
        progressColor = defaultColor;
        paint = new Paint();
        paint.setAntiAlias(true);
        // The filter is set on the canvas in onDraw to smooth edges while drawing.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = 0;
        canvas.setDrawFilter(drawFilter);

        float unit = (float) viewWidth / (float) maxProgress;
        int y = (int) viewHeight / 2;
        // Example: width 300 and progress 40 of 100 give unit 3 and a line ending at x 120; a
        // negative progress gives a negative end and nothing is drawn.
        int endX = (int) (unit * getCurrentProgress());

        if (endX < 0) {
            return;
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        canvas.drawLine(x, y, endX, y, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateSizeAndStroke();
    }

    public void setCurrentProgress(float progress) {
        Logger2.debug("CommonProgressView", "---setCurrentProgress---");
        Logger2.debug("CommonProgressView", "progress: " + progress);
        currentProgress = progress;
        // Invalidating makes each animation frame, which goes through this setter, redraw the
        // line.
        invalidate();
    }

    public void setProgressWithAnima(float progress) {
        // A running animation is cancelled so a new one starts from the currently drawn value.
        if (animating) {
            // Cancelling first also covers the lower-value path, so an older upward animation
            // cannot overwrite the jump.
            progressAnimator.cancel();
        }
        if (progress < currentProgress) {
            setCurrentProgress(progress);
        } else {
            // ObjectAnimator drives the value through the getCurrentProgress and
            // setCurrentProgress pair, from the current value to the target over 300 ms.
            progressAnimator = ObjectAnimator.ofFloat(this, "currentProgress", currentProgress, progress);
            progressAnimator.setDuration(300);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Android also calls onAnimationEnd after a cancel, so the flag is cleared
                    // either way.
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            progressAnimator.start();
        }
    }

}
