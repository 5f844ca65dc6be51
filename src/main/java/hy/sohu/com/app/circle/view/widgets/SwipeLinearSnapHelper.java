/*
 * Snaps a linear RecyclerView so that an item's end edge lines up with the end of the visible
 * area. The framework calls findSnapView to choose the target view and then
 * calculateDistanceToFinalSnap to get the scroll offset. Both take their pixel math from
 * OrientationHelper instances created on first use and cached. The offset is written into one
 * static two-slot array that every instance shares and that each call returns.
 */
package hy.sohu.com.app.circle.view.widgets;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Linear snap helper that snaps items against the end edge of the list when end alignment is enabled.
 */
public final class SwipeLinearSnapHelper extends LinearSnapHelper {
    /**
     * Fixed at true, so getDistanceToEdge and findSnapViewFromLayout always take their end-edge
     * branch.
     */
    public final boolean useEndAlignment = true;
    @Nullable
    public OrientationHelper verticalHelper;
    @Nullable
    public OrientationHelper horizontalHelper;
    @Nullable
    public RecyclerView recyclerView;
    @Deprecated
    public static final int snapStart = 0;
    @Deprecated
    public static final int snapEnd = 1;
    @Deprecated
    public static final int snapCenter = 2;
    /**
     * Static and shared by every instance and the Companion accessor, and overwritten on each
     * calculateDistanceToFinalSnap call, so callers must read both slots before the next call.
     */
    @NotNull
    public static final int[] distanceBuffer = new int[2];
    @NotNull
    public static final SwipeLinearSnapHelper.Companion Companion = new SwipeLinearSnapHelper.Companion(null);

    public static final int[] getDistanceBuffer() {
        return distanceBuffer;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        // Keeps the attached list after the superclass has wired up its fling and scroll
        // listeners, or null when detaching.
        this.recyclerView = recyclerView;
    }


    /**
     * Returns the signed pixel distance along one axis to scroll targetView by. A positive value
     * scrolls forward so that the view's decorated end meets the container end, which is start
     * padding plus total space.
     */
    public final int getDistanceToEdge(View view, OrientationHelper helper) {
        if (this.useEndAlignment) {

            // Example: with start padding 20, total space 1000 and view end 1100, the result is
            // 1100 - 1000 - 20 = 80, a forward scroll of 80 px.
            int totalSpace = helper.getTotalSpace();
            int containerCenter = helper.getDecoratedEnd(view) - totalSpace - helper.getStartAfterPadding();
            return containerCenter;

        } else {
            return helper.getDecoratedStart(view) - helper.getStartAfterPadding();
        }
    }

    /**
     * Returns null, which means no snap, when nothing is visible or the adapter's last item is
     * already fully shown. Otherwise it decides from how far the last visible view sticks out past
     * the container end.
     */
    public final View findSnapViewFromLayout(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();

            int lastItem = linearLayoutManager.findLastVisibleItemPosition();

            int lastCompleteItem;
            lastCompleteItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();

            // Compares with itemCount - 1, so with an empty adapter the -1 position never matches
            // and the decision falls to the visibility check.
            boolean isLastItem = lastCompleteItem == layoutManager.getItemCount() - 1;
            if (firstItem != -1 && !isLastItem) {
                if (lastItem == -1) {
                    return null;
                }
                View lastView = linearLayoutManager.findViewByPosition(lastItem);

                int viewEnd = helper.getDecoratedEnd(lastView);
                int viewSize = helper.getDecoratedMeasurement(lastView);

                if (this.useEndAlignment) {
                    int containerEnd = helper.getTotalSpace() + helper.getStartAfterPadding();
                    // Example: container end 1020, view end 1150 and size 200 give an overflow of
                    // 130. That is at least half of 200, so the first visible view is returned; an
                    // overflow of 90 would return the last view.
                    int overflow = viewEnd - containerEnd;
                    return overflow >= viewSize >> 1 ? linearLayoutManager.findViewByPosition(firstItem) : lastView;

                } else {
                    int viewCenter = viewSize >> 1;
                    if (viewEnd < viewCenter || viewEnd <= 0) {
                        return linearLayoutManager.findViewByPosition(firstItem + 1);
                    } else {
                        return lastView;
                    }
                }
            } else {
                return null;
            }
        }
    }

    @Override
    @Nullable
    public int[] calculateDistanceToFinalSnap(@NotNull RecyclerView.LayoutManager layoutManager, @NotNull View targetView) {
        // Each axis is filled on its own, and an axis the layout manager cannot scroll gets 0, so
        // only the scrolling axis moves.
        if (layoutManager.canScrollHorizontally()) {
            distanceBuffer[0] = this.getDistanceToEdge(targetView, this.getHorizontalHelper(layoutManager));
        } else {
            distanceBuffer[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            distanceBuffer[1] = this.getDistanceToEdge(targetView, this.getVerticalHelper(layoutManager));
        } else {
            distanceBuffer[1] = 0;
        }

        return distanceBuffer;

    }

    @Override
    @Nullable
    public View findSnapView(@Nullable RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        } else {
            // A horizontal layout manager is measured with the horizontal helper; every other
            // linear one uses the vertical helper.
            return ((LinearLayoutManager) layoutManager).canScrollHorizontally() ? this.findSnapViewFromLayout(layoutManager, this.getHorizontalHelper(layoutManager)) : this.findSnapViewFromLayout(layoutManager, this.getVerticalHelper(layoutManager));
        }
    }

    /**
     * Created lazily for the layout manager of the first call. Later calls return that same
     * helper, whatever manager they pass.
     */
    public final OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (this.horizontalHelper == null) {
            this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return this.horizontalHelper;
    }

    public final OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (this.verticalHelper == null) {
            this.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return this.verticalHelper;
    }

    /**
     * Static accessor object that exposes the shared distance buffer through getDistanceBuffer.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final int[] getDistanceBuffer() {
            return SwipeLinearSnapHelper.getDistanceBuffer();
        }


        public Companion() {
        }
    }
}
