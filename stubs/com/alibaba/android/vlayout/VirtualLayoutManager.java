// Stand-in for Alibaba vlayout (the served 1.2.40 AAR is built on support recyclerview-v7, not androidx): a vertical androidx GridLayoutManager whose rows are cut by the layout helper of each item's range.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike vlayout, where each layout helper measures and places its own children, every range here
 * is cut from one shared grid, and the helpers only pick span sizes and item offsets. The grid's
 * span count is the least common multiple of the helpers' span units, so a 3-column grid helper
 * beside a 1+N helper of 12 units gives 12 spans, 4 per grid column. Margins and gaps come from an
 * item decoration that the manager adds to the RecyclerView when it is attached. Helpers whose
 * range is empty or starts below zero are silently dropped.
 */
public class VirtualLayoutManager extends GridLayoutManager {

    private final List<LayoutHelper> layoutHelpers = new ArrayList<>();
    private final SpanSizeLookup lookup = new SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            LayoutHelper helper = findLayoutHelperByPosition(position);
            return helper == null ? getSpanCount() : helper.spanSizeAt(position - helper.getRangeStart(), getSpanCount());
        }
    };
    private final RecyclerView.ItemDecoration helperSpacing = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            LayoutHelper helper = position == RecyclerView.NO_POSITION ? null : findLayoutHelperByPosition(position);
            if (helper == null) {
                outRect.setEmpty();
                return;
            }
            int spanCount = getSpanCount();
            int offset = position - helper.getRangeStart();
            int spanIndex = lookup.getSpanIndex(position, spanCount);
            int spanSize = lookup.getSpanSize(position);
            int row = lookup.getSpanGroupIndex(position, spanCount);
            helper.getItemOffsets(outRect, offset, spanIndex == 0,
                    row == lookup.getSpanGroupIndex(helper.getRangeStart(), spanCount),
                    spanIndex + spanSize >= spanCount,
                    row == lookup.getSpanGroupIndex(helper.getRangeEnd(), spanCount));
            if (position == helper.getRangeEnd() && !helper.expandsLastItem()) {
                int unused = spanSize - helper.naturalSpanAt(offset, spanCount);
                int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                outRect.right += unused * width / spanCount;
            }
        }
    };

    public VirtualLayoutManager(Context context) {
        super(context, 1, RecyclerView.VERTICAL, false);
        lookup.setSpanIndexCacheEnabled(true);
        lookup.setSpanGroupIndexCacheEnabled(true);
        setSpanSizeLookup(lookup);
    }

    /** Takes the helpers with their ranges set, in position order. */
    public void setLayoutHelpers(List<LayoutHelper> helpers) {
        layoutHelpers.clear();
        int units = 1;
        for (LayoutHelper helper : helpers) {
            if (helper.getRangeEnd() >= helper.getRangeStart() && helper.getRangeStart() >= 0) {
                layoutHelpers.add(helper);
                units = lcm(units, helper.getSpanUnits());
            }
        }
        lookup.invalidateSpanIndexCache();
        lookup.invalidateSpanGroupIndexCache();
        if (units != getSpanCount()) {
            setSpanCount(units);
        }
        requestLayout();
    }

    public LayoutHelper findLayoutHelperByPosition(int position) {
        int low = 0;
        int high = layoutHelpers.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            LayoutHelper helper = layoutHelpers.get(mid);
            if (position < helper.getRangeStart()) {
                high = mid - 1;
            } else if (position > helper.getRangeEnd()) {
                low = mid + 1;
            } else {
                return helper;
            }
        }
        return null;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(helperSpacing);
        view.addItemDecoration(helperSpacing);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(helperSpacing);
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof LayoutParams ? new LayoutParams((LayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    /** A child with an aspect ratio (width / height) gets the height that its span's width gives it. */
    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (!Float.isNaN(lp.mAspectRatio) && lp.mAspectRatio > 0) {
            Rect insets = new Rect();
            calculateItemDecorationsForChild(child, insets);
            int space = getWidth() - getPaddingLeft() - getPaddingRight();
            int width = space * lp.getSpanSize() / getSpanCount()
                    - insets.left - insets.right - lp.leftMargin - lp.rightMargin;
            lp.height = Math.max(0, Math.round(width / lp.mAspectRatio));
        }
    }

    /** Rows of a mirroring helper are laid out right to left: the child's content is reflected across the parent's width. */
    @Override
    public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
        int position = getPosition(child);
        LayoutHelper helper = findLayoutHelperByPosition(position);
        if (helper == null || !helper.mirrorsRow()) {
            super.layoutDecoratedWithMargins(child, left, top, right, bottom);
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int before = getLeftDecorationWidth(child) + lp.leftMargin;
        int after = getRightDecorationWidth(child) + lp.rightMargin;
        int axis = getPaddingLeft() + getWidth() - getPaddingRight();
        int contentLeft = axis - (right - after);
        int contentRight = axis - (left + before);
        super.layoutDecoratedWithMargins(child, contentLeft - before, top, contentRight + after, bottom);
    }

    private static int lcm(int a, int b) {
        int x = a;
        int y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }

    public static class LayoutParams extends GridLayoutManager.LayoutParams {

        public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
        public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

        /** Width / height of the item; NaN keeps the height it is given. */
        public float mAspectRatio = Float.NaN;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
        }

        public LayoutParams(LayoutParams source) {
            super((RecyclerView.LayoutParams) source);
            mAspectRatio = source.mAspectRatio;
        }
    }
}
