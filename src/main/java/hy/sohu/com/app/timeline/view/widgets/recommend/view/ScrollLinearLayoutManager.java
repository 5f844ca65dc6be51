/*
 * Linear layout manager that scales horizontal drag distances by a ratio and runs programmatic
 * smooth scrolls at a configurable time per pixel, aligning the target item to the start edge.
 * Drag scaling applies only while the stored scroll state is DRAGGING. That state changes only
 * through setScrollState, so the owner must keep it in step with the RecyclerView's scroll state.
 * Speed values are stored multiplied by screen density, and the smooth scroller divides the
 * density back out.
 */
package hy.sohu.com.app.timeline.view.widgets.recommend.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollLinearLayoutManager extends LinearLayoutManager {

    private float scrollRatio;
    private static float DEFAULT_SCROLL_RATIO = 1;
    private static float SLOW_SPEED_DP = 0.03f;
    private static float DEFAULT_SPEED_DP = 0.3f;

    private float speedFactor = 0f;

    private int scrollState;
    private Context context;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
        setDefaultSpeed();
        resetScrollRatio();
    }

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
        setDefaultSpeed();
        resetScrollRatio();
    }

    public int getScrollState() {
        return scrollState;
    }

    public void setScrollRatio(float ratio) {
        scrollRatio = ratio;
    }

    public void resetScrollRatio() {
        scrollRatio = DEFAULT_SCROLL_RATIO;
    }

    public void setSpeedFactor(float speedFactor) {
        // Takes a value in dp terms, and calculateSpeedPerPixel divides the density back out, so
        // the scroller ends up using the given value as milliseconds per pixel.
        this.speedFactor = speedFactor * context.getResources().getDisplayMetrics().density;
    }

    public void setSlowSpeed() {
        speedFactor = SLOW_SPEED_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setDefaultSpeed() {
        speedFactor = DEFAULT_SPEED_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setScrollState(int state) {
        scrollState = state;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING){
            // Each dragged step keeps at least one pixel of movement: with ratio 0.1, dx 5 gives
            // 0.5, which is raised to 1, and dx -5 gives -0.5, which is lowered to -1.
            dx = (int) (dx > 0 ? Math.max(dx * scrollRatio, 1) : Math.min(dx * scrollRatio, -1));
        }
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void scrollToPositionWithOffset(final int position, final int offset) {
        super.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        RecyclerView.SmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(context) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return ScrollLinearLayoutManager.this
                                .computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected int getHorizontalSnapPreference() {
                        return SNAP_TO_START;
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // With DEFAULT_SPEED_DP at density 3, speedFactor is 0.9 and this returns
                        // 0.3 ms per pixel, so 1000 pixels take about 300 ms. SLOW_SPEED_DP gives
                        // 0.03 ms per pixel, which means 30 ms for the same distance.
                        return speedFactor / displayMetrics.density;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
