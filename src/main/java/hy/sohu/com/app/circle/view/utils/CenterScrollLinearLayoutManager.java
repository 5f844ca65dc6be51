/*
 * Only smoothScrollToPosition is overridden. It starts a LinearSmoothScroller that lines up the
 * centre of the target view with the centre of the list. Instant scrolls and layout stay as they
 * are.
 */
package hy.sohu.com.app.circle.view.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager whose smooth scroll brings the target item to the middle of the list
 * (tab strips keep the selected tab centred).
 */
public class CenterScrollLinearLayoutManager extends LinearLayoutManager {

    public CenterScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public CenterScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // The offset is the box centre minus the view centre, and snapPreference is
                // ignored. For example, box 0–1000 and view 1200–1400 give 500 − 1300 = −800.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
