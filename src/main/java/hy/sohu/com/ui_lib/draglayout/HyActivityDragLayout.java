/*
 * Provides a full-screen drag layout with its own DragListener. The listener captures only when
 * enableDrag is set, keeps horizontal motion inside the layout, and limits vertical motion by
 * contentView's top margin together with enableDragClose and enableDragTop. Both release
 * thresholds are 44 dp. onLayout keeps content that was dragged down at dragTop.
 */
package hy.sohu.com.ui_lib.draglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public class HyActivityDragLayout extends BaseDragLayout {

    /**
     * False by default, so nothing is captured until setEnableDrag(true) is called.
     */
    public boolean enableDrag;
    public boolean enableDragTop = false;
    public boolean enableDragClose = true;

    public HyActivityDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrag();
    }

    public static boolean isDragEnabled(HyActivityDragLayout layout) {
        return layout.enableDrag;
    }

    public static boolean isDragCloseEnabled(HyActivityDragLayout layout) {
        return layout.enableDragClose;
    }

    public static boolean isDragTopEnabled(HyActivityDragLayout layout) {
        return layout.enableDragTop;
    }

    @Override
    public int getDownDragThreshold(Context context) {
        // This runs inside the superclass constructor, so it uses only its context argument.
        return DensityUtils.dipToPx(context, 44.0F);
    }

    @Override
    public int getUpDragThreshold(Context context) {
        return DensityUtils.dipToPx(context, 44.0F);
    }

    public final void initDrag() {
        // dragListener2 is initialised only after the superclass constructor returns, so it can be
        // installed here but not during initDragHelper.
        setDragListener(dragListener2);
    }

    public DragListener dragListener2 = new DragListener() {
        @Override
        public int clampLeft(View child, int left, int dx) {
            // For example, with a width of 1080, content width 1080 and no padding, left is always
            // clamped to 0.
            return Math.min(Math.max(left, getPaddingLeft()),
                    getWidth() - contentView.getWidth());
        }

        @Override
        public int clampTop(View child, int top, int dy) {
            int marginTopOfContentView = 0;
            // Only a RelativeLayout top margin is considered; other layout params count as margin
            // 0.
            if (child != null && child.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                marginTopOfContentView = ((RelativeLayout.LayoutParams) child.getLayoutParams()).topMargin;
            }

            // A top below the margin means the content is moving down; with drag-close disabled it
            // stays pinned at the margin.
            if (top > marginTopOfContentView) {
                if (!isDragCloseEnabled(HyActivityDragLayout.this)) {
                    return marginTopOfContentView;
                }
            } else {
                if (isDragTopEnabled(HyActivityDragLayout.this)) {
                    // With drag-top enabled, the content may rise above its margin but not past
                    // DensityUtils.getTopBound.
                    if (top <= DensityUtils.getTopBound(getContext())) {
                        return DensityUtils.getTopBound(getContext());
                    } else {
                        return top;
                    }
                }
            }

            // Otherwise the content cannot go above its margin; for example, with margin 0, a drag
            // to -50 returns 0.
            return Math.max(top, marginTopOfContentView);
        }

        @Override
        public boolean canDrag(View child, int pointId) {
            return isDragEnabled(HyActivityDragLayout.this);
        }

        @Override
        public void onDragStart(View child, int pointId) {

        }
    };

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // On the first pass dragTop is reset to 0, so content starts at the top.
        if (firstLayout) {
            firstLayout = false;
            dragTop = 0;
        }
        super.onLayout(changed, l, t, r, b);

        // Without this, super.onLayout would put contentView back at its RelativeLayout position
        // on any layout pass after a downward release.
        if (isDraggedDown) {
            /** 下拉中*/
            contentView.layout(0, dragTop, r - l, dragTop + contentView.getMeasuredHeight());
        }

    }

    /**
     * 达到底部的时候，自动返回top
     *
     * @param isAutoTop 是否自动回到top
     */
    public void setAutoScrollToTop(boolean isAutoTop) {
        autoScrollToTop = isAutoTop;
    }

    public void setEnableDrag(boolean enable) {
        this.enableDrag = enable;
    }

    public void setEnableDragClose(boolean enable) {
        this.enableDragClose = enable;
    }

    public void setEnableDragTop(boolean enable) {
        this.enableDragTop = enable;
    }
}
