/*
 * Lets the user drag an activity's content to the right to close it. attachToActivity moves the
 * decor view's first child into this layout. Touches are filtered by a start area (isInStartArea)
 * and passed to a ViewDragHelper. Its DragCallback clamps the content between 0 and its width,
 * stores the offset in contentLeft for onLayout, and reports progress to the listeners. On release
 * the content settles back to 0 or out to the full width, with computeScroll driving the settle
 * frame by frame. Reaching the full width finishes the activity with no transition animation.
 */
package hy.sohu.com.ui_lib.slidelayout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and lets the user drag it to the right from the left edge. Released
 * past the threshold (or flung to the right) the content slides out and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Callbacks fired from DragCallback; every registered listener gets each event, in the order
     * the listeners were added.
     */
    public interface SwipeListener {
        /**
         * @param state         a ViewDragHelper state
         * @param scrollPercent how far the content has moved, 0 to 1 of the width
         */
        void onScrollStateChange(int state, float scrollPercent);

        /**
         * Called each time a drag captures the content; the flag passed is always
         * ViewDragHelper.EDGE_LEFT.
         */
        void onEdgeTouch(int oritentationEdgeFlag);

        /**
         * Called once per crossing, when a drag (not a settle) first reaches the threshold;
         * falling back below it allows another call.
         */
        void onScrollOverThreshold();
    }

    /**
     * Where a swipe may start. A touch within edgeSize of the left edge starts one at once; a touch
     * within roundEdgeSize starts one only when it moves mostly sideways.
     */
    public static class DragHelper {
        public float edgeSize;
        public float roundEdgeSize;

        public void setEdgeSize(float edgeSize) {
            this.edgeSize = edgeSize;
        }

        public void setRoundEdgeSize(float roundEdgeSize) {
            this.roundEdgeSize = roundEdgeSize;
        }
    }

    /**
     * Set to 20dp and 40dp in the constructor; its fields are read on every touch, so a change
     * takes effect on the next gesture.
     */
    public final DragHelper dragHelper = new DragHelper();
    private final ViewDragHelper viewDragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    /**
     * Fraction of the width past which a release with no horizontal speed finishes;
     * setScrollThresHold keeps it strictly between 0 and 1.
     */
    private float scrollThreshold = 0.3f;
    private float scrollPercent;
    /**
     * Current left offset of the content, kept so onLayout puts the content where the drag left it
     * rather than back at 0.
     */
    private int contentLeft;
    /**
     * True once the threshold crossing has been reported, so onScrollOverThreshold fires once per
     * crossing.
     */
    private boolean overThreshold;
    private float downX;
    private float downY;
    /**
     * Lowered only during onTouchEvent's call into the helper, so tryCaptureView refuses drags
     * outside the start area there; the intercept path leaves it true.
     */
    private boolean captureAllowed = true;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dragHelper.setEdgeSize(20 * density);
        dragHelper.setRoundEdgeSize(40 * density);
        viewDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /**
     * Moves the activity's content view into this layout, and this layout into the decor view.
     */
    public void attachToActivity(Activity activity) {
        // Until this runs contentView is null, and both touch methods ignore every event.
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Takes the decor's first child, so the content view must already be set, as in the
        // helper's onPostCreate.
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public boolean getSwipeEnable() {
        return enableGesture;
    }

    public void setScrollThresHold(float threshold) {
        if (threshold >= 1.0f || threshold <= 0) {
            throw new IllegalArgumentException("Threshold value should be between 0 and 1.0");
        }
        scrollThreshold = threshold;
    }

    public void addSwipeListener(SwipeListener listener) {
        // Null and already registered listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Slides the content out to the right; the activity finishes when it has left the screen.
     */
    public void scrollToFinishActivity() {
        if (contentView == null) {
            return;
        }
        // Marked as over the threshold up front so the slide-out never fires
        // onScrollOverThreshold; onViewPositionChanged finishes the activity when the offset
        // reaches the width.
        overThreshold = true;
        viewDragHelper.smoothSlideViewTo(contentView, contentView.getWidth(), 0);
        invalidate();
    }

    public void scrollToFinish() {
        scrollToFinishActivity();
    }

    public void startScrollToFinish() {
        scrollToFinishActivity();
    }

    private boolean isInStartArea(MotionEvent ev) {
        // Example at density 2, where edgeSize is 40px and roundEdgeSize 80px: a down at x 30
        // always qualifies. A down at x 60 qualifies once the finger has moved right by more than
        // twice its vertical drift, such as dx 20 with dy 5. A down at x 100 never qualifies.
        if (downX <= dragHelper.edgeSize) {
            return true;
        }
        if (downX <= dragHelper.roundEdgeSize) {
            float dx = ev.getX() - downX;
            float dy = Math.abs(ev.getY() - downY);
            return dx > 0 && dx > 2 * dy;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        // The down is always passed on so the helper can record the pointer; a later move outside
        // the start area is withheld from the helper and left to the children.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !isInStartArea(ev)) {
            return false;
        }
        try {
            return viewDragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        // Uses the down point stored by onInterceptTouchEvent; the flag is restored right after,
        // so it only affects captures attempted inside processTouchEvent.
        captureAllowed = isInStartArea(event);
        viewDragHelper.processTouchEvent(event);
        captureAllowed = true;
        // Claims every event while enabled, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            // Ignores the passed bounds and the padding: the content sits at contentLeft and top
            // 0, at its measured size.
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        // Advances a settle started by smoothSlideViewTo or settleCapturedViewAt, and asks for
        // another frame until it ends.
        if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Resetting overThreshold lets a new drag report the threshold crossing again.
            boolean capture = enableGesture && child == contentView && captureAllowed;
            if (capture) {
                overThreshold = false;
                for (SwipeListener listener : listeners) {
                    listener.onEdgeTouch(ViewDragHelper.EDGE_LEFT);
                }
            }
            return capture;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper detect horizontal drags past the touch slop.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and its own width: with width 1080, a left of -30
            // becomes 0 and 1200 becomes 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // Math.max(1, ...) avoids dividing by zero before the content has a width; left 540 of
            // a width of 1080 gives 0.5.
            scrollPercent = Math.abs((float) left / Math.max(1, contentView.getWidth()));
            invalidate();
            if (scrollPercent < scrollThreshold && overThreshold) {
                overThreshold = false;
            }
            if (viewDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING
                    && scrollPercent >= scrollThreshold && !overThreshold) {
                overThreshold = true;
                for (SwipeListener listener : listeners) {
                    listener.onScrollOverThreshold();
                }
            }
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(viewDragHelper.getViewDragState(), scrollPercent);
            }
            // isFinishing stops a second finish when the position is reported at full width again.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int childWidth = releasedChild.getWidth();
            // A rightward fling always finishes and a leftward one always returns; with no
            // horizontal speed the position decides. Example: width 1000, threshold 0.3, released
            // at left 350 with xvel 0 gives 0.35, so it settles at 1000; released at exactly 300
            // it settles back to 0.
            int left = xvel > 0 || (xvel == 0 && scrollPercent > scrollThreshold) ? childWidth : 0;
            viewDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Passes the last computed scrollPercent, which a state change leaves as it was.
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(state, scrollPercent);
            }
        }
    }
}
