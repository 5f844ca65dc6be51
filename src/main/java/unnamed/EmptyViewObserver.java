/*
 * Listens to a RecyclerView adapter and, while enabled, asks the HeaderFooterAdapter callback to
 * show or hide its empty state whenever the whole data set changes or items are inserted or
 * removed. The decision comes from the item count of the adapter held here, so setAdapter must
 * follow any adapter swap, and setCallback any change of the callback.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Observes adapter changes and toggles the empty state when the adapter has no items.
 */

public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    public RecyclerView recyclerView;
    public View emptyView;
    public int lastItemCount = 0;
    public RecyclerView.Adapter adapter;
    public HeaderFooterAdapter callback;
    public boolean emptyViewEnabled;


    public EmptyViewObserver(
            RecyclerView recyclerView, View emptyView, RecyclerView.Adapter adapter, HeaderFooterAdapter callback, boolean emptyViewEnabled) {
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.adapter = adapter;
        this.callback = callback;
        this.emptyViewEnabled = emptyViewEnabled;
    }

    public void setCallback(HeaderFooterAdapter callback) {
        this.callback = callback;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onChanged() {
        super.onChanged();
        if (emptyViewEnabled) {
            updateEmptyState();
        }
    }

    /**
     * Changes and moves keep the item count the same, so these overrides and the move override
     * below do not refresh the empty state.
     */
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        super.onItemRangeChanged(positionStart, itemCount, payload);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        if (emptyViewEnabled) {
            updateEmptyState();
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        if (emptyViewEnabled) {
            updateEmptyState();
        }
    }

    /**
     * Does nothing without a callback; with one, adapter must be non-null. A count of 0 calls
     * showEmpty and any other count calls hideEmpty, so removing the last of 3 items shows the
     * empty state.
     */
    public void updateEmptyState() {
        if (this.callback == null) return;
        if (adapter.getItemCount() == 0) {
            callback.showEmpty();
        }
        else {
            callback.hideEmpty();
        }
    }

    /**
     * Turning this off stops later updates but leaves whatever state was last shown.
     */
    public void setEmptyViewEnabled(boolean emptyViewEnabled) {
        this.emptyViewEnabled = emptyViewEnabled;
    }
}
