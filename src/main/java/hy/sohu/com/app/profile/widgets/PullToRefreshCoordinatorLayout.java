/*
 * Lets a header view be pulled down by changing its top margin while the layout is scrolled to its
 * top, and springs it back on release. onInterceptTouchEvent claims a downward drag from children.
 * onTouchEvent then turns each move into a margin change through moveHeader and reports progress
 * as a ratio from getScrollingRate to an OnRefreshListener; on UP or CANCEL, resetHeader animates
 * the header back. Shared state is the resting margin captured by setTargetView, the offset that
 * outside code writes into verticalOffset, and the isCollapse flag that blocks touches during the
 * reset animation. Pulls have no effect until setTargetView is called.
 */
package hy.sohu.com.app.profile.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * description:支持内部下拉可展开滚动header的容器布局
 */

public class PullToRefreshCoordinatorLayout extends CoordinatorLayout {

    /**
     * Y and X of the last ACTION_DOWN seen while intercepting. Later moves measure their travel
     * from here, and onTouchEvent falls back to this Y when it has no last position of its own.
     */
    private float lastYIntercept;

    private float lastXIntercept;

    /**
     * -1 means there is no last position. It is set on UP and CANCEL, and when a second finger
     * goes down or up, so the next move restarts from lastYIntercept instead of jumping.
     */
    private float lastY = -1, currentY = -1;

    /**
     * True from the start of the reset animation until its value reaches originMargin. Meanwhile
     * onTouchEvent consumes every event without acting on it.
     */
    private boolean isCollapse = false;

    /**
     * Top margin of targetView when it was set, taken as the hidden position. moveHeader never
     * lets the margin go below it or above 0.
     */
    private int originMargin;

    private View targetView;

    /**
     * Whether the current gesture has pulled the header down, so that onDragStart fires once per
     * gesture and onDragRelease fires only after a pull.
     */
    private boolean hasMoved = false;


    private Context context;

    /**
     * Last positive ratio computed by getScrollingRate, which is handed to onDragRelease. It keeps
     * its value between gestures and stays -1 until a ratio above 0 is first computed.
     */
    private float lastRecordPercent = -1;

    /**
     * Written by outside code. isOnTop treats values within 2 of 0 as being at the top, and
     * isScrolling treats any non-zero value as scrolling.
     */
    public int verticalOffset;

    private OnRefreshListener onRefreshListener;

    public PullToRefreshCoordinatorLayout(Context context) {
        super(context);
    }

    public PullToRefreshCoordinatorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshCoordinatorLayout(Context context,
                                          @Nullable AttributeSet attrs,
                                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * Takes the gesture from children only when verticalOffset is within ±2, the move is downward
     * and more vertical than horizontal, and the vertical travel exceeds DensityUtils.dp2px(getContext(),
     * 1.0F).
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Logger2.d("corrine", "onInterceptTouchEvent------------------");
        Logger2.d("corrine", "action=" + event.getAction());
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Logger2.d("corrine", "onInterceptTouchEvent ACTION_DOWN " + event);
                lastYIntercept = event.getY();
                lastXIntercept = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                Logger2.d("corrine", "onInterceptTouchEvent ACTION_MOVE " + event);
                final float deltaY = event.getY() - lastYIntercept;
                final float deltaX = event.getX() - lastXIntercept;
                if (isOnTop()) {
                    Logger2.d("corrine", "onInterceptTouchEvent isOnTop ");
                    if (deltaY > 0 && Math.abs(deltaY) > Math.abs(deltaX)
                            && Math.abs(deltaY) > DensityUtils.dp2px(getContext(), 1.0F)) {
                        Logger2.d("corrine", "拦截事件");
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        Logger2.d("corrine", "通过事件");

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger2.d("corrine", "onTouchEvent------------------");
        if (isCollapse) {
            Logger2.d("corrine", "isCollapse-----------true-------");
            return true;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Logger2.d("corrine", "onTouchEvent ACTION_DOWN " + event);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastY = -1; // 手指抬起或者按下时放弃本次事件
                break;
            case MotionEvent.ACTION_MOVE:
                Logger2.d("corrine", "onTouchEvent ACTION_MOVE " + event);
                // When the drag was taken over by interception, this view may not have seen the
                // DOWN, so the first move measures from the intercepted DOWN position.
                if (lastY == -1) {
                    lastY = lastYIntercept;
                }

                currentY = event.getY();
                float delta = currentY - lastY;
                Logger2.d("corrine", "onTouchEvent ACTION_MOVE  delta " + delta);
                lastY = currentY;
                if (isOnTop()) {
                    Logger2.d("corrine", "onTouchEvent isOnTop delta " + delta);
                    // A downward move pulls the header and is consumed here, so the parent class
                    // never handles it.
                    if (delta > 0) {
                        if (!hasMoved) {
                            onDragStart();
                        }
                        hasMoved = true;
                        moveHeader(delta);
                        onDragMoving(getScrollingRate());
                        return true;
                    } else if (delta < 0) {
                        // An upward move pushes the header back only while the offset is not
                        // exactly 0 or the header is still partly pulled; otherwise the event goes
                        // to normal handling.
                        if (isScrolling() || getScrollingRate() > 0) {
                            moveHeader(delta);
                            onDragMoving(getScrollingRate());
                            return true;
                        }
                        return super.onTouchEvent(event);
                    }

                }
                break;
            // The release is reported only if the header was pulled, with the last positive rate.
            // The header is then animated back on every UP or CANCEL.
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
        }

        return super.onTouchEvent(event);
    }

    /**
     * 获取当前展示比率
     */
    public float getScrollingRate() {
        if (targetView != null) {
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) targetView.getLayoutParams();
            int currentOffset = params.topMargin;
            if (currentOffset > originMargin) {
                // The ratio is how far the margin sits above its resting value, relative to that
                // value's size. With originMargin -200 and topMargin -50, result is 150 / 200 =
                // 0.75, and it reaches 1.0 at margin 0. A non-negative originMargin never passes
                // the check above, since moveHeader never sets a margin above it.
                float result = (float) Math.abs(currentOffset - originMargin) / Math.abs(originMargin);
                Logger2.d("cx_expand", "result=" + result);
                lastRecordPercent = result;
                return result;

            }
        }
        return 0;
    }

    private boolean isScrolling() {
        return verticalOffset != 0;
    }

    private void resetHeader() {
        if (targetView != null) {
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) targetView.getLayoutParams();
            // Animates topMargin from where the finger left it back to originMargin over 300 ms,
            // writing the margin and requesting layout on each frame.
            ValueAnimator animator = ValueAnimator.ofFloat(params.topMargin, originMargin);
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The final frame reports exactly the end value, which clears isCollapse and
                    // lets touches through again.
                    if (value == originMargin) {
                        isCollapse = false;
                    }
                    ViewGroup.MarginLayoutParams params = (MarginLayoutParams) targetView.getLayoutParams();
                    params.setMargins(0, (int) value, 0, 0);
                    targetView.requestLayout();
                }
            });
            animator.start();
            isCollapse = true;
        }
    }


    private void moveHeader(float delta) {
        if (targetView != null) {
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) targetView.getLayoutParams();
            // The new margin is clamped between originMargin and 0. With originMargin -200 and
            // margin -180, a delta of 50 gives -130, a delta of 300 gives 0, and a delta of -100
            // gives -200.
            int distance = params.topMargin + (int) delta;
            if (distance >= 0) {
                distance = 0;
            }
            params.topMargin = distance > originMargin ? distance : originMargin;
            targetView.requestLayout();
        }
    }


    public boolean isOnTop() {
        Logger2.d("corrine", "isOnTop      verticalOffset =" + verticalOffset);
        return verticalOffset >= -2 && verticalOffset <= 2;

    }

    /**
     * 设置下拉时移动的目标view
     */
    public void setTargetView(View targetView) {
        // Precondition: targetView is not null and uses MarginLayoutParams, or the cast fails. Its
        // current top margin becomes the resting position, so call this while the header is at
        // rest.
        this.targetView = targetView;
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) targetView.getLayoutParams();
        originMargin = params.topMargin;
        Logger2.d("corrine", "originMargin  =" + originMargin);
    }

    private void onDragStart() {
        if (onRefreshListener != null) {
            onRefreshListener.onDragStart();
        }
    }

    private void onDragMoving(float currentRate) {
        if (onRefreshListener != null) {
            onRefreshListener.onDragMoving(currentRate);
        }
    }

    private void onDragRelease(float finalRate) {
        if (onRefreshListener != null) {
            onRefreshListener.onDragRelease(finalRate);
        }
    }

    /**
     * A null listener is allowed; the drag callbacks then do nothing.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /**
     * 事件回调
     */
    public interface OnRefreshListener {
        /**
         * 开始下拉
         */
        void onDragStart();

        /**
         * 下拉中
         */
        void onDragMoving(float currentRate);

        /**
         * 下拉结束
         */
        void onDragRelease(float finalRate);
    }
}
