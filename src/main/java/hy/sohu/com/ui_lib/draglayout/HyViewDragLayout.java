/*
 * Provides a drag layout whose content follows dragTop on every layout pass. A release counts as
 * dragged down after an eighth of the screen height, and as dragged up on any upward movement once
 * autoScrollToTop is set.
 */
package hy.sohu.com.ui_lib.draglayout;

import android.content.Context;
import android.util.AttributeSet;

public class HyViewDragLayout extends BaseDragLayout {


    public HyViewDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getDownDragThreshold(Context context) {
        // For example, a 2000 px screen gives 250 px.
        return screenHeight / 8;
    }

    @Override
    public int getUpDragThreshold(Context context) {
        // A threshold of 0 makes any upward release count, because the comparison is strictly
        // greater.
        return 0;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (firstLayout) {
            firstLayout = false;
            dragTop = 0;
        }
        super.onLayout(changed, l, t, r, b);
        contentView.layout(0, dragTop, r - l, dragTop + contentView.getMeasuredHeight());

    }

    /**
     * Setting true makes the next layout pass reset dragTop to 0 and move the content back to the
     * top.
     */
    public void setFirstLayout(boolean firstLayout) {
        this.firstLayout = firstLayout;
    }
}
