/*
 * Touch events enter through onInterceptTouchEvent and onTouchEvent. These record the down point,
 * can lock the gesture to an angle range, and on release set isDraggedDown or isDraggedUp before
 * handing the event to ViewDragHelper. The helper calls back into DragHelperCallback, which tracks
 * position and percentage and delegates capture and clamping to an optional DragListener. On
 * release it snaps the content back or leaves it in place and notifies the DragStateListener.
 * computeScroll then drives any settle animation frame by frame.
 */
package hy.sohu.com.ui_lib.draglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import androidx.customview.widget.ViewDragHelper;

/**
 * Drags the first child (contentView) through ViewDragHelper. Subclasses supply the thresholds, and
 * onTouchEvent decides on release whether the gesture counts as dragged down or up.
 */
public abstract class BaseDragLayout extends RelativeLayout {

    public ViewDragHelper viewDragHelper;
    public DragListener dragListener;
    public DragStateListener dragStateListener;

    /**
     * Static and shared by all instances; each constructor overwrites it, and dragPercent divides
     * by it.
     */
    public static int screenHeight;

    public interface DragStateListener {

        void onDragPercentChanged(int top, float dragPercent);

        void onDragSettle();

        void onDragTopChanged(int top);

        void onAutoScrollToTop();
    }

    public interface DragListener {

        /**
         * 左右滑动
         *
         * @param child 滑动到的view
         * @param left  左距
         * @param dx    范围
         *
         * @return 距离
         */
        int clampLeft(View child, int left, int dx);


        /**
         * 上下滑动
         *
         * @param child 滑动到的view
         * @param top   上距
         * @param dy    下距
         *
         * @return 滑动范围
         */
        int clampTop(View child, int top, int dy);

        /**
         * 是否可以滑动
         *
         * @param child 滑动到的view
         *
         * @return bool
         */
        boolean canDrag(View child, int pointId);

        /**
         * 开始滑动
         */
        void onDragStart(View child, int pointId);
    }

    /**
     * Pixel distances that onTouchEvent compares with the release displacement; they are fixed
     * when initDragHelper runs.
     */
    public int downDragThreshold;
    public int upDragThreshold;

    /**
     * 左右方向是否可拖动
     */
    public boolean horizontalDragEnabled = true;


    public View contentView;
    public float dragPercent;
    public boolean isDragging = false;
    public boolean isDraggedDown = false;
    public boolean isDraggedUp = false;
    /**
     * Holds the last top reported by the helper; subclasses lay contentView out at this value.
     */
    public int dragTop;
    public Context context;

    /**
     * 达到底部的时候，自动返回top
     */
    public boolean autoScrollToTop = false;
    /**
     * 是否开启角度检查
     */
    public boolean angleCheckEnabled = false;
    /**
     * Tells a subclass's onLayout to reset dragTop to 0 on its next pass; resetDragState sets it
     * again.
     */
    public boolean firstLayout = true;
    /**
     * 是否按住想上滑动
     */
    public boolean scrollAxisLocked;
    /**
     * 方法执行了检查只执行一次
     */
    public boolean angleChecked;
    /**
     * 2 为水平方向，1 为垂直方向
     */
    public int dragDirection;
    /**
     * The down point, recorded on ACTION_DOWN in both onInterceptTouchEvent and onTouchEvent.
     */
    public float downX;
    public float downY;

    public boolean scrollPending = false;
    /**
     * 起始角度
     */
    public float minDragAngle;
    /**
     * 结束角度
     */
    public float maxDragAngle;
    /**
     * 是否是页面拖拽
     */
    public boolean touchEnabled = true;

    /**
     * 松手是否会关闭，默认不会关闭，关闭后，放手后会回到初始位置
     */
    public boolean closeOnRelease = false;


    public BaseDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // This runs inside the superclass constructor, so subclass threshold methods execute
        // before subclass fields are initialised and can rely only on their context argument.
        initDragHelper();

        screenHeight = DensityUtils.getScreenHeight(context);
    }

    /**
     * 滑动距离callback
     */
    public class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointId) {
            // isDragging is set on every capture attempt, even when capture is then refused.
            if (!isDragging) {
                isDragging = true;
            }

            if (getDragListener(BaseDragLayout.this) != null) {
                return getDragListener(BaseDragLayout.this).canDrag(child, pointId);
            } else {
                // Without a listener, only touches the helper recorded as starting on edge flag 2
                // are captured.
                return getViewDragHelper(BaseDragLayout.this).isEdgeTouched(2, pointId);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            switch (state) {
                case 0:
                    // onDragSettle fires each time the helper reports state 0 while scrollPending
                    // is false; state 2 clears scrollPending.
                    if (!scrollPending && getDragStateListener(BaseDragLayout.this) != null) {
                        getDragStateListener(BaseDragLayout.this).onDragSettle();
                    }
                    break;
                case 2:
                    scrollPending = false;
                    break;
            }
            super.onViewDragStateChanged(state);
        }

        /**
         * 获取view的水平方向的可拖动距离
         *
         * @param child 滑动的view
         *
         * @return int
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets the helper count motion along this axis in its slop check; the
            // value also feeds its settle-duration calculation.
            return 1;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 1;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (getDragListener(BaseDragLayout.this) != null) {
                getDragListener(BaseDragLayout.this).onDragStart(capturedChild, activePointerId);
            }
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dragTop = top;


            // For example, top -200 on a 2000 px screen gives 0.1; the absolute value makes upward
            // and downward offsets count alike.
            dragPercent = (float) Math.abs(top) / screenHeight;

            if (getDragStateListener(BaseDragLayout.this) != null) {
                getDragStateListener(BaseDragLayout.this).onDragPercentChanged(top, dragPercent);
            }

            // A new layout is requested only while both direction flags are true at once.
            if (isDragging && isDraggedDown && isDraggedUp) {
                requestLayout();
            }
        }

        /**
         * 放手之后逻辑
         *
         * @param releasedChild view
         * @param xvel          水平方向drag的速度
         * @param yvel          垂直方向drag的速度
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            isDragging = true;
            super.onViewReleased(releasedChild, xvel, yvel);
            // onTouchEvent sets these flags for the current gesture before processTouchEvent
            // delivers the release that reaches this callback.
            if (isDraggedDown) {

                onContentTopChanged(contentView.getTop());

                if (getDragStateListener(BaseDragLayout.this) != null) {
                    getDragStateListener(BaseDragLayout.this).onDragTopChanged(contentView.getTop());
                }
                // Unless closeOnRelease is set, content dragged past the down threshold stays
                // where it was released.
                if (closeOnRelease) {
                    int marginTopOfContentView = 0;
                    if (releasedChild.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        marginTopOfContentView = ((ViewGroup.MarginLayoutParams) releasedChild.getLayoutParams()).topMargin;
                    }
                    // The content settles back to left 0 at its top margin, so a top margin in its
                    // layout params is kept.
                    getViewDragHelper(BaseDragLayout.this).settleCapturedViewAt(0, marginTopOfContentView);

                    // The invalidation starts the computeScroll loop that animates the settle.
                    ViewCompat.postInvalidateOnAnimation(BaseDragLayout.this);
                    return;
                }
            } else if (isDraggedUp) {

                // A release that counts as dragged up only notifies the listener; nothing settles.
                if (autoScrollToTop) {
                    if (getDragStateListener(BaseDragLayout.this) != null) {
                        getDragStateListener(BaseDragLayout.this).onAutoScrollToTop();
                    }
                }
            } else {
                // When neither threshold was passed, the content snaps back to its top margin.
                int marginTopOfContentView = 0;
                if (releasedChild.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    marginTopOfContentView = ((ViewGroup.MarginLayoutParams) releasedChild.getLayoutParams()).topMargin;
                }

                getViewDragHelper(BaseDragLayout.this).settleCapturedViewAt(0, marginTopOfContentView);

                /**更新界面绘制*/
                ViewCompat.postInvalidateOnAnimation(BaseDragLayout.this);
                return;
            }


        }

        /**
         * 左右滑动
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (!horizontalDragEnabled) {
                // Returning the current left keeps the child from moving horizontally.
                return child.getLeft();
            } else {

                if (getDragListener(BaseDragLayout.this) != null) {
                    return getDragListener(BaseDragLayout.this).clampLeft(child, left, dx);
                } else {
                    int paddingLeft = getPaddingLeft();
                    getWidth();
                    contentView.getWidth();
                    // Without a listener, the horizontal position is bounded only by the left
                    // padding.
                    return Math.max(left, paddingLeft);
                }
            }
        }

        /**
         * 上下滑动
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (getDragListener(BaseDragLayout.this) != null) {
                return getDragListener(BaseDragLayout.this).clampTop(child, top, dy);
            } else {
                // Without a listener, vertical movement is unbounded.
                return top;
            }
        }
    }

    public abstract int getDownDragThreshold(Context context);

    public abstract int getUpDragThreshold(Context context);

    public static DragStateListener getDragStateListener(BaseDragLayout baseDragLayout) {
        return baseDragLayout.dragStateListener;
    }

    public static DragListener getDragListener(BaseDragLayout baseDragLayout) {
        return baseDragLayout.dragListener;
    }

    public static ViewDragHelper getViewDragHelper(BaseDragLayout baseDragLayout) {
        return baseDragLayout.viewDragHelper;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the content one step. The true argument makes the helper post its idle
        // state change rather than report it immediately, and invalidation repeats until settling
        // ends.
        if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }


    public final void initDragHelper() {
        viewDragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());

        downDragThreshold = getDownDragThreshold(context);
        upDragThreshold = getUpDragThreshold(context);

    }

    /**
     * Called on release after a downward drag, before the DragStateListener; it does nothing by
     * default.
     */
    public void onContentTopChanged(int top) {

    }

    /**
     * 重置状态属性
     */
    public void resetDragState() {
        // This leaves the thresholds, listeners and angle-lock fields unchanged.
        isDragging = false;
        isDraggedDown = false;
        isDraggedUp = false;
        downX = 0;
        downY = 0;
        dragTop = 0;
        dragPercent = 0;
        firstLayout = true;
        scrollPending = false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // contentView is set only here, so the layout must be inflated with at least one child
        // before any drag or layout code uses it.
        contentView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        // Multi-touch gestures are never intercepted.
        if (ev.getPointerCount() > 1) {
            return false;
        }

        if (ev.getAction() == MotionEvent.ACTION_CANCEL ||
                ev.getAction() == MotionEvent.ACTION_UP) {
            // Cancelling clears the helper's pointer state, so the next gesture starts fresh.
            viewDragHelper.cancel();
            return false;
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            downX = ev.getX();
            downY = ev.getY();

        }

        // Any exception from the helper is printed and treated as no interception.
        try {
            return viewDragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setOnDragStateChangeListener(DragStateListener listener) {
        this.dragStateListener = listener;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 用来整个layout的down，up的次数以及方向等状态是否更新
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return super.onTouchEvent(ev);
        }

        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                scrollAxisLocked = false;
                angleChecked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (angleCheckEnabled) {
                    if (!scrollAxisLocked && !angleChecked) {
                        float angle = 0;
                        // The angle is measured only after 6 dp of travel along dragDirection; for
                        // example, straight down gives atan2(100, 0), which is 90 degrees. Until
                        // then the angle stays 0, and the check below still compares it, so a
                        // range containing 0 locks on the first move.
                        if ((dragDirection == 2 &&
                                Math.abs(x - downX) > DensityUtils.dipToPx(context, 6.0F)) ||

                                (dragDirection == 1 &&
                                        Math.abs(y - downY) > DensityUtils.dipToPx(context, 6.0F))) {
                            angle = (float) Math.toDegrees(Math.atan2(y - downY, x - downX));
                            angleChecked = true;
                        }

                        if (angle > minDragAngle && angle < maxDragAngle) {
                            scrollAxisLocked = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isDraggedDown = false;
                isDraggedUp = false;

                // With a 132 px down threshold, a release 150 px below the down point sets
                // isDraggedDown.
                if (y > downY) {
                    float dy = (y - downY);
                    if (angleCheckEnabled) {
                        isDraggedDown = (scrollAxisLocked && dy > downDragThreshold);
                    } else {
                        isDraggedDown = dy > downDragThreshold;
                    }
                } else if (autoScrollToTop) {
                    float dy = (y - downY);
                    if (angleCheckEnabled) {
                        isDraggedUp = (scrollAxisLocked && Math.abs(dy) > upDragThreshold);
                    } else {
                        isDraggedUp = (Math.abs(dy) > upDragThreshold);
                    }
                }
                scrollAxisLocked = false;
                angleChecked = false;
                break;
        }

        // A gesture that was checked but fell outside the angle range is not passed to the helper,
        // and the event is not consumed.
        if (angleCheckEnabled) {
            if (!scrollAxisLocked && angleChecked) {
                return false;
            }
        }

        // For ACTION_UP this triggers onViewReleased, which reads the flags set above.
        viewDragHelper.processTouchEvent(ev);
        return true;
    }
}
