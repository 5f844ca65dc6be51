/*
 * AppBarLayout behavior used in nested scrolling. After super moves the bar, it turns
 * pull-to-refresh on for a HyRecyclerView target only while the bar is fully expanded. It also
 * ends a fling as soon as the bar reaches its fully expanded or fully collapsed edge. Both nested
 * callbacks run the same steps in the same order: super, then the refresh flag, then the edge
 * check. The difference is that onNestedPreScroll passes dy and onNestedScroll passes
 * dyUnconsumed. Log lines record the child's top before and after super.
 */
package hy.sohu.com.app.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import unnamed.Logger2;

public class HyNestAppBarBehavior extends AppBarLayout.Behavior {

    public HyNestAppBarBehavior() {
    }

    public HyNestAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only acts during a fling. An offset of 0 means fully expanded and -totalScrollRange means
     * fully collapsed. For example, with a range of 300, an offset of -300 and a delta of 12, the
     * bar is collapsed and still being pushed, so the target's non-touch nested scroll is stopped.
     * A negative delta at offset 0 stops it the same way.
     */
    private void stopFlingAtEdge(int dyConsumed, AppBarLayout child, View target,int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // 惯性滚动时
            final int curTopOffset = getTopAndBottomOffset();
            if ((dyConsumed < 0 && curTopOffset == 0) || (dyConsumed > 0 && curTopOffset == -child.getTotalScrollRange())) {
                // 惯性滚动且AppBarLayout全部展开or全部折叠，则立刻停止惯性滚动
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    /**
     * Refresh is allowed only when child.getTop() >= 0, meaning the bar has not scrolled up at
     * all. A top of -5 turns refresh off.
     */
    public final void updateRefreshEnable(AppBarLayout child, View target) {
        // Targets that are not HyRecyclerView are left alone.
        if (!(target instanceof HyRecyclerView)) return;
        ((HyRecyclerView) target).setRefreshEnable(child.getTop() >= 0);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        Logger2.c("zf", "onNestedPreScroll childTop = " + child.getTop() + ", type = " + type);
        // super runs first, so getTop and the offset read afterward already include this step's
        // movement.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        Logger2.c("zf", "-------1------------- = " + child.getTop());
        updateRefreshEnable(child, target);
        stopFlingAtEdge(dy, child, target,type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        Logger2.c("zf", "onNestedScroll childTop = " + child.getTop() + ", type = " + type);
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        Logger2.c("zf", "-------2---------" + child.getTop() + "   ///   " + dyUnconsumed);
        updateRefreshEnable(child, target);
        // Uses the part of the scroll the target could not consume to decide whether the fling has
        // hit an edge.
        stopFlingAtEdge(dyUnconsumed, child, target,type);
    }

}
