// Stand-in for Alibaba vlayout (the served 1.2.40 AAR is built on support recyclerview-v7, not androidx): rows of equal columns.
package com.alibaba.android.vlayout.layout;

public class GridLayoutHelper extends MarginLayoutHelper {

    private final int columns;
    private boolean autoExpand = true;

    public GridLayoutHelper(int columns) {
        this.columns = Math.max(1, columns);
    }

    /** Whether the items of a short last row are widened to fill it. */
    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    @Override
    protected int getSpanUnits() {
        return columns;
    }

    @Override
    protected int getSpanSize(int offset, int spanCount) {
        return spanCount / columns;
    }

    @Override
    protected boolean expandsLastItem() {
        return autoExpand;
    }
}
