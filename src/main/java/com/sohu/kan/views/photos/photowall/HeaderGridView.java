/*
 * Shows header views above the items of a GridView by wrapping its adapter. The wrapper gives the
 * first headers × columns positions to header cells and shifts every later position into the
 * wrapped adapter. The first cell of a header row is a FullWidthLayout, measured to the grid's
 * inner width, which holds the header. The other cells in that row are invisible and only take up
 * the row's slots. Headers must be added before setAdapter, since setAdapter wraps only when the
 * list is non-empty.
 */
package com.sohu.kan.views.photos.photowall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items, each header taking a whole row: the adapter is
 * wrapped so that the first getHeadersCount() * getNumColumns() positions are the header rows
 * (the header in the first cell, empty cells after it).
 */
public class HeaderGridView extends GridView {

    private final List<View> mHeaderViews = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a header above the items; call it before setAdapter. */
    public void addHeaderView(View v) {
        mHeaderViews.add(v);
        // If the adapter is already wrapped, notifying it makes the grid count again. An adapter
        // set before any header stays unwrapped until setAdapter is called again.
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers, or a null adapter, the adapter is passed through as is.
        super.setAdapter(mHeaderViews.isEmpty() || adapter == null ? adapter : new HeaderViewGridAdapter(adapter));
    }

    /** The header cells span the grid: the first is as wide as the grid, the others are empty. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the grid's width less its padding and ignores the column width the grid asks
            // for, so the header can reach across the row.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    public class HeaderViewGridAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        HeaderViewGridAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        public int getHeadersCount() {
            return mHeaderViews.size();
        }

        public int getNumColumns() {
            // At least 1, so the product, the modulo and the division in getView never use a zero
            // or negative count.
            return Math.max(1, HeaderGridView.this.getNumColumns());
        }

        private int headerCells() {
            // 2 headers and 3 columns give 6 header cells, so position 7 is item 1.
            return getHeadersCount() * getNumColumns();
        }

        public void notifyDataSetChanged() {
            // Only a BaseAdapter can be notified. Other adapters are not.
            if (mAdapter instanceof android.widget.BaseAdapter) {
                ((android.widget.BaseAdapter) mAdapter).notifyDataSetChanged();
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : mAdapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            // Header cells report id -1.
            return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                // Items are shifted by the header cells. A convertView only comes back for items,
                // because header cells are of the ignored type.
                return mAdapter.getView(position - headerCells(), convertView, parent);
            }
            // Header cells are built anew each time and never reused.
            FullWidthLayout cell = new FullWidthLayout(parent.getContext());
            if (position % getNumColumns() == 0) {
                // The first column holds header position / columns: with 3 columns, position 3 is
                // header 1.
                View header = mHeaderViews.get(position / getNumColumns());
                // A view can have only one parent, so the header leaves its previous cell before
                // it joins this one.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                cell.addView(header);
            } else {
                // INVISIBLE keeps the cell's space, while GONE would not.
                cell.setVisibility(View.INVISIBLE);
            }
            return cell;
        }

        @Override
        public int getItemViewType(int position) {
            // IGNORE_ITEM_VIEW_TYPE keeps header cells out of the grid's recycler.
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : mAdapter.getItemViewType(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Headers add no view type, so the wrapped adapter's count is used.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells can never be clicked. Items follow the wrapped adapter.
            return position >= headerCells() && mAdapter.isEnabled(position - headerCells());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers attach to the wrapped adapter, so its changes reach the grid directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
