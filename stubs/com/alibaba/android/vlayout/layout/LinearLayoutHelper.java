// Stand-in for Alibaba vlayout (the served 1.2.40 AAR is built on support recyclerview-v7, not androidx): one item per row, across the whole width.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

public class LinearLayoutHelper extends MarginLayoutHelper {

    private int dividerHeight;

    /** Space between two rows of the range. */
    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    protected int getSpanUnits() {
        return 1;
    }

    @Override
    protected int getSpanSize(int offset, int spanCount) {
        return spanCount;
    }

    @Override
    protected void getItemOffsets(Rect outRect, int offset, boolean left, boolean top, boolean right, boolean bottom) {
        super.getItemOffsets(outRect, offset, left, top, right, bottom);
        if (!bottom) {
            outRect.bottom += dividerHeight;
        }
    }
}
