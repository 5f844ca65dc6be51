// Stand-in for Alibaba vlayout (the served 1.2.40 AAR is built on support recyclerview-v7, not androidx): lays out one range of items. Rows are spans of the manager's grid; the last item of a range fills its row, so each range starts on a new row.
package com.alibaba.android.vlayout;

import android.graphics.Rect;

public abstract class LayoutHelper {

    private int rangeStart = -1;
    private int rangeEnd = -1;

    /** The adapter positions this helper lays out, both inclusive. */
    public void setRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
    }

    public int getRangeStart() {
        return rangeStart;
    }

    public int getRangeEnd() {
        return rangeEnd;
    }

    boolean contains(int position) {
        return position >= rangeStart && position <= rangeEnd;
    }

    /** The number of columns this helper's rows are made of; the manager's span count is a multiple of it. */
    protected abstract int getSpanUnits();

    /** The span the item at offset (from the range start) takes in a grid of spanCount spans. */
    protected abstract int getSpanSize(int offset, int spanCount);

    /** Whether the last item of the range is drawn across the rest of its row, or keeps its own width. */
    protected boolean expandsLastItem() {
        return true;
    }

    /** Whether the range's rows are drawn right to left, so the first item of a row sits at its right end. */
    protected boolean mirrorsRow() {
        return false;
    }

    /** Extra space around the item at offset; edges are flags for the range's outer sides it touches. */
    protected void getItemOffsets(Rect outRect, int offset, boolean left, boolean top, boolean right, boolean bottom) {
    }

    /** The span of the item at offset, the last item filling what is left of its row. */
    final int spanSizeAt(int offset, int spanCount) {
        int size = getSpanSize(offset, spanCount);
        if (offset != rangeEnd - rangeStart) {
            return size;
        }
        return spanCount - usedBefore(offset, spanCount);
    }

    /** The natural span of the last item when it fills its row; the rest is left empty unless it expands. */
    final int naturalSpanAt(int offset, int spanCount) {
        return Math.min(getSpanSize(offset, spanCount), spanCount - usedBefore(offset, spanCount));
    }

    private int usedBefore(int offset, int spanCount) {
        int used = 0;
        for (int i = 0; i <= offset; i++) {
            int span = Math.min(getSpanSize(i, spanCount), spanCount);
            if (used + span > spanCount) {
                used = 0;
            }
            if (i == offset) {
                break;
            }
            used += span;
            if (used == spanCount) {
                used = 0;
            }
        }
        return used;
    }
}
