/*
 * Reorders child drawing so the child at lastDrawIndex is drawn last, and so appears on top. It
 * does this by swapping that child's slot with the final slot. An index outside the children's
 * range leaves the normal order.
 */
package com.sohu.kan.controllers.photos.sharefeed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 调整内容区绘制图层的次序
 * 把 {@link #lastDrawIndex} 图层作为最后绘制的图层
 *
 * @see #setLastDrawIndex(int)
 */
public class OrderDrawRelativeLayout extends RelativeLayout {

    /**
     * 最后绘制图层的次序
     * default is 1
     */
    private int lastDrawIndex = 1;

    public OrderDrawRelativeLayout(Context context) {
        this(context, null);
    }

    public OrderDrawRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDrawRelativeLayout(Context context, @Nullable AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 设置最后绘制图层的次序
     *
     * @param lastDrawIndex
     */
    public void setLastDrawIndex(int lastDrawIndex) {
        this.lastDrawIndex = lastDrawIndex;
    }

    private void init() {
        // Without this flag, the framework never calls getChildDrawingOrder.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return getCustomDrawOrder(childCount, i);
    }

    /**
     * Example with 4 children and lastDrawIndex 1: i=1 maps to 3 and i=3 maps to 1, giving the
     * order 0,3,2,1. With only one child, index 1 is out of range and the order is unchanged.
     */
    private int getCustomDrawOrder(int childCount, int i) {
        if (lastDrawIndex < 0 || lastDrawIndex > childCount - 1) {
            return i;
        }
        if (i == lastDrawIndex) {
            i = childCount - 1;
        } else if (i == childCount - 1) {
            i = lastDrawIndex;
        }
        return i;
    }
}
