/*
 * Presents header views, then the wrapped adapter's items, then footer views, as one adapter.
 * Positions map by offset: a position below the header count is a header, the next inner
 * getItemCount positions are items shifted back by that count, and the rest are footers. Each
 * header and footer gets its own view type from a reserved negative range, so onCreateViewHolder
 * can find the exact view to wrap. Inner change events are forwarded with the header count added,
 * and in grid and staggered layouts the fixed views span the whole row.
 */
package com.sohu.kan.controllers.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows header views before its items and footer views after
 * them, the way ListView does. Changes of the wrapped adapter are passed on with the header offset;
 * in grids, headers and footers take a whole row.
 */
public class PullRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types run upward from Integer.MIN_VALUE and footer types upward from MIN_VALUE / 2,
     * so the inner adapter's view types must stay out of both ranges.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mAdapter;
    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFooterViews = new ArrayList<View>();

    public PullRecyclerAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // With two headers, an inner change at position 3 is reported at outer
                    // position 5.
                    notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public void addHeaderView(View view) {
        // Null and duplicate views are ignored, so each view is held once.
        if (view != null && !mHeaderViews.contains(view)) {
            mHeaderViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (view != null && !mFooterViews.contains(view)) {
            mFooterViews.add(view);
            notifyDataSetChanged();
        }
    }

    /**
     * @return whether the view was a footer of this adapter
     */
    public boolean removeFooterView(View view) {
        // A view that is not a footer makes remove return false, and nothing is notified.
        if (mFooterViews.remove(view)) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    /**
     * Counts only footers whose own visibility is VISIBLE; INVISIBLE and GONE footers are left
     * out.
     */
    public int getVisibleFooterCount() {
        int count = 0;
        for (View footer : mFooterViews) {
            if (footer.getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }

    private int getInnerCount() {
        return mAdapter != null ? mAdapter.getItemCount() : 0;
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        // With 2 headers, 5 items and 1 footer, getItemCount is 8 and only position 7 is a footer.
        return position >= mHeaderViews.size() + getInnerCount() && position < getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + getInnerCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Header 1 gets type Integer.MIN_VALUE + 1, which onCreateViewHolder turns back into
            // list index 1.
            return TYPE_HEADER + position;
        }
        if (isFooter(position)) {
            // Footers are indexed from 0 after the headers and items: in the example above,
            // position 7 gives TYPE_FOOTER + 0.
            return TYPE_FOOTER + position - mHeaderViews.size() - getInnerCount();
        }
        return mAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public long getItemId(int position) {
        if (isHeader(position) || isFooter(position)) {
            // Fixed views have no stable id.
            return RecyclerView.NO_ID;
        }
        return mAdapter.getItemId(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type is turned back into the list index by subtracting the range start.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
            return new FixedViewHolder(release((RecyclerView) parent, viewType, mHeaderViews.get(viewType - TYPE_HEADER)));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
            return new FixedViewHolder(release((RecyclerView) parent, viewType, mFooterViews.get(viewType - TYPE_FOOTER)));
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * A header or footer is one view, so it has one holder at a time: the list keeps no spare holder of it, and an old
     * holder still sliding the view out (the list changed again before its animation ended) is ended first, which lets
     * the view go.
     */
    private static View release(RecyclerView list, int viewType, View view) {
        list.getRecycledViewPool().setMaxRecycledViews(viewType, 0);
        if (view.getParent() == list && list.getItemAnimator() != null) {
            list.getItemAnimator().endAnimation(list.getChildViewHolder(view));
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views need no binding; inner items are bound with the header offset taken off.
        if (!(holder instanceof FixedViewHolder)) {
            mAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // The layout's current lookup is wrapped, so inner items keep their own span sizes.
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position) || isFooter(position)) {
                        // Headers and footers take every span of the row.
                        return grid.getSpanCount();
                    }
                    // The inner lookup is asked with inner positions: with two headers, outer
                    // position 4 is asked as 2.
                    return inner.getSpanSize(position - mHeaderViews.size());
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so full span is set on each fixed view's layout
        // params as it attaches.
        if (holder instanceof FixedViewHolder && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
