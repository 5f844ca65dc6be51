// Stand-in for Alibaba vlayout (the served 1.2.40 AAR is built on support recyclerview-v7, not androidx): rows of equal columns.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

public class GridLayoutHelper extends MarginLayoutHelper {

    private final int columns;
    private boolean autoExpand = true;
    private int vGap;
    private int hGap;

    public GridLayoutHelper(int columns) {
        this.columns = Math.max(1, columns);
    }

    /** Whether the items of a short last row are widened to fill it. */
    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    /** Space between two rows. */
    public void setVGap(int vGap) {
        this.vGap = vGap;
    }

    /** Space between two columns. */
    public void setHGap(int hGap) {
        this.hGap = hGap;
    }

    /** Margins and gaps are taken evenly from the cells of a row, so the cells keep equal widths. */
    @Override
    protected void getItemOffsets(Rect outRect, int offset, boolean left, boolean top, boolean right, boolean bottom) {
        int column = offset % columns;
        int each = (marginLeft + marginRight + (columns - 1) * hGap) / columns;
        outRect.left = marginLeft + column * (hGap - each);
        outRect.right = right && autoExpand ? marginRight : each - outRect.left;
        outRect.top = top ? marginTop : 0;
        outRect.bottom = bottom ? marginBottom : vGap;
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
