/*
 * Wraps whatever adapter is set in a HeaderAndFooterAdapter, and keeps the view's own copies of
 * header views, placeholder view and item listeners so they outlive a change or removal of the
 * adapter. Before an adapter exists, headers collect in pendingHeaders. setAdapter moves the old
 * wrapper's headers there too, hands them all to the new wrapper, and sets the stored listeners
 * and placeholder again. Two observers go on the inner adapter: a HeaderAndFooterObserver for the
 * placeholder, and a ChangeForwarder that replays each change on the wrapper at shifted positions.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;


/**
 * A RecyclerView whose adapter is wrapped in a {@link HeaderAndFooterAdapter}: header views, a
 * placeholder row shown while the list is empty, footer views, and item click listeners that get
 * positions within the wrapped adapter. Headers added before an adapter is set are kept and added
 * when it is.
 */
public class HeaderAndFooterRecyclerView extends RecyclerView {

    public Context viewContext;
    public HeaderAndFooterAdapter headerAndFooterAdapter;
    public HeaderAndFooterObserver dataObserver;
    /**
     * Headers waiting for a wrapper. addHeaderView skips a view already here, and setAdapter
     * empties the list once each entry has gone to the new wrapper.
     */
    public final List<View> pendingHeaders = new ArrayList<>();
    /**
     * These three listeners and placeHolderView are kept here as well as in the wrapper, because
     * setAdapter gives them again to each new wrapper.
     */
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    public OnItemLongTouchListener itemLongTouchListener;
    public View placeHolderView;
    /**
     * Read when each wrapper's observer is built; setPlaceHolderEnabled passes later changes to an
     * existing observer.
     */
    public boolean placeHolderEnabled = false;
    /**
     * Kept next to dataObserver so both can be unregistered from the same inner adapter.
     */
    private ChangeForwarder changeForwarder;

    public HeaderAndFooterRecyclerView(Context context) {
        this(context, null);
    }

    public HeaderAndFooterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderAndFooterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewContext = context;
    }

    /**
     * An adapter that already is a HeaderAndFooterAdapter is used as is; any other one is wrapped.
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        HeaderAndFooterAdapter oldWrapper = headerAndFooterAdapter;
        // Both observers come off the previous inner adapter first, so its later changes no longer
        // reach a wrapper this view has let go.
        if (dataObserver != null && dataObserver.adapter != null) {
            dataObserver.adapter.unregisterAdapterDataObserver(dataObserver);
            dataObserver.adapter.unregisterAdapterDataObserver(changeForwarder);
        }
        // Clearing the adapter keeps the old wrapper's header views in pendingHeaders, so the next
        // setAdapter shows them again.
        if (adapter == null) {
            if (oldWrapper != null) {
                for (int i = 0; i < oldWrapper.headerViews.size(); i++) {
                    pendingHeaders.add((View) oldWrapper.headerViews.valueAt(i));
                }
                oldWrapper.headerViews.clear();
            }
            headerAndFooterAdapter = null;
            dataObserver = null;
            changeForwarder = null;
            super.setAdapter(null);
            return;
        }
        // Setting the same wrapper twice keeps its headers in place, because the move below is
        // skipped when oldWrapper == wrapper.
        HeaderAndFooterAdapter wrapper = adapter instanceof HeaderAndFooterAdapter
                ? (HeaderAndFooterAdapter) adapter : new HeaderAndFooterAdapter(getContext(), adapter);
        headerAndFooterAdapter = wrapper;
        if (oldWrapper != null && oldWrapper != wrapper) {
            for (int i = 0; i < oldWrapper.headerViews.size(); i++) {
                pendingHeaders.add((View) oldWrapper.headerViews.valueAt(i));
            }
            oldWrapper.headerViews.clear();
        }
        // Added in list order: headers queued before any adapter first, then those taken from the
        // old wrapper in the order valueAt returned them.
        for (View header : pendingHeaders) {
            wrapper.addHeaderViewNowImpl(header);
        }
        pendingHeaders.clear();
        // A new wrapper knows nothing of the earlier one, so the listeners and placeholder are set
        // again from this view's fields.
        wrapper.setItemClickListener(itemClickListener);
        wrapper.setItemLongClickListener(itemLongClickListener);
        wrapper.setItemDragListener(itemLongTouchListener);
        wrapper.setPlaceholderView(placeHolderView);
        wrapper.bindRecyclerView(this);

        RecyclerView.Adapter inner = wrapper.getWrappedAdapter();
        // Observers go on the inner adapter, not the wrapper, because that is where the caller's
        // notify calls arrive.
        dataObserver = new HeaderAndFooterObserver(this, placeHolderView, inner, wrapper, placeHolderEnabled);
        inner.registerAdapterDataObserver(dataObserver);
        changeForwarder = new ChangeForwarder(wrapper);
        inner.registerAdapterDataObserver(changeForwarder);
        super.setAdapter(wrapper);
        if (placeHolderEnabled) {
            // This runs after super.setAdapter, once the wrapper is already this view's adapter.
            dataObserver.updatePlaceholder();
        }
    }

    /**
     * The adapter the caller set, without the header and footer wrapper.
     */
    public RecyclerView.Adapter getRealAdapter() {
        // Null while no adapter is set.
        return headerAndFooterAdapter == null ? null : headerAndFooterAdapter.getWrappedAdapter();
    }

    public void addHeaderView(View view) {
        if (view == null) {
            return;
        }
        // Without a wrapper the view is queued once; adding the same view again is ignored.
        if (headerAndFooterAdapter == null) {
            if (!pendingHeaders.contains(view)) {
                pendingHeaders.add(view);
            }
        } else {
            headerAndFooterAdapter.addHeaderView2(view);
        }
    }

    public void removeHeaderView(View view) {
        // Removed from both places, since the view may sit in either one depending on whether an
        // adapter is set.
        pendingHeaders.remove(view);
        if (headerAndFooterAdapter != null) {
            headerAndFooterAdapter.removeHeaderView(view);
        }
    }

    public int indexOfHeaderView(View view) {
        if (headerAndFooterAdapter == null) {
            // -1 when the view is not in the pending list.
            return pendingHeaders.indexOf(view);
        }
        return headerAndFooterAdapter.getHeaderIndex(view);
    }

    public void removeFooterView(View view) {
        if (headerAndFooterAdapter != null) {
            headerAndFooterAdapter.removeFooterView(view);
        }
    }

    /**
     * Adds a footer made by the factory; the factory is asked again when the footer view is still
     * attached and another holder is needed.
     */
    public void setFooterViewFactory(HeaderAndFooterAdapter.ViewFactory factory) {
        // Has no effect before an adapter is set; the factory is not kept for a later wrapper.
        if (headerAndFooterAdapter != null) {
            headerAndFooterAdapter.addFooterViewFactory(factory);
        }
    }

    public int getHeadersCount() {
        // Before an adapter is set this counts pending headers, which is what the next setAdapter
        // will add.
        return headerAndFooterAdapter == null ? pendingHeaders.size() : headerAndFooterAdapter.getHeaderCount();
    }

    public int getFootersCount() {
        return headerAndFooterAdapter == null ? 0 : headerAndFooterAdapter.getFooterCount();
    }

    public int getPlaceHolderCount() {
        return headerAndFooterAdapter == null ? 0 : headerAndFooterAdapter.getSpacerCount();
    }

    /**
     * The view shown in place of the items while the wrapped adapter is empty.
     */
    public void setPlaceHolderView(View view) {
        // Stored so a later wrapper gets it, and passed to the current wrapper and observer so the
        // change takes effect now.
        placeHolderView = view;
        if (headerAndFooterAdapter != null) {
            headerAndFooterAdapter.setPlaceholderView(view);
        }
        if (dataObserver != null) {
            dataObserver.setEmptyView(view);
        }
    }

    public void setPlaceHolderEnabled(boolean enabled) {
        placeHolderEnabled = enabled;
        if (dataObserver != null) {
            dataObserver.setAutoUpdate(enabled);
            // Turning it on checks the inner adapter at once; turning it off hides the row through
            // the wrapper.
            if (enabled) {
                dataObserver.updatePlaceholder();
            } else if (headerAndFooterAdapter != null) {
                headerAndFooterAdapter.hidePlaceholder();
            }
        }
    }

    public boolean getPlaceHolderEnabled() {
        return placeHolderEnabled;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        if (headerAndFooterAdapter != null) {
            headerAndFooterAdapter.setItemClickListener(listener);
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
        if (headerAndFooterAdapter != null) {
            headerAndFooterAdapter.setItemLongClickListener(listener);
        }
    }

    public void setOnItemLongTouchListener(OnItemLongTouchListener listener) {
        itemLongTouchListener = listener;
        if (headerAndFooterAdapter != null) {
            headerAndFooterAdapter.setItemDragListener(listener);
        }
    }

    /** Passes the wrapped adapter's changes on to the wrapper, shifted past the headers and the placeholder row. */
    private static final class ChangeForwarder extends AdapterDataObserver {
        private final HeaderAndFooterAdapter wrapper;

        ChangeForwarder(HeaderAndFooterAdapter wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * Read at each notification rather than stored, so headers added after setAdapter still
         * shift positions. With 2 headers and a placeholder count of 1, an insert at inner
         * position 0 becomes an insert at wrapper position 3.
         */
        private int offset() {
            return wrapper.getHeaderCount() + wrapper.getSpacerCount();
        }

        @Override
        public void onChanged() {
            // A full reset needs no shift.
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapper.notifyItemRangeChanged(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            wrapper.notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapper.notifyItemRangeInserted(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapper.notifyItemRangeRemoved(positionStart + offset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both ends shift by the same offset: with one header and no placeholder row, a move
            // from 0 to 4 becomes 1 to 5.
            wrapper.notifyItemMoved(fromPosition + offset(), toPosition + offset());
        }
    }
}
