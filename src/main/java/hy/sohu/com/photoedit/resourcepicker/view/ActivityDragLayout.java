/*
 * Drag container whose drag callback decides when the content may be captured and limits where it
 * can go. Each constructor registers dragCallback with the base drag logic once super has
 * finished, when the field initializer has already run. Horizontal moves are held between the left
 * padding and the width left over beside the content view; vertical moves cannot go above the
 * child's top margin. onLayout first applies a pending reset of offsetY and, when fillHeight is
 * set, places contentView at that offset across the full width.
 */
package hy.sohu.com.photoedit.resourcepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public class ActivityDragLayout extends AbstractDragLayout {

    /**
     * Starts false, so no child can be captured until setEnableDrag(true) is called.
     */
    public boolean dragEnabled;

    public ActivityDragLayout(Context context) {
        super(context);
        setupDragListener();
    }

    public ActivityDragLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupDragListener();
    }

    public ActivityDragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupDragListener();
    }

    private void setupDragListener() {
        setDragListener(dragCallback);
    }

    public DragCallback dragCallback = new DragCallback() {
        @Override
        public int clampVertical(View child, int top, int dy) {
            int topMarginSize = 0;
            // Only RelativeLayout params carry a margin here; any other child uses 0 as the floor.
            if (child != null && child.getLayoutParams() != null && child.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                topMarginSize = ((RelativeLayout.LayoutParams) child.getLayoutParams()).topMargin;
            }
            // Only a lower bound: with topMargin 20, top 5 becomes 20 and top 300 stays 300.
            return Math.max(top, topMarginSize);
        }

        @Override
        public boolean tryCaptureView(View childView, int pointerId) {
            return dragEnabled;
        }

        @Override
        public void onViewReleased(View releasedChild, int pointerId) {

        }

        @Override
        public int clampHorizontal(View child, int left, int dx) {
            // The bounds use contentView's width, whatever child is being dragged. With padding 0,
            // width 1080 and content width 1000, left -10 becomes 0 and left 100 becomes 80.
            int l = getPaddingLeft();
            int r = getWidth() - contentView.getWidth();
            return Math.min(Math.max(left, l), r);
        }
    };

    @Override
    public int getDragHeight(Context context) {
        // 44 dp is converted to pixels for the current screen density.
        return DensityUtils.dpToPx(context, 44f);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Clearing the flag and offsetY before the base layout lets that pass and the relayout
        // below both use the reset offset.
        if (needsReset) {
            needsReset = false;
            offsetY = 0;
        }

        super.onLayout(changed, l, t, r, b);

        if (fillHeight) {
            // 重新布局contentView
            contentView.layout(0, offsetY, r - l, offsetY + contentView.getMeasuredHeight());
        }
    }

    public void setEnableDrag(boolean canDragHorizonal) {
        this.dragEnabled = canDragHorizonal;
    }
}
