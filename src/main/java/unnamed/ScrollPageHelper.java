/*
 * Snap helper for a RecyclerView with a LinearLayoutManager. It lines up the item edge chosen by
 * gravity with the list's padded edge, swapping start and end for right-to-left locales.
 * attachToRecyclerView checks the layout manager, clears any fling listener and records the layout
 * direction, then hands over to PagerSnapHelper. calculateDistanceToFinalSnap then uses the lazily
 * built orientation helpers and the rtl flag to measure the x and y offsets.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;

import java.util.Locale;

public class ScrollPageHelper extends PagerSnapHelper {
    /**
     * Built on first use from whichever layout manager is passed in, then reused.
     */
    public OrientationHelper verticalHelper;
    public final int gravity;
    public OrientationHelper horizontalHelper;
    public boolean rtl;
    public final boolean snapToEnd;

    public ScrollPageHelper(int gravity, boolean snapToEnd) {
        this.gravity = gravity;
        this.snapToEnd = snapToEnd;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (this.horizontalHelper == null) {
            this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return this.horizontalHelper;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (this.verticalHelper == null) {
            this.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return this.verticalHelper;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Any other layout manager is logged and rejected before any state changes or super.attachToRecyclerView
        // runs.
        if (recyclerView != null && !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            Logger2.e("ScrollPageHelper needs a RecyclerView with a LinearLayoutManager");
            return;
        }
        if (recyclerView != null) {
            // SnapHelper refuses to attach when the RecyclerView already has an OnFlingListener,
            // so clearing it first lets this helper replace an earlier one.
            recyclerView.setOnFlingListener(null);
            // Only START (8388611) and END (8388613) gravity depend on the layout direction
            if (this.gravity == 8388611 || this.gravity == 8388613) {
                // The direction is read from the default locale only at attach time, so a later
                // locale change is not picked up until attachToRecyclerView is called again; for other gravities rtl
                // keeps its earlier value.
                this.rtl = isRtl();
            }
        }
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Index 0 holds the horizontal offset and index 1 the vertical one. An axis the layout
        // manager cannot scroll stays 0.
        int[] mSnapDistance = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // For 8388611 (START) the offset is measured from the item's end edge; every other
            // gravity measures from its start edge.
            if (this.gravity == 8388611) {
                mSnapDistance[0] = distanceToEnd(targetView, getHorizontalHelper(layoutManager), false);
            } else {
                mSnapDistance[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager), false);
            }
        } else {
            mSnapDistance[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            // 48 is Gravity.TOP
            if (this.gravity == 48) {
                mSnapDistance[1] = distanceToEnd(targetView, getVerticalHelper(layoutManager), false);
            } else {
                mSnapDistance[1] = distanceToStart(targetView, getVerticalHelper(layoutManager), false);
            }
        } else {
            mSnapDistance[1] = 0;
        }
        return mSnapDistance;
    }

    /**
     * Returns the item's decorated start minus the padded start; for example, a start of 120 with
     * 16 padding gives 104. In rtl the call goes to distanceToEnd with the flag set, and that flag
     * stops distanceToEnd from sending it back, so the two recurse at most once.
     */
    public final int distanceToStart(View targetView, OrientationHelper helper, boolean fromEnd) {
        if (this.rtl && !fromEnd) {
            return distanceToEnd(targetView, helper, true);
        }
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    public final int distanceToEnd(View targetView, OrientationHelper helper, boolean fromStart) {
        if (this.rtl && !fromStart) {
            return distanceToStart(targetView, helper, true);
        }
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    public final boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }
}
