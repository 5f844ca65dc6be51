/*
 * A RelativeLayout that, when its ListView is at the top, takes over downward vertical drags and
 * pulls a header down. It does this by raising the header's top margin from the rest value
 * originMargin toward 0, then animating it back on release. setChildListView and setExpandHeader
 * must be called before touches arrive, since the top and displacement checks read both views.
 * onInterceptTouchEvent decides when to steal the gesture, and onTouchEvent feeds finger deltas to
 * moveHeader and the fraction from getScrollingRate to the listener. ACTION_UP or ACTION_CANCEL
 * reports the last fraction and starts resetHeader, and while that animation runs isCollapse makes
 * onTouchEvent swallow every event.
 */
package com.sohu.kan.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;

public class PullToRefreshLayout extends RelativeLayout {

    private ListView childListView;

    /**
     * -1 means no baseline yet; the next move takes its Y as the baseline and so yields a delta of
     * 0.
     */
    private float lastY = -1;

    private float currentY;
    private View expandHeader;
    /**
     * Header top margin at rest, captured by setExpandHeader; moveHeader keeps the margin between
     * this value and 0.
     */
    private int originMargin;
    /**
     * Finger movement is divided by this, so 1.3 moves the header about 0.77 px per finger pixel.
     */
    private float friction = 1.3f;
    /**
     * Fraction of header movement left over by truncation, carried into the next move.
     */
    private float pendingRate;
    /**
     * True from the start of resetHeader until the animated margin equals originMargin.
     */
    private boolean isCollapse;
    /**
     * Set on the first downward move of a gesture so onDragStart fires once, and onDragRelease
     * fires only for gestures that pulled.
     */
    private boolean hasMoved = false;
    private OnRefreshListener onRefreshListener;
    /**
     * Fraction last computed by getScrollingRate and passed to onDragRelease; -1 until the first
     * computation.
     */
    private float lastRecordPercent = -1;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Logs and delegates unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.d("cx_MotionEvent", "dispatchTouchEvent");
        return super.dispatchTouchEvent(ev);
    }

    private float lastYIntercept;
    private float lastXIntercept;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        LogUtils.d("cx_MotionEvent", "action=" + ev.getAction());
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The down position stays the reference for the whole gesture; moves do not update
                // it here.
                lastYIntercept = ev.getY();
                lastXIntercept = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.d("cx_ACTION_MOVE_ptrl", "ACTION_MOVE");
                float deltaY = ev.getY() - lastYIntercept;
                float deltaX = ev.getX() - lastXIntercept;
                LogUtils.d("cx_ptrl", "delta=" + deltaY);
                // Steals the gesture when the list is at the top, the finger goes down or the
                // header is already displaced, the motion is more vertical than horizontal, and it
                // exceeds 5 dp from the down point.
                if (isOnTop() && (deltaY > 0 || isScrolling()) && Math.abs(deltaY) > Math.abs(deltaX) &&
                        Math.abs(deltaY) > ScreenUtils.dp2Px(getContext(), 5)) {
                    LogUtils.d("cx_ptrl", "拦截事件");
                    return true;
                }
                break;
        }
        LogUtils.d("cx_ptrl", "通过事件");
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // During the reset animation every event is consumed and ignored.
        if (!isCollapse) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    break;

                case MotionEvent.ACTION_MOVE:

                    // Covers gestures whose ACTION_DOWN went to the list before interception, and
                    // pointer changes that cleared lastY.
                    if (lastY == -1) {
                        lastY = ev.getY();
                    }
                    currentY = ev.getY();
                    float delta = currentY - lastY;
                    lastY = currentY;

                    // When the list is not at the top, the move breaks out and goes to super.
                    if (isOnTop()) {
                        if (delta > 0) {
                            if (!hasMoved) {
                                onDragStart();
                            }
                            hasMoved = true;
                            moveHeader(delta);
                            onDragMoving(getScrollingRate());
                            return true;
                        } else if (delta < 0 && isScrolling()) {
                            moveHeader(delta);
                            onDragMoving(getScrollingRate());
                            return true;
                        } else {
                            return super.onTouchEvent(ev);
                        }
                    }
                    break;
                // Release or cancel clears tracking, reports release only if this gesture pulled,
                // and always starts the reset animation.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    lastY = -1;
                    currentY = -1;
                    if (hasMoved) {
                        onDragRelease(lastRecordPercent);
                    }
                    hasMoved = false;
                    resetHeader();
                    break;
                // ev.getY() reads the first pointer, so a pointer change could make the header
                // jump; clearing lastY sets a new baseline on the next move.
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastY = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    lastY = -1;
                    break;

            }
            return super.onTouchEvent(ev);
        }
        return true;
    }

    private void moveHeader(float delta) {
        if (expandHeader != null) {
            LayoutParams params = (LayoutParams) expandHeader.getLayoutParams();
            // The cast truncates toward zero. The dropped fraction carries into the next move.
            float detlaRate = delta / friction + pendingRate;
            // For example, delta 10 with friction 1.3 and pendingRate 0 gives 7.69, moving +7 px
            // and leaving 0.69, so the next delta of 10 gives 8.38 and moves +8 px.
            int movement = params.topMargin + (int) detlaRate;
            pendingRate = detlaRate - (int) detlaRate;
            // Clamped to [originMargin, 0], never above 0 and never below the rest margin;
            // pendingRate is kept across a clamp.
            if (movement >= 0) {
                movement = 0;
            }
            if (movement <= originMargin) {
                movement = originMargin;
            }
            LogUtils.d("cx_moveHeader", "movement=" + movement);
            params.topMargin = movement;
            expandHeader.requestLayout();
        }
    }

    private void resetHeader() {
        if (expandHeader != null) {
            LayoutParams params = (LayoutParams) expandHeader.getLayoutParams();
            // Animates from the current margin to originMargin over 300 ms, applying each value to
            // the header.
            ValueAnimator marginAnimation = ValueAnimator.ofFloat(params.topMargin, originMargin);
            marginAnimation.setDuration(300);
            marginAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            marginAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float val = (float) animation.getAnimatedValue();
                    // Clears isCollapse once the animated value equals originMargin, which
                    // re-enables touch handling.
                    if (val == originMargin) {
                        isCollapse = false;
                    }
                    LayoutParams newParams = (LayoutParams) expandHeader.getLayoutParams();
                    newParams.setMargins(0, (int) val, 0, 0);
                    expandHeader.requestLayout();
                }
            });
            marginAnimation.start();
            // Blocks onTouchEvent until the update listener sees the rest margin.
            isCollapse = true;
        }
    }

    public void setExpandHeader(View expandHeader) {
        this.expandHeader = expandHeader;
        // The cast requires RelativeLayout layout params; call this while the header is at rest,
        // since its current margin becomes originMargin.
        LayoutParams params = (LayoutParams) expandHeader.getLayoutParams();
        originMargin = params.topMargin;
    }

    /**
     * Returns the pull as a fraction of |originMargin|: with originMargin -300 and margin -150 it
     * is 0.5, at margin 0 it is 1, and at rest it is 0. The value is also stored in
     * lastRecordPercent for the release callback.
     */
    public float getScrollingRate() {
        LayoutParams params = (LayoutParams) expandHeader.getLayoutParams();
        float result = 0;

        if (params.topMargin > originMargin) {
            result = (float) Math.abs(params.topMargin - originMargin) / Math.abs(originMargin);
            LogUtils.d("cx_expand", "result=" + result);
        }
        lastRecordPercent = result;
        return result;
    }

    /**
     * True while the header is displaced from its rest margin.
     */
    private boolean isScrolling() {
        LayoutParams params = (LayoutParams) expandHeader.getLayoutParams();
        LogUtils.d("cx_expand", "params.topMargin=" + params.topMargin);
        LogUtils.d("cx_expand", "originMargin=" + originMargin);
        return params.topMargin != originMargin;
    }

    private boolean isOnTop() {
        // -1 marks the list as not at the top when the first item is out of view.
        int top = -1;
        if (childListView.getFirstVisiblePosition() == 0) {
            // An empty list counts as at the top; otherwise the first item must not be scrolled
            // above the list's top edge.
            top = (childListView.getChildCount() > 0) ? childListView.getChildAt(0).getTop() : 0;
        }
        return top >= 0;
    }

    /********************
     * getter and setter
     ******************************************************************/
    public float getFriction() {
        return friction;
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    public ListView getChildListView() {
        return childListView;
    }

    public void setChildListView(ListView childListView) {
        this.childListView = childListView;
    }

    /**
     * This and the next two forwarders do nothing when no listener is set.
     */
    private void onDragStart() {
        if (onRefreshListener != null) {
            onRefreshListener.onDragStart();
        }
    }

    private void onDragMoving(float percentage) {
        if (onRefreshListener != null) {
            onRefreshListener.onDragMoving(percentage);
        }
    }

    private void onDragRelease(float percent) {
        if (onRefreshListener != null) {
            onRefreshListener.onDragRelease(percent);
        }
    }

    public OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * onDragStart fires once per pulling gesture, onDragMoving on each move handled as a pull with
     * the current fraction, and onDragRelease on up or cancel with the last fraction.
     */
    public interface OnRefreshListener {
        void onDragStart();

        void onDragMoving(float percentage);

        void onDragRelease(float percent);
    }
}
