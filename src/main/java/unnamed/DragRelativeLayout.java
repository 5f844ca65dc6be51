/*
 * Supplies the drag rules and layout hook for a DragViewGroup subclass. The constructor registers
 * dragCallback, which lets a drag start only while dragEnabled is true. The callback keeps the
 * dragged view's left edge between the left padding and the parent width minus dragView's width,
 * and keeps its top at or below the child's RelativeLayout top margin. onLayout then places
 * dragView at offsetY, so a drag offset survives relayout until needResetOffset asks for it to be
 * cleared.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public abstract class DragRelativeLayout extends DragViewGroup {
    public boolean dragEnabled;
    
    /**
     * Created as a field initializer, so it exists before the constructor body hands it to
     * setDragListener.
     */
    public DragCallback dragCallback = new DragCallback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return isDragEnabled(DragRelativeLayout.this);
        }
        
        @Override
        public void onViewCaptured(View draggedChild, int activePointerId) {
        }
        
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Example: with padding 0, a width of 1080 and a 200-wide dragView, the range is
            // 0..880, so left = 950 comes back as 880.
            int leftBound = DragRelativeLayout.this.getPaddingLeft();
            int rightBound = DragRelativeLayout.this.getWidth() - DragRelativeLayout.this.dragView.getWidth();
            return Math.min(Math.max(left, leftBound), rightBound);
        }
        
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // 获取RelativeLayout.LayoutParams
            int currentTopMargin = 0;
            if (child != null && child.getLayoutParams() != null && child.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
                currentTopMargin = params.topMargin;
            }
            // This is only a lower bound. With topMargin 10, top = -20 becomes 10 and top = 300
            // stays 300. A child without RelativeLayout params gets a bound of 0.
            return Math.max(top, currentTopMargin);
        }
    };
    
    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDragCallback();
    }

    public static boolean isDragEnabled(DragRelativeLayout layout) {
        return layout.dragEnabled;
    }
    
    private void setupDragCallback() {
        setDragListener(dragCallback);
    }
    
    @Override
    public int getHeaderHeight(Context context) {
        // Fixed at 44 dp, converted to pixels for the given context.
        return DensityUtils.dpToPx(context, 44.0f);
    }
    
    public void setEnableDrag(boolean enable) {
        dragEnabled = enable;
    }
    
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 需要重置时，将可拖动view的偏移量归零
        if (needResetOffset) {
            needResetOffset = false;
            // Cleared before the layout pass so the dragView placement below starts from the top.
            offsetY = 0;
        }
        super.onLayout(changed, left, top, right, bottom);
        // 只要可以移动的情况，就需要重新布局可拖动的view
        if (movable) {
            // t 取当前偏移量 offsetY，b 为 t 加上测量高度
            dragView.layout(0, offsetY, right - left, offsetY + dragView.getMeasuredHeight());
        }
    }
}
