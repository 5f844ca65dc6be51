/*
 * Wraps a PagedListAdapter in an outer class that subclasses fill in by implementing item
 * comparison, holder creation and holder binding. The inner PageAdapter handles all RecyclerView
 * callbacks and forwards diffing to diffCallback and holder work to the outer abstract methods.
 * Click and long-click listeners are attached during each bind. Callers attach the adapter with
 * setRecyclerAdapter and feed pages with submitList.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ClickListenerWrapper;
import unnamed.Logger2;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemLongClickListener;

public abstract class HyBasePagedListAdapter<T> {
    public Context context;
    public LiveData<PagedList<T>> pagedListLiveData;
    public PageAdapter pageAdapter;
    /**
     * Field initializers run before this body, so diffCallback is already set when it is passed to
     * the new PageAdapter.
     */
    public HyBasePagedListAdapter(Context context, LiveData<PagedList<T>> pageListSize) {
        Logger2.e("bigcatduan", "BasePagedListAdapter, pageListSize is null:  " + (pageListSize == null) +"");
        this.pageAdapter = new PageAdapter(diffCallback);
        this.context = context;
        this.pagedListLiveData = pageListSize;
    }

    public abstract boolean contentsTheSame(T oldItem, T newItem);

    public abstract boolean itemsTheSame(T oldItem, T newItem);

    /**
     * Adapts the two abstract comparison methods to the callback form PagedListAdapter needs.
     * Paging calls areItemsTheSame to match an item across lists and areContentsTheSame only for
     * matched pairs, to decide whether to rebind.
     */
    public DiffUtil.ItemCallback<T> diffCallback = new DiffUtil.ItemCallback<T>() {
        @Override
        public boolean areItemsTheSame(T oldItem, T newItem) {
            return itemsTheSame(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(T oldItem, T newItem) {
            return contentsTheSame(oldItem, newItem);
        }
    };

    /**
     * Inner, non-static class, so it can call the outer instance's createViewHolder and
     * bindViewHolder.
     */
    public class PageAdapter extends PagedListAdapter<T, RecyclerView.ViewHolder> {

        public OnItemClickListener itemClickListener;
        public OnItemLongClickListener itemLongClickListener;

        public PageAdapter(DiffUtil.ItemCallback diffCallback) {
            super(diffCallback);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Both listeners read the holder's current adapter position when they fire, not the
            // position passed to this bind.
            HyBasePagedListAdapter.this.bindViewHolder(holder, position);
            // Listeners are attached only at bind time, so a listener set later reaches a holder
            // only when that holder is next bound.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentPosition = holder.getAdapterPosition();
                        // NO_POSITION appears while the item is being removed or the adapter is
                        // refreshing; the click is then dropped.
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            itemClickListener.onItemClick(v, currentPosition);
                        }
                    }
                }));
            }

            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int currentPosition = holder.getAdapterPosition();
                        if (currentPosition == RecyclerView.NO_POSITION) {
                            // Returning false tells Android the long press was not consumed.
                            return false;
                        }
                        return itemLongClickListener.onItemLongClick(v, currentPosition);
                    }
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return HyBasePagedListAdapter.this.createViewHolder(parent, viewType);
        }

        public void setItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public void setItemLongClickListener(OnItemLongClickListener listener) {
            this.itemLongClickListener = listener;
        }
    }

    public abstract RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    /**
     * The RecyclerView shows this wrapper's inner adapter, not the outer object.
     */
    public void setRecyclerAdapter(RecyclerView rv) {
        rv.setAdapter(pageAdapter);
    }

    public PageAdapter getPageAdapter() {
        return pageAdapter;
    }

    /**
     * Hands the page to PagedListAdapter, which diffs it against the current list on a background
     * thread before updating rows.
     */
    public void submitList(PagedList<T> pagedList) {
        pageAdapter.submitList(pagedList);
    }
}
