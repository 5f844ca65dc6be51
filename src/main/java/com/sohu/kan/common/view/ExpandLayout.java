/*
 * A RelativeLayout that paints its own speech-bubble background (a rounded rectangle with a
 * triangular arrow on its top edge) and animates its own height between 0 and a stored full
 * height. The full height is captured once, either from a posted measurement after the first
 * layout pass or from setViewDimensions(int), whichever sets it first. expand and collapse update
 * isExpand first, then animateToggle, which resizes the view on each frame through setViewHeight.
 * setViewHeight also hides the view at 0 and tells the HeightChangeListener about the end heights.
 * isInAnim makes new toggles no-ops until the running animation reaches its last frame.
 */
package com.sohu.kan.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;

public class ExpandLayout extends RelativeLayout {

    private HeightChangeListener listener;

    private View layoutView;

    /**
     * Arrow and stroke sizes are in pixels and serve as defaults when the XML attribute is absent;
     * the stroke width also pushes the rounded body down below the arrow band.
     */
    private int mArrowWidth = 40;
    private int mArrowHeight = 20;
    private int mRadius = 18;
    private int mBackgroundColor = Color.WHITE;
    private int mBackgroundColorNight = Color.GRAY;
    private int mStrokeWidth = 1;
    private int mStrokeColor = Color.WHITE;
    private int mStrokeColorNight = Color.GRAY;
    private int mArrowOffset = 0;

    /**
     * This is the fully expanded height and the far end of every animation; it stays 0 until it is
     * captured, and once it is positive it is never replaced.
     */
    private int viewHeight;
    private long animationDuration;
    private boolean isExpand;
    /**
     * This is set by animateToggle and cleared only on the final frame; while it is true, expand()
     * and collapse() return without doing anything.
     */
    private boolean isInAnim = false;


    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The loop runs only over getIndexCount(), so it visits only attributes that are actually
        // set; every other field keeps its initializer value.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArrowExpandLayout, defStyleAttr, 0);
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            // attribute indices within R.styleable.ArrowExpandLayout
            switch (attr) {
                case 0:
                    mArrowWidth = a.getDimensionPixelSize(attr, mArrowWidth);
                    break;
                case 1:
                    mArrowHeight = a.getDimensionPixelSize(attr, mArrowHeight);
                    break;
                case 3:
                    mRadius = a.getDimensionPixelSize(attr, mRadius);
                    break;
                case 4:
                    mBackgroundColor = a.getColor(attr, mBackgroundColor);
                    break;
                case 5:
                    mBackgroundColorNight = a.getColor(attr, mBackgroundColorNight);
                    break;
                case 6:
                    mStrokeWidth = a.getDimensionPixelSize(attr, mStrokeWidth);
                    break;
                case 7:
                    mStrokeColor = a.getColor(attr, mStrokeColor);
                    break;
                case 8:
                    mStrokeColorNight = a.getColor(attr, mStrokeColorNight);
                    break;
                case 2:
                    mArrowOffset = a.getDimensionPixelSize(attr, mArrowOffset);
                    break;
            }
        }
        a.recycle();

        initView();
    }

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * layoutView is this view itself, so the animation resizes the whole layout. The view starts
     * out flagged as expanded with a 500 ms duration.
     */
    private void initView() {

        layoutView = this;
        isExpand = true;
        animationDuration = 500;

        setViewDimensions();
    }

    //初始化的展示状态，true为展开，默认展开
    public void initExpand(boolean expand) {
        // Only the flag changes; the current height and visibility are left alone. The flag
        // decides which direction the next toggleExpand() takes.
        isExpand = expand;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    private void setViewDimensions() {
        // post() defers the read until after the view has been measured. The guard keeps a height
        // already supplied through setViewDimensions(int) from being overwritten.
        layoutView.post(new Runnable() {
            @Override
            public void run() {
                if (viewHeight <= 0) {
                    viewHeight = layoutView.getMeasuredHeight();
                }
            }
        });
    }

    /**
     * This takes effect only while no positive height has been stored; later calls are ignored.
     */
    public void setViewDimensions(int realViewHeight) {
        if (viewHeight <= 0) {
            viewHeight = realViewHeight;
        }
    }

    /**
     * The view must already have LayoutParams. Intermediate frames notify nobody: the listener
     * hears 0 when the view collapses fully, and viewHeight only on the frame that lands exactly
     * on the full height.
     */
    public void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.requestLayout();
        if (height == 0) {
            view.setVisibility(View.GONE);
            if (listener != null)
                listener.onHeightChanged(0);
        } else {
            view.setVisibility(View.VISIBLE);
            if (listener != null && height == viewHeight)
                listener.onHeightChanged(viewHeight);
        }
    }

    /**
     * The direction comes from isExpand, which the caller has already updated. For example,
     * expanding with viewHeight 300 animates 0→300; a frame value of 149.7 truncates to height
     * 149, and the last frame yields exactly 300, so the listener fires.
     */
    private void animateToggle(long duration) {
        isInAnim = true;
        ValueAnimator valueAnimator;
        if (isExpand) {
            valueAnimator = ValueAnimator.ofFloat(0, viewHeight);
        } else {
            valueAnimator = ValueAnimator.ofFloat(viewHeight, 0);
        }
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                setViewHeight(layoutView, (int) val);
                // The animation counts as finished only on its last frame, where the animated
                // fraction reaches 1.
                if (animation.getAnimatedFraction() >= 1f)
                    isInAnim = false;
            }
        });
        valueAnimator.start();
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void collapse() {
        if (!isInAnim) {
            isExpand = false;
            animateToggle(animationDuration);
        }
    }

    public void expand() {
        if (!isInAnim) {
            isExpand = true;
            animateToggle(animationDuration);
        }
    }

    /**
     * If an animation is running, either branch returns without doing anything, so the flag keeps
     * its current value.
     */
    public void toggleExpand() {
        if (isExpand)
            collapse();
        else
            expand();
    }

    public HeightChangeListener getListener() {
        return listener;
    }

    public void setListener(HeightChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The hardware layer gives the view an offscreen buffer, which the DST_OVER xfermode needs
        // so the shapes composite behind pixels already drawn instead of covering them.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (SnsUtil.isThemeDefault())
            paint.setColor(mBackgroundColor);
        else
            paint.setColor(mBackgroundColorNight);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        // The body starts below the arrow band: with the defaults 20 + 1, the rectangle's top is y
        // = 21.
        canvas.drawRoundRect(new RectF(0, mArrowHeight + mStrokeWidth, getMeasuredWidth(), getMeasuredHeight()), mRadius, mRadius, paint);
        Path path = new Path();
        // The arrow's left base corner sits mArrowOffset pixels in from the right edge. With width
        // 400, offset 60 and arrow width 40, the base spans x 340–380 and the tip is at (360, 0).
        int lineStart = getMeasuredWidth() - mArrowOffset;
        path.moveTo(lineStart, mArrowHeight + mStrokeWidth);
        path.lineTo(mArrowWidth + lineStart, mArrowHeight + mStrokeWidth);
        path.lineTo((mArrowWidth / 2) + lineStart, 0);
        path.close();
        canvas.drawPath(path, paint);
        // The outline is drawn as four lines along y = mArrowHeight: the left edge up to the
        // arrow, both sides of the arrow, then the rest of the edge to the right.
        if (SnsUtil.isThemeDefault())
            paint.setColor(mStrokeColor);
        else
            paint.setColor(mStrokeColorNight);
        paint.setStrokeWidth(mStrokeWidth);
        canvas.drawLine(0, mArrowHeight, lineStart, mArrowHeight, paint);
        canvas.drawLine(lineStart, mArrowHeight, lineStart + (mArrowWidth / 2), 0, paint);
        canvas.drawLine((mArrowWidth / 2) + lineStart, 0, mArrowWidth + lineStart, mArrowHeight, paint);
        canvas.drawLine(mArrowWidth + lineStart, mArrowHeight, getMeasuredWidth(), mArrowHeight, paint);
        // Children are drawn last, so they appear on top of the bubble.
        super.dispatchDraw(canvas);
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public interface HeightChangeListener {

        void onHeightChanged(int newHeight);
    }
}
