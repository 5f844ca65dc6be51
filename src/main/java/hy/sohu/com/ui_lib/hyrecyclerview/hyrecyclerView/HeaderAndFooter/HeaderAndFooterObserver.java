/*
 * Watches an adapter's data and, when autoUpdate is on, shows the placeholder of a
 * HeaderAndFooterAdapter while that adapter has no items and hides it otherwise. Full changes,
 * inserts and removals run the check. Range changes and moves do not change the item count, so
 * they only call the base methods.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderAndFooterObserver<T extends HeaderAndFooterAdapter> extends RecyclerView.AdapterDataObserver {
    public RecyclerView recyclerView;
    public View emptyView;
    public RecyclerView.Adapter adapter;
    public T headerFooterAdapter;
    /**
     * When false, data changes leave the placeholder alone, and updatePlaceholder must be called
     * directly.
     */
    public boolean autoUpdate;

    public int cachedCount = 0;

    public HeaderAndFooterObserver(RecyclerView recyclerView, View emptyView, RecyclerView.Adapter adapter, T headerFooterAdapter, boolean autoUpdate) {
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.adapter = adapter;
        this.headerFooterAdapter = headerFooterAdapter;
        this.autoUpdate = autoUpdate;
    }

    public void setHeaderFooterAdapter(T headerFooterAdapter){
        this.headerFooterAdapter = headerFooterAdapter;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        this.adapter = adapter;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // A full change can empty or fill the list, so the placeholder is checked again.
        if(autoUpdate) {
            updatePlaceholder();
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        if(autoUpdate) {
            updatePlaceholder();
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        if(autoUpdate) {
            updatePlaceholder();
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        super.onItemRangeChanged(positionStart, itemCount, payload);
    }

    /**
     * Returns without doing anything when no header/footer adapter is set. showPlaceholder and
     * hidePlaceholder notify only when the flag changes, so calling this on every insert or
     * removal does not rebind the slot each time.
     */
    public void updatePlaceholder(){
        if(headerFooterAdapter==null){
            return;
        }
        if(adapter.getItemCount()==0) {
            headerFooterAdapter.showPlaceholder();
        } else {
            headerFooterAdapter.hidePlaceholder();
        }
    }




}
