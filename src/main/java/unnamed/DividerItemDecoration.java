/*
 * Spaces and draws grid dividers in a RecyclerView using the theme's list divider drawable. f
 * reserves room to the right of and below each item. It drops the right gap for the last column,
 * the bottom gap for the last row, and both for the final item when it sits in the last column.
 * getSpanCount, isLastInRow and isInLastRow decide these cases from the position. i then draws a
 * strip under and a strip to the right of every attached child.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class DividerItemDecoration extends RecyclerView.l {
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public Drawable divider;

    public DividerItemDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    @Override
    public void f(Rect outRect, int itemPosition, RecyclerView parent) {

        int spanCount = getSpanCount(parent);
        // Requires an adapter. Example: with 3 columns and 9 items, position 2 gets a bottom gap
        // only, positions 6 and 7 get a right gap only, and position 8 gets no gap.
        int childCount = parent.getAdapter().getItemCount();
        if (isLastInRow(parent, itemPosition, spanCount, childCount)) {//如果是最后一列，则不需要绘制右边
            // Now holds the index of the last item, which alone among last-column items gets no
            // bottom gap.
            childCount = childCount - 1;
            if (itemPosition == childCount) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }
        } else if (isInLastRow(parent, itemPosition, spanCount, childCount)) {//如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }

    @Override
    public void i(Canvas c, RecyclerView parent, RecyclerView.x state) {
        drawVerticalDividers(c, parent);
        drawHorizontalDividers(c, parent);
    }

    /**
     * Draws a horizontal strip just below each child's bottom margin, as tall as the divider. It
     * is extended right by the divider width so it also covers the corner where the strips meet.
     */
    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.n layoutParams = (RecyclerView.n) child.getLayoutParams();
            final int left = child.getLeft() - layoutParams.leftMargin;
            final int right = child.getRight() + layoutParams.rightMargin + divider.getIntrinsicWidth();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * Draws a vertical strip just right of each child's right margin, as wide as the divider and
     * spanning the child's height including margins.
     */
    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.n layoutParams = (RecyclerView.n) child.getLayoutParams();
            final int top = child.getTop() - layoutParams.topMargin;
            final int bottom = child.getBottom() + layoutParams.bottomMargin;
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * 获取列数
     */
    public final int getSpanCount(RecyclerView parent) {
        // 列数
        final int spanCount;
        // Returns -1 for any other layout manager. isLastInRow and isInLastRow then return false,
        // so every item gets both gaps.
        RecyclerView.m layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).v3();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).P2();
        } else {
            spanCount = -1;
        }
        return spanCount;
    }

    /**
     * 判断当前的view是否最后一列
     */
    public final boolean isLastInRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.m layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            // In a grid, every spanCount-th position closes a row; with 3 columns, positions 2, 5
            // and 8 return true.
            if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).h();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else {
                // For a horizontal staggered layout, rounds the count down to a multiple of
                // spanCount and marks the items past it. Example: 8 items and 3 spans give 6, so
                // positions 6 and 7 return true; with 9 items none do.
                childCount = childCount - childCount % spanCount;
                if (
                        pos >= childCount)
                    return true;
            }
        }

        return false;
    }

    /**
     * 判断该view是否是最后一行
     */
    public final boolean isInLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {

        RecyclerView.m layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The last row holds the remainder, or a full row when the count divides evenly.
            // Example: 3 columns and 8 items leave 6, so positions 6 and 7; 9 items also leave 6,
            // so positions 6 to 8.
            int remainCount = childCount % spanCount;
            childCount -= (remainCount != 0 ? remainCount : spanCount);
            if (pos >= childCount)//如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).h();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                int remainCount = childCount % spanCount;
                childCount -= (remainCount != 0 ? remainCount : spanCount);
                if (pos >= childCount)//如果是最后一行，则不需要绘制底部
                    return true;
            } else {
                // For a horizontal staggered layout, every spanCount-th position returns true, as
                // in the column test.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
