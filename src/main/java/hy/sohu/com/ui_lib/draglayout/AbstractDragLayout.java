/*
 * A RelativeLayout base that lets its first child be dragged, mainly downward, through a
 * ViewDragHelper, for pull-to-refresh or expanding and collapsing a widget. Touch events go
 * through onInterceptTouchEvent and onTouchEvent into the helper, which calls back into
 * DragCallback for capture, clamping, position and release. On finger up, onTouchEvent compares
 * the vertical distance from the down point with the thresholds supplied by subclasses.
 * DragCallback.onViewReleased then either reports a release, reports an upward close, or settles
 * the child back to its top margin. An optional angle lock decides once per gesture whether moves
 * reach the helper.
 */
package hy.sohu.com.ui_lib.draglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Class：下拉刷新，或者下拉小部件展开/收起的基布局
 */
public abstract class AbstractDragLayout extends RelativeLayout {
    public static final String TAG = "AbstractDragLayout";
    public static final int DIRECTION_VERTICAL = 1;
    public static final int DIRECTION_HORIZONTAL = 2;
    /**
     * Static, so it is shared by every instance and overwritten by each constructor; it is the
     * divisor for dragProgress.
     */
    public static int screenWidth;
    public View contentView; //该自定义layout必须有且只有一个子控件作为内容布局
    public ViewDragHelper dragHelper;

    /**
     * Pixel distances a finger must travel down (open) or up (close) between down and up for the
     * gesture to count.
     */
    public int openThreshold;
    public int closeThreshold;
    /**
     * Set by tryCaptureView and onViewReleased and cleared only by resetDragState.
     */
    public boolean captured = false;
    /**
     * Decided in onTouchEvent on ACTION_UP before the event reaches the helper, so onViewReleased
     * reads this gesture's result.
     */
    public boolean isDownDragged = false, isUpDragged = false;
    public float downX, downY;
    /**
     * Absolute top offset divided by screenWidth, e.g. top 270 with a width of 1080 gives 0.25.
     */
    public float dragProgress;

    public int dragDirection;
    /**
     * Bounds in degrees, both exclusive, for the atan2 angle of the first move past 6dp; screen y
     * grows downward, so straight down is 90.
     */
    public float angleMin, angleMax;
    public boolean angleLockEnabled = false;
    /**
     * isTouchBlocked marks that the angle was already judged for this gesture, and isDragging
     * records that it fell inside the bounds.
     */
    public boolean isDragging;
    public boolean isTouchBlocked;

    public boolean upEnabled = false; //上滑是否用于关闭动作

    //回调接口，自定义如何消费ViewDragHelper.Callback里的方法
    public interface DragListener {
        void onCaptured(View capturedChild, int activePointerId);

        int clampVertical(View child, int top, int dy);

        int clampHorizontal(View child, int left, int dx);

        boolean tryCapture(View child, int pointerId);
    }

    //调用方通过该接口完成一些触发行为
    public interface DragStateListener {
        void onDragStart(); //触发下拉刷新的开始事件

        void onDragReleased(int top);

        void onDragEnd(); //触发上拉收起的结束事件

        void onDragProgressChanged(int top, float dragProgress);  //简单返回当前滑动的距离，比例，可为其他地方服务，不感兴趣可以忽略
    }

    public int offset; //存储上一次滑动偏移的距离
    public DragListener dragListener;
    public DragStateListener stateListener;
    /**
     * When true, entering the dragging state does not fire onDragStart; settling and
     * resetDragState clear it.
     */
    public boolean isDragStarted = false;
    public boolean idle = true;

    public boolean dragEnabled = true;

    public boolean horizontalDragEnabled = true;
    public boolean keepMargin = false;


    /**
     * Advances settle animations started by settleCapturedViewAt and asks for another frame until
     * the helper reports it is done.
     */
    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public Context context;

    public AbstractDragLayout(Context context) {
        this(context, null);
    }

    public AbstractDragLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs during this super-chained constructor, so subclass getOpenThreshold and
     * getCloseThreshold overrides run before subclass field initializers. screenWidth is set only
     * after init returns.
     */
    public AbstractDragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
        screenWidth = DensityUtils.getScreenWidth(context);
    }

    /**
     * Final so subclasses cannot skip creating the helper that computeScroll and the touch methods
     * rely on.
     */
    public final void init() {
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        openThreshold = getOpenThreshold(context);
        closeThreshold = getCloseThreshold(context);
    }

    /**
     * Clears per-gesture state but leaves isDragging and isTouchBlocked, which onTouchEvent resets
     * on each down and up.
     */
    public void resetDragState() {
        captured = false;
        isDownDragged = false;
        isUpDragged = false;
        downX = 0;
        downY = 0;
        offset = 0;
        dragProgress = 0;
        idle = true;
        isDragStarted = false;
    }

    /**
     * Turns the angle lock on for good. The direction selects which axis must move 6dp before the
     * angle is measured.
     */
    public void setDragAngleAndDirection(float angleMin, float angleMax, int dragDirection) {
        this.angleMin = angleMin;
        this.angleMax = angleMax;
        this.angleLockEnabled = true;
        this.dragDirection = dragDirection;
    }

    public abstract int getOpenThreshold(Context context);

    public abstract int getCloseThreshold(Context context);

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        //内容View就是该dragLayout的第一个子View
        contentView = getChildAt(0);
    }

    //判断由父布局的ItemView的onInterceptTouchEvent决定是否拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // Multi-touch gestures are never intercepted.
        if (ev.getPointerCount() > 1) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_CANCEL
                || ev.getAction() == MotionEvent.ACTION_UP) {
            // Ends any helper drag when the gesture ends here, so a stale capture does not carry
            // into the next gesture.
            dragHelper.cancel();
            return false;
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the down point that onTouchEvent later measures distances from.
            downX = ev.getX();
            downY = ev.getY();
        }
        // Any exception from the helper is printed and the event is left to the children.
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        //该方法内部调用自己写的DragCallback类中的tryCaptureView()，由该方法决定是否获取event滑动事件
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;
                isDragging = false;
                isTouchBlocked = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                isDownDragged = false;
                isUpDragged = false;
                // A downward move is compared with openThreshold, e.g. down at 100 and up at 400
                // with a threshold of 200 gives 300 > 200, so it opens. Upward moves count only
                // with upEnabled and use the absolute distance.
                if (y > downY) {
                    //dragDirection=1表示上下滑，需要监听y轴坐标，2表示左右滑，需要监听x轴的坐标
                    if (!angleLockEnabled) {
                        isDownDragged = y - downY > openThreshold;
                    } else {
                        isDownDragged = isDragging && (y - downY) > openThreshold;
                    }
                } else if (upEnabled) {
                    if (!angleLockEnabled) {
                        isUpDragged = Math.abs(y - downY) > closeThreshold;
                    } else {
                        isUpDragged = isDragging && Math.abs(y - downY) > closeThreshold;
                    }
                }
                isDragging = false;
                isTouchBlocked = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {//获取x,y的变化率
                // The angle check runs once per gesture: isTouchBlocked is set as soon as the 6dp
                // slop along the chosen axis is passed.
                if (angleLockEnabled && !isDragging && !isTouchBlocked) {
                    float angle = 0;
                    if ((dragDirection == DIRECTION_HORIZONTAL &&
                            Math.abs(x - downX) > DensityUtils.dpToPx(context, 6.0f))
                            || (dragDirection == DIRECTION_VERTICAL && Math.abs(y - downY) > DensityUtils.dpToPx(context, 6.0f))) {
                        angle = (float) Math.toDegrees(Math.atan2(y - downY, x - downX));
                        isTouchBlocked = true;
                    }
                    // Before the slop is passed the angle stays 0, so a range that contains 0
                    // accepts the gesture on the first move.
                    if (angle > angleMin && angle < angleMax) {
                        isDragging = true;
                    }
                }
                break;
            }
        }
        // Events reach the helper when the lock is off, when the gesture was accepted, or while it
        // is still undecided. A rejected gesture returns false so parents can take it.
        if (!angleLockEnabled || isDragging || !isTouchBlocked) {
            dragHelper.processTouchEvent(event);
            return true;
        }

        return false;
    }

    /**
     * Hook for subclasses, called with the child's top when a downward drag is released.
     */
    public void onDragOffsetChanged(int reason) {
    }

    /**
     * Forwards capture, clamping and capture-notice calls to dragListener when one is set, and
     * otherwise applies its own rules.
     */
    public class DragCallback extends ViewDragHelper.Callback {
        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            if (dragListener != null) {
                dragListener.onCaptured(capturedChild, activePointerId);
            }
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            switch (state) {
                case ViewDragHelper.STATE_IDLE:
                    break;
                case ViewDragHelper.STATE_DRAGGING:
                    // Fires onDragStart when the helper enters dragging, unless isDragStarted is
                    // set.
                    if (!isDragStarted && stateListener != null) {
                        stateListener.onDragStart();
                    }
                    break;
                case ViewDragHelper.STATE_SETTLING:
                    isDragStarted = false;
                    break;
                default:
                    break;
            }
            super.onViewDragStateChanged(state);
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            // Offset and progress follow the top only; horizontal moves do not change
            // dragProgress.
            offset = top;
            dragProgress = (float) Math.abs(top) / screenWidth;
            if (stateListener != null) {
                stateListener.onDragProgressChanged(top, dragProgress);
            }
            //dragLayout的第一个子View是content布局，top就是从上往下拖拽的距离

            if (captured && isDownDragged && isUpDragged) {
                requestLayout();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Reported in this order: a downward open takes priority, then an upward close, and
            // otherwise the child returns.
            captured = true;
            super.onViewReleased(releasedChild, xvel, yvel);
            if (isDownDragged) {
                int top = contentView.getTop();
                onDragOffsetChanged(top);
                if (stateListener != null) {
                    stateListener.onDragReleased(top);
                }
                // With keepMargin, the child also settles back to its top margin after the release
                // is reported.
                if (keepMargin) {
                    int topMargin = 0;
                    if (releasedChild.getLayoutParams() instanceof MarginLayoutParams) {
                        topMargin = ((MarginLayoutParams) releasedChild.getLayoutParams()).topMargin;
                    }
                    dragHelper.settleCapturedViewAt(0, topMargin);
                    ViewCompat.postInvalidateOnAnimation(AbstractDragLayout.this);
                }
            } else if (isUpDragged) {
                if (upEnabled && stateListener != null) {
                    stateListener.onDragEnd();
                }
            } else {
                // Rest position is left 0 and the child's top margin, or 0 when its layout params
                // carry no margins.
                int topMargin = 0;
                if (releasedChild.getLayoutParams() instanceof MarginLayoutParams) {
                    topMargin = ((MarginLayoutParams) releasedChild.getLayoutParams()).topMargin;
                }
                dragHelper.settleCapturedViewAt(0, topMargin); // 回到初始位置
                ViewCompat.postInvalidateOnAnimation(AbstractDragLayout.this);//调用onDraw
            }
        }


        /**
         * 根据需求 限制child的滑动区域
         */
        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Without a listener the vertical position is unclamped, so the child follows the
            // finger both ways.
            if (dragListener != null) {
                return dragListener.clampVertical(child, top, dy);
            }
            return top;
        }


        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Returning the current left pins the child horizontally.
            if (!horizontalDragEnabled) {
                return child.getLeft();
            }
            if (dragListener != null) {
                return dragListener.clampHorizontal(child, left, dx);
            }
            // Without a listener the only horizontal limit is the left padding; there is no right
            // bound.
            final int leftBound = getPaddingLeft();
            final int rightBound = getWidth() - contentView.getWidth();

            return Math.max(left, leftBound);
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A nonzero range lets the helper treat the child as draggable on this axis when
            // checking touch slop while intercepting.
            return 1;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return 1;
        }

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Without a listener, a child is captured only once the pointer has passed the
            // vertical touch slop.
            if (!captured) captured = true;
            if (dragListener != null) {
                return dragListener.tryCapture(child, pointerId);
            }

            //未设置监听时，竖直方向超过触摸阈值才捕获
            return dragHelper.checkTouchSlop(ViewDragHelper.DIRECTION_VERTICAL, pointerId);
        }
    }

    //跟要使用该布局的id设置一个该布局的OnDragStateChangeListener接口已经显示位移，用于监听回调
    public void setOnDragStateChangeListener(DragStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }
}
