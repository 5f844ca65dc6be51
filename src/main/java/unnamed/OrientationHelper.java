/*
 * Lets layout code measure and offset children along one axis without knowing whether that axis is
 * horizontal or vertical. Two anonymous subclasses map start, end, size and offset queries onto
 * left/right or top/bottom, using BaseLayoutManager's per-view values and paddings. Main-axis
 * margins are added unless isMarginIgnored is true. recordSpaceMark and getTotalSpaceChange share
 * the mark field, so a mark must be recorded before a change can be non-zero.
 * createOrientationHelper picks a subclass from a RecyclerView orientation constant.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.vlayout.BaseLayoutManager;

/**
 * Get instances from the factory methods below; each instance is bound to one axis for its whole
 * life.
 */
public abstract class OrientationHelper {

    /**
     * Integer.MIN_VALUE means no mark is set. Within this class only recordSpaceMark assigns it,
     * and nothing here clears it again.
     */
    public int mark = INVALID_SIZE;
    private static final int INVALID_SIZE = Integer.MIN_VALUE;

    public final BaseLayoutManager layoutManager;

    public OrientationHelper(BaseLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Snapshots the current unpadded space so a later getTotalSpaceChange can report growth or
     * shrinkage.
     */
    public void recordSpaceMark() {
        mark = getTotalSpaceWithoutPadding();
    }

    /**
     * Returns the layout space difference from previous recordSpaceMark operation.
     *
     * @return The space difference from last recordSpaceMark operation. If no mark exist,
     * return 0
     */
    public int getTotalSpaceChange() {
        // With a mark of 1000 and a current space of 1040, the result is 40. With a current space
        // of 960 it is -40. Before any mark it is 0.
        return INVALID_SIZE == mark ? 0 : getTotalSpaceWithoutPadding() - mark;
    }

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedStart(View view);

    /**
     * Returns the smallest position in the orientation from which the layout is
     * filled in layout direction.
     */
    public abstract int getStartAfterPadding();
    /**
     * Returns the largest position in the orientation to which the layout is filled in layout
     * direction.
     */
    public abstract int getEndAfterPadding();
    public abstract int getEnd();
    /**
     * Returns the padding at the end of the Layout, depending on the orientation.
     */
    public abstract int getEndPadding();
    /**
     * Offsets all children's positions by the given amount.
     *
     * @param amount Amount to offset each child by
     */
    public abstract void offsetChildren(int amount);
    /**
     * The total space of the layout in this orientation minus its paddings.
     */
    public abstract int getTotalSpaceWithoutPadding();

    /**
     * The horizontal helper maps start and end to left and right paddings and margins.
     */
    public static OrientationHelper createHorizontalHelper(BaseLayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {
            @Override
            public int getEndAfterPadding() {
                // Equals getEnd minus the right padding: an end of 1080 with right padding 16
                // gives 1064.
                return layoutManager.K0() - layoutManager.getPaddingRight();
            }

            @Override
            public int getEnd() {
                return layoutManager.K0();
            }

            @Override
            public void offsetChildren(int amount) {
                layoutManager.Z0(amount);
            }

            @Override
            public int getEndPadding() {
                return layoutManager.getPaddingRight();
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingLeft();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // Main-axis size adds the left and right margins unless margins are ignored: a
                // measured 300 with margins 8 and 12 gives 320.
                return !this.layoutManager.isMarginIgnored()
                        ? layoutManager.t0(view) + params.leftMargin + params.rightMargin : layoutManager.t0(view);
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // The cross-axis size always adds the top and bottom margins, even when
                // isMarginIgnored is true.
                return layoutManager.s0(view) + params.topMargin + params.bottomMargin;
            }

            @Override
            public int getDecoratedEnd(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // The end is pushed out by the right margin: a raw 400 with margin 12 gives 412.
                return
                        !this.layoutManager.isMarginIgnored() ?
                                layoutManager.u0(view) + params.rightMargin : layoutManager.u0(view);
            }

            @Override
            public int getDecoratedStart(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // The start is pulled in by the left margin: a raw 100 with margin 8 gives 92.
                return
                        !this.layoutManager.isMarginIgnored() ?
                                layoutManager.r0(view) - params.leftMargin :
                                layoutManager.r0(view);
            }

            @Override
            public int getTotalSpaceWithoutPadding() {
                // Equals getEndAfterPadding minus getStartAfterPadding: 1080 - 24 - 16 = 1040.
                return layoutManager.K0()
                        - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
            }
        };
    }

    /**
     * The vertical helper mirrors the horizontal one, using top and bottom paddings and margins.
     */
    public static OrientationHelper createVerticalHelper(BaseLayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {
            @Override
            public int getEndAfterPadding() {
                // An end of 1920 with bottom padding 32 gives 1888.
                return layoutManager.x0()
                        - layoutManager.getPaddingBottom();
            }

            @Override
            public int getEnd() {
                return layoutManager.x0();
            }

            @Override
            public void offsetChildren(int amount) {
                layoutManager.a1(amount);
            }

            @Override
            public int getEndPadding() {
                return layoutManager.getPaddingBottom();
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingTop();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // Same margin rule as the horizontal helper, with top and bottom margins: a
                // measured 200 with margins 10 and 10 gives 220.
                return !this.layoutManager.isMarginIgnored() ?
                        layoutManager.s0(view) + params.topMargin + params.bottomMargin :
                        layoutManager.s0(view);
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // The cross-axis size always adds the left and right margins, regardless of
                // isMarginIgnored.
                return layoutManager.t0(view) + params.leftMargin + params.rightMargin;
            }

            @Override
            public int getDecoratedEnd(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // The end is pushed out by the bottom margin: a raw 500 with margin 10 gives 510.
                return !this.layoutManager.isMarginIgnored() ?
                        layoutManager.p0(view) + params.bottomMargin :
                        layoutManager.p0(view);
            }

            @Override
            public int getDecoratedStart(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // The start is pulled in by the top margin: a raw 60 with margin 10 gives 50.
                return !this.layoutManager.isMarginIgnored() ?
                        layoutManager.v0(view) - params.topMargin :
                        layoutManager.v0(view);
            }

            @Override
            public int getTotalSpaceWithoutPadding() {
                // 1920 - 40 - 32 = 1848.
                return layoutManager.x0()
                        - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
            }
        };
    }

    /**
     * Accepts only RecyclerView.HORIZONTAL or RecyclerView.VERTICAL. For any other value the error
     * is reported and, if report returns, null comes back, so callers must handle a null helper.
     */
    public static  OrientationHelper createOrientationHelper(
            BaseLayoutManager layoutManager,
            int orientation) {
        switch (orientation) {
            case RecyclerView.HORIZONTAL:
                return createHorizontalHelper(layoutManager);
            case RecyclerView.VERTICAL:
                return createVerticalHelper(layoutManager);
        }
        ErrorReporter2.report("invalid orientation");
        return null;
    }
}
