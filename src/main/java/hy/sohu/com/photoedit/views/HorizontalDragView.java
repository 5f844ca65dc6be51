/*
 * Lays out a row of TextViews inside a RelativeLayout and scrolls its own content so that one item
 * is selected and recolored. setInitSelection centers the selected view and chains the others to
 * its left and right. onLayout then measures the scroll limits and fills bounds and centerBounds
 * from the laid-out positions. getIndexAt maps a scroll offset to an item through bounds, and
 * smoothScrollToIndex animates to that item's centerBounds entry with the Scroller that
 * computeScroll drives frame by frame. The dragging comes from outside, as ScrollerLayout does
 * with scrollBy and these package-level methods.
 */
package hy.sohu.com.photoedit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.Nullable;

import unnamed.Logger2;
import hy.sohu.com.photoedit.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalDragView extends RelativeLayout {
    private static final String TAG = "HorizontalDragView";

    /**
     * Drives smoothScrollToIndex animations; computeScroll polls it every frame until it finishes.
     */
    private Scroller scroller;
    /**
     * Scroll offset at which the last visible view's right edge sits at this view's horizontal
     * center; set in onLayout, it is the upper drag limit and the last entry of bounds.
     */
    private int leftMaxScrollX;
    /**
     * Scroll offset at which the first visible view's left edge sits at the center; it is the
     * lower drag limit and bounds[0].
     */
    private int rightMaxScrollX;
    /**
     * All items, hidden ones included; visibleViews holds only the visible ones in the same order.
     * hideItem indexes items, while the other index-based methods index visibleViews.
     */
    private List<ViewItem> items = new ArrayList<>();
    private List<TextView> visibleViews = new ArrayList<>();
    private int selectedColor;
    private int unselectedColor;
    private int normalColor;
    /**
     * Index into visibleViews of the item laid out at the center; starting at 1 means
     * computeCenterBounds needs at least two visible views unless setInitSelection lowers it.
     */
    private int selectedIndex = 1;
    /**
     * Ascending scroll thresholds, visibleCount + 1 of them; getIndexAt gives item j for offsets
     * in (bounds[j], bounds[j + 1]]. It stays null until a layout change with more than one
     * visible view.
     */
    private int[] bounds;
    /**
     * Target scroll offset for each visible item, used by smoothScrollToIndex, with 0 at
     * selectedIndex because that item is laid out centered.
     */
    private int[] centerBounds;
    private OnItemScrollListener onItemScrollListener;

    public static interface OnItemScrollListener{
        void onItemSelected(int index);
        void onItemDeselected(int index);
    }

    private static class ViewItem {
        public TextView view;
        public boolean visible = true;
        public ViewItem(TextView view) {
            this.view = view;
        }

        public ViewItem(TextView view, boolean visible) {
            this.view = view;
            this.visible = visible;
        }
    }

    private Context context;

    public HorizontalDragView(Context context) {
        this(context, null);
    }

    public HorizontalDragView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalDragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index <visibleViews.size();
    }

    private void refreshVisibleViews() {
        visibleViews.clear();
        for (int i = 0; i < items.size(); i++) {
            ViewItem item = items.get(i);
            if (true == item.visible) {
                visibleViews.add(item.view);
            }
        }
    }

    /**
     * Builds bounds outward from rightMaxScrollX. Each interior bound adds the previous view's
     * width plus the gap to the next view, except the first, which adds only half of the first
     * gap. Example: rightMaxScrollX -200, three views 100 wide with gaps of 20, and leftMaxScrollX
     * 140 give [-200, -90, 30, 140].
     */
    private void computeBounds() {
        int visibleCount = getVisibleCount();
        bounds = new int[visibleCount + 1];
        for (int i = 0; i < bounds.length; i++) {
            if (i == 0) {
                bounds[i] = rightMaxScrollX;
            } else if (i == visibleCount) {
                bounds[i] = leftMaxScrollX;
            } else if (i == 1) {
                // the middle views
                TextView left = visibleViews.get(i - 1);
                TextView right = visibleViews.get(i);
                bounds[i] = bounds[i - 1] + left.getWidth() + (right.getLeft() - left.getRight()) / 2;
            } else {
                // the middle views
                TextView left = visibleViews.get(i - 1);
                TextView right = visibleViews.get(i);
                bounds[i] = bounds[i - 1] + left.getWidth() + (right.getLeft() - left.getRight());
            }
        }

        // debug
        for (int i = 0; i < bounds.length; i++) {
            Logger2.d(TAG, "bounds " + i + " " + bounds[i]);
        }
    }

    /**
     * Each entry left of the selection is the negated center-to-center distance from item i to its
     * right neighbour, and each entry right of it is the distance from item i to its left
     * neighbour. With views 100 wide and gaps of 20, the neighbours get -120 and 120.
     * selectedIndex must be below visibleCount, or the first assignment throws.
     */
    private void computeCenterBounds() {
        int visibleCount = getVisibleCount();
        centerBounds = new int[visibleCount];
        centerBounds[selectedIndex] = 0;
        // compute the left parts
        if (isValidIndex(selectedIndex - 1)) {
            for (int i = selectedIndex - 1; i >= 0; i--) {
                TextView left = visibleViews.get(i);
                TextView right = visibleViews.get(i + 1);
                centerBounds[i] =
                        -(right.getWidth() / 2 + right.getLeft() - left.getRight() + left.getWidth() / 2);
            }
        }

        // compute the right parts
        if (isValidIndex(selectedIndex + 1)) {
            for (int i = selectedIndex + 1; i < visibleViews.size(); i++) {
                TextView right = visibleViews.get(i);
                TextView left = visibleViews.get(i -1);
                centerBounds[i] = left.getWidth() / 2 + right.getLeft() - left.getRight() + right.getWidth() / 2;
            }
        }

        // debug
        for (int i = 0; i < centerBounds.length; i++) {
            Logger2.d(TAG, " center bounds " + i + " " + centerBounds[i]);
        }
    }

    /**
     * Resolves the three text colors once; normalColor is the color highlightSelected gives to the
     * items that are not selected.
     */
    private void initView() {
        scroller = new Scroller(context);
        selectedColor = context.getResources().getColor(R.color.Ylw_2);
        unselectedColor = 0x4d454545;
        normalColor = context.getResources().getColor(R.color.white);
    }

    private TextView getFirstTextView() {
        if (visibleViews != null && visibleViews.size() > 0) {
            return visibleViews.get(0);
        }
        return null;
    }

    private TextView getLastTextView() {
        if (visibleViews != null && visibleViews.size() > 0) {
            return visibleViews.get(visibleViews.size() - 1);
        }
        return null;
    }

    /**
     * Colors the item at selectIndex with selectedColor and all other visible items with
     * unselectedColor.
     */
    private void setTextColors(int selectIndex, int selectedColor, int unselectedColor) {
        for (int i = 0; i < visibleViews.size(); i++) {
            TextView textView = visibleViews.get(i);
            if (i == selectIndex) {
                textView.setTextColor(selectedColor);
            } else {
                textView.setTextColor(unselectedColor);
            }
        }
    }

    private int getVisibleCount() {
        return visibleViews.size();
    }

    /**
     * Index 2 is routed to highlightSelected, which uses normalColor for the other items; any
     * other index uses unselectedColor for them.
     */
    private void updateColor(int index) {
        if (index == 2) {
            highlightSelected();
        } else {
            updateTextViewColor(index, selectedColor, unselectedColor);
        }
    }

    private void updateTextViewColor(int index, int color, int unselectedColor) {
        Logger2.d(TAG, "updateTextViewColor index: " + index);
        setTextColors(index, color, unselectedColor);
    }

    /**
     * Marks the entry at this position in items (hidden entries counted) as GONE and not visible,
     * and rebuilds visibleViews only from the visible entries the loop passes before reaching it.
     */
    public void hideItem(int index) {
        visibleViews.clear();
        for (int i = 0; i < items.size(); i++) {
            ViewItem item = items.get(i);
            if (i == index) {
                item.view.setVisibility(View.GONE);
                item.visible = false;
                return;
            } else {
                if (true == item.visible) {
                    visibleViews.add(item.view);
                }
            }
        }

        // 重新布局
        requestLayout();
    }

    /**
     * Called by the framework during drawing; while the Scroller is running it applies the current
     * offset and invalidates to request the next frame.
     */
    @Override
    public void computeScroll() {
        Log.v(TAG, "computeScroll");
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Returns i - 1 for the first bound at or above scrollX. It returns -1 when scrollX is at or
     * below bounds[0] or bounds is null, and 0 when scrollX exceeds every bound. With bounds
     * [-200, -90, 30, 140], offset 0 gives 1 and -250 gives -1.
     */
    int getIndexAt(int scrollX) {
        if (bounds == null) return -1;
        int index = 0;
        for (int i = 0; i < bounds.length; i++) {
            if (scrollX <= bounds[i]) {
                index = i - 1;
                break;
            }
        }
        return index;
    }

    int getLeftMaxScrollX() {
        return leftMaxScrollX;
    }

    int getRightMaxScrollX() {
        return rightMaxScrollX;
    }

    public void scrollToIndex(int index) {
        smoothScrollToIndex(index, false);
    }

    /**
     * Animates from the current offset to centerBounds[index] with the Scroller's default
     * duration; centerBounds must already be filled and index must be in range. Colors change at
     * once, not at the end of the animation, and the listener fires only when callback is true.
     */
    void smoothScrollToIndex(int index, boolean callback) {
        Logger2.d(TAG, "smoothMoveTo index: " + index);
        int dx = centerBounds[index] - getScrollX();
        int dy = 0;
        scroller.startScroll(getScrollX(), 0, dx, dy);
        invalidate();

        updateColor(index);
        if (onItemScrollListener != null && callback) {
            onItemScrollListener.onItemSelected(index);
        }
    }

    // 仅高亮选中
    public void highlightSelected() {
        updateTextViewColor(2, selectedColor, normalColor);
    }

    @Override
    protected void onFinishInflate() {
        Log.d(TAG, "onFinishInflate");
        super.onFinishInflate();
        // visibleViews has to be built before coloring, since setTextColors walks that list.
        refreshVisibleViews();

        updateColor(selectedIndex);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.v(TAG, "onLayout changed: " + changed);
        super.onLayout(changed, l, t, r, b);
        // The limits and tables depend on laid-out positions, so they are recomputed only when
        // this view's own size or position changed.
        if (changed) {
            // Needs at least one visible view, because getLastTextView and getFirstTextView return
            // null on an empty list.
            leftMaxScrollX = getLastTextView().getRight() - getWidth() / 2;
            rightMaxScrollX = getFirstTextView().getLeft() - getWidth() / 2;
            Logger2.d(TAG, "left max: " + leftMaxScrollX);
            Logger2.d(TAG, "right max: " + rightMaxScrollX);

            // 计算边界信息
            if (getVisibleCount() > 1) {
                computeBounds();
                computeCenterBounds();
            }
        }
    }

    // 初始选中状态
    public void setInitSelection(int index) {
        if (isValidIndex(index)) {
            // 设置选中位置
            selectedIndex = index;
            updateColor(selectedIndex);
            TextView selectedView = visibleViews.get(selectedIndex);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) selectedView.getLayoutParams();
            // addRule with 0 clears that rule, detaching the selected view from its neighbours
            // before it is centered.
            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // 设置左边的view
            TextView leftView = selectedView;
            if (isValidIndex(selectedIndex - 1)) {
                for (int i = selectedIndex - 1; i >= 0; i--) {
                    TextView currView = visibleViews.get(i);
                    layoutParams = (LayoutParams) currView.getLayoutParams();
                    // Chaining by id needs every visible view to have an id; each view is placed
                    // left of the one handled before it and loses its centering.
                    layoutParams.addRule(RelativeLayout.LEFT_OF, leftView.getId());
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    leftView = currView;
                }
            }

            // 设置右边的view
            TextView rightView = selectedView;
            if (isValidIndex(selectedIndex + 1)) {
                for (int i = selectedIndex +1; i < visibleViews.size(); i++) {
                    TextView currView = visibleViews.get(i);
                    layoutParams = (LayoutParams) currView.getLayoutParams();
                    // This mirrors the left side: each view goes right of the previous one and
                    // loses its centering.
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, rightView.getId());
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    rightView = currView;
                }
            }

            // 刷新
            requestLayout();
        }
    }

    public void setOnItemScrollListener(OnItemScrollListener listener) {
        this.onItemScrollListener = listener;
    }
}
