/*
 * Linear layout manager whose smooth scrolls use a scroller with a fixed duration from
 * ViewPagerBanner.getScrollTime(). As a result, every programmatic smooth scroll takes the same
 * time.
 */
package hy.sohu.com.app.discover.view.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.discover.view.widgets.ViewPagerBanner;

public class ScrollSpeedManger extends LinearLayoutManager {

    protected ScrollSpeedManger() {
        super(null);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            // LinearSmoothScroller normally scales time with the pixel distance dx. Here dx is
            // ignored, so scrolling one item or ten both take 450 ms and longer jumps move faster.
            @Override
            public int calculateTimeForScrolling(int dx) {
                resolveBanner(ScrollSpeedManger.this);
                return ViewPagerBanner.getScrollTime();
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    // No banner is attached; the scroll time is the fixed banner default.
    public static ViewPagerBanner resolveBanner(ScrollSpeedManger lm) {
        return null;
    }
}
