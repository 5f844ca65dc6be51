// Stand-in for Alibaba vlayout (the served 1.2.40 AAR is built on support recyclerview-v7, not androidx): one item per row, across the whole width.
package com.alibaba.android.vlayout.layout;

public class LinearLayoutHelper extends MarginLayoutHelper {

    @Override
    protected int getSpanUnits() {
        return 1;
    }

    @Override
    protected int getSpanSize(int offset, int spanCount) {
        return spanCount;
    }
}
