/*
 * A LinearLayoutManager with two tunable speeds. One is the duration of programmatic smooth
 * scrolls, through MILLISECONDS_PER_INCH. The other is a multiplier on horizontal deltas while the
 * user drags. The drag state is not tracked here and must be pushed in through setState, as
 * AlignScrollListener does on every state change. Both constructors start from the slow presets,
 * and the setters may change either speed at any time.
 */
package com.sohu.kan.controllers.timeline.slide.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * Stored as density times a ratio and divided by density again in calculateSpeedPerPixel. Each
     * pixel therefore takes exactly the ratio in milliseconds: 0.3 ms, so 1000 px in 300 ms, when
     * slow, and 0.03 ms when fast.
     */
    private float MILLISECONDS_PER_INCH = 0.0f ;

    // scroll lerp ratio for manual scroll
    private static float MANUAL_SCROLL_SLOW_RATIO =  1.0f;
    /**
     * Multiplier applied to drag deltas. A value of 1 leaves dragging unchanged.
     */
    private float MANUAL_SCROLL_RATIO ;

    // scroll lerp ratio for auto fling
    private static float AUTO_FLING_RATIO_SLOW = 0.3f;
    private static float AUTO_FLING_RATIO_FAST = 0.03f;

    private int state;

    private Context mContext ;

    public ScrollLinearLayoutManager(Context context) {

        super(context);
        mContext = context;
        setSpeedSlow();
        setManualScrollRatioSlow();
    }

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {

        super(context, orientation, reverseLayout);
        mContext = context;
        setSpeedSlow();
        setManualScrollRatioSlow();
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {

        super.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, final RecyclerView.State state, final int position) {
        // A new scroller is built on every call, so a speed change applies to the next smooth
        // scroll.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.density;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                // Aligns the target item's start edge with the list's start edge, which is what
                // snapping to a boundary relies on.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only while dragging, dx is scaled and kept at least 1 px in its own direction, so a
        // small ratio never stalls the drag. Example at ratio 0.5: dx 5 gives 2.5 and then 2, dx 1
        // gives 1, and dx -3 gives -1.5 and then -1. In every other state dx passes through
        // unchanged.
        return super.scrollHorizontallyBy(getState() == RecyclerView.SCROLL_STATE_DRAGGING ? (int)(dx > 0 ? Math.max(dx * MANUAL_SCROLL_RATIO, 1f) : Math.min(dx * MANUAL_SCROLL_RATIO, -1f)) : dx, recycler, state);
    }

    public int getState() { return state; }

    public void setState(int state) { this.state = state; }

    public void setSpeedSlow() {
        // Example: density 3 gives 0.9, which calculateSpeedPerPixel turns back into 0.3 ms per
        // pixel.
        MILLISECONDS_PER_INCH = mContext.getResources().getDisplayMetrics().density * AUTO_FLING_RATIO_SLOW ;

    }

    public void setSpeedFast() {

        MILLISECONDS_PER_INCH = mContext.getResources().getDisplayMetrics().density * AUTO_FLING_RATIO_FAST ;

    }

    public void setSpeedCustom(float ratio) {

        MILLISECONDS_PER_INCH = mContext.getResources().getDisplayMetrics().density * ratio ;
    }

    public void setManualScrollRatioSlow() {
        MANUAL_SCROLL_RATIO = MANUAL_SCROLL_SLOW_RATIO ;
    }

    public void setManualScrollRatio(float ratio) {
        MANUAL_SCROLL_RATIO = ratio ;
    }
}
