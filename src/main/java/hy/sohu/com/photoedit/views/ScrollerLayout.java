/*
 * Wraps a HorizontalDragView and turns horizontal finger drags near the bottom of the screen into
 * scrolling of that view. onInterceptTouchEvent decides whether to take a gesture: a touch that
 * starts more than maxSlideHeight above the screen bottom is left to the children, and a move
 * beyond the paging touch slop claims the gesture. onTouchEvent then scrolls dragView by each
 * move's delta within its limits. On release it snaps to the item under the current offset and
 * reports that item to the listener. The intercepting, downX and lastX fields carry state between
 * the two methods.
 */
package hy.sohu.com.photoedit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.core.view.ViewConfigurationCompat;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;

public class ScrollerLayout extends RelativeLayout {
    private static final String TAG = "ScollerLayout";

    private HorizontalDragView dragView;
    private Context context;
    /**
     * 121dp, converted once in initConfig; touches that start farther than this above the screen
     * bottom are not intercepted.
     */
    private int maxSlideHeight;// 最大滑动范围
    private int touchSlop;
    /**
     * Raw screen coordinates: downX is the gesture start, used for total distance, and lastX is
     * the previous move, used for per-move deltas.
     */
    private float lastX, currentX, downX, downY;
    private boolean interceptEnabled = true;
    /**
     * Set by onInterceptTouchEvent and read by onTouchEvent to decide whether to handle events
     * itself.
     */
    private boolean intercepting = false;

    public ScrollerLayout(Context context) {
        this(context, null);
    }

    public ScrollerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initConfig();
    }

    private int findIndex(int scrollX) {
        int index = dragView.getIndexAt(scrollX);
        return index;
    }

    private void initConfig() {
        // The paging variant of the scaled touch slop is the threshold a drag must pass before it
        // is claimed.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        maxSlideHeight = DensityUtils.dp2Px(context, 121.0f);
    }

    private void moveToIndex(int index, boolean needCallback) {
        dragView.smoothScrollToIndex(index, needCallback);
    }

    @Override
    protected void onFinishInflate() {
        Log.d(TAG, "onFinishInflate");
        super.onFinishInflate();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Logger2.d(TAG, "onInterceptTouchEvent action: " + event.getAction());
        if (!interceptEnabled) {
            Logger2.d(TAG, "不拦截 return");
            return super.onInterceptTouchEvent(event);
        }
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                Logger2.d(TAG, "scroll max height: " + maxSlideHeight);
                Logger2.d(TAG, "down y: " + downY);
                Logger2.d(TAG, "dy: " + (DensityUtils.getScreenHeight(HyApp.context) - downY));
                intercepting = true;
                // Example: on a 2000px screen with maxSlideHeight 363px, a down at y 1700 is 300px
                // from the bottom and stays eligible, while one at y 1500 is not.
                if (DensityUtils.getScreenHeight(HyApp.context) - downY > maxSlideHeight){
                    intercepting = false;
                    Logger2.d(TAG, "超出滑动范围 不拦截");
                    return intercepting;
                }
                // Starting lastX here makes the first move delta relative to the down point.
                lastX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getRawX();
                float diff = Math.abs(currentX - downX);
                lastX = currentX;
                Logger2.d(TAG, "diff: " + diff);
                Logger2.d(TAG, "slop: " + touchSlop);
                // Only horizontal travel counts; vertical movement never triggers interception.
                if (diff > touchSlop) {
                    // 拦截事件
                   intercepting = true;
                    return true;
                } else {
                   intercepting = false;
                    return false;
                }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        Logger2.d(TAG, "onTouchEvent event: " + event.getAction());
        if (!interceptEnabled) {
            Logger2.d(TAG, "touch event 不拦截 return");
            return super.onTouchEvent(event);
        }

        if (!intercepting) {
            Logger2.d(TAG, "not intercept");
            return super.onTouchEvent(event);
        }

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                consumed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getRawX();
                Log.d(TAG, "x: " + currentX);
                Log.d(TAG, "last x: " + lastX);
                // A finger moving left gives a positive dx and raises dragView's scroll offset;
                // for example, lastX 300 and currentX 280 give dx 20.
                int dx = (int) (lastX - currentX);
                int leftMax = dragView.getLeftMaxScrollX();
                int rightMax = dragView.getRightMaxScrollX();

                // A move is applied only if the result stays strictly inside the limits. One that
                // would cross a limit is dropped whole rather than clamped; for example, offset
                // 100 plus dx 50 against leftMax 140 does nothing.
                if (dragView.getScrollX() + dx < leftMax && dragView.getScrollX() + dx > rightMax) {
                    dragView.scrollBy(dx, 0);
                }
                Logger2.d(TAG, " scroll x: " + dragView.getScrollX());
                Logger2.d(TAG, " dx: " + dx);
                consumed = true;
                lastX = currentX;
                break;
            case MotionEvent.ACTION_UP:
                currentX = event.getRawX();
                float diff = Math.abs(currentX - downX);
                lastX = currentX;
                // A release within the slop of the down point does not snap.
                if (diff > touchSlop) {
                    // 滑动结束，移动到最近的位置
                    Logger2.d(TAG, "curr scroll x: " + dragView.getScrollX());
                    int index = findIndex(dragView.getScrollX());
                    Logger2.d(TAG, "move to index: " + index);
                    // -1 means the offset is at or before the first bound, or bounds is null; the
                    // gesture is still consumed.
                    if (index == -1) {
                        return true;
                    }
                    moveToIndex(index, true);
                }
            // ACTION_UP falls through to here, so it is always reported as consumed.
            default:
                consumed = true;
                break;
        }
        return consumed;
    }

    /**
     * When disabled, both touch methods defer to RelativeLayout's default handling.
     */
    public void setIntercept(boolean enable) {
        this.interceptEnabled = enable;
    }
}
