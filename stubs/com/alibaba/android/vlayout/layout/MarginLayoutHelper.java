// Stand-in for Alibaba vlayout (the served 1.2.40 AAR is built on support recyclerview-v7, not androidx): a layout helper with a margin around its whole range.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

import com.alibaba.android.vlayout.LayoutHelper;

public abstract class MarginLayoutHelper extends LayoutHelper {

    protected int marginLeft;
    protected int marginTop;
    protected int marginRight;
    protected int marginBottom;

    public void setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public void setMarginLeft(int left) {
        marginLeft = left;
    }

    public void setMarginRight(int right) {
        marginRight = right;
    }

    @Override
    protected void getItemOffsets(Rect outRect, int offset, boolean left, boolean top, boolean right, boolean bottom) {
        outRect.set(left ? marginLeft : 0, top ? marginTop : 0, right ? marginRight : 0, bottom ? marginBottom : 0);
    }
}
