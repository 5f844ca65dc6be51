/*
 * Lays out a list of SignBean rows between a top row at position 0 and a bottom row. The bottom
 * row exists only once hasMore is false. Item i sits at adapter position i + 1. onCreateViewHolder
 * maps the view types to three holder classes, and onBindViewHolder fills only the item rows.
 * appendItems adds a page and reports an insert range.
 */
package hy.sohu.com.app.circle.map.view.widgets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.map.view.widgets.holder.SignBottomViewHolder;
import hy.sohu.com.app.circle.map.view.widgets.holder.SignItemViewHolder;
import hy.sohu.com.app.circle.map.view.widgets.holder.SignTopViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.profile.bean.SignBean;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SignListAdapter extends RecyclerView.Adapter<AbsViewHolder<?>> {

    /**
     * True hides the bottom row. setHasMore does not notify, so the row count changes only after
     * the caller refreshes.
     */
    public boolean hasMore = true;
    @Nullable
    public Context context;
    @NotNull
    public ArrayList<SignBean> items;
    @NotNull
    public LayoutInflater inflater;
    public static final int TYPE_TOP = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_BOTTOM = 2;
    @NotNull
    public static final Companion Companion = new Companion(null);

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final void setInflater(@NotNull LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        // With 3 items: 4 rows while hasMore is true (top row and items), 5 once it is false
        // (bottom row at position 4).
        if (this.hasMore) {
            return this.items.size() + 1;
        } else {
            return this.items.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            // The bottom row is at items.size() + 1 and only when hasMore is false. Every other
            // position from 1 up is an item.
            return !this.hasMore && position == this.items.size() + 1 ? 2 : 1;
        }
    }

    public final void appendItems(@NotNull ArrayList<SignBean> items) {
        // The top row takes position 0, so new rows start one past the old size. With 3 existing
        // items, the new ones are inserted from position 4.
        int start = this.items.size() + 1;
        this.items.addAll(items);
        if (start == 0) {
            this.notifyDataSetChanged();
        } else {
            this.notifyItemRangeInserted(start, items.size());
        }
    }

    @Nullable
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@Nullable Context context) {
        this.context = context;
    }

    @NotNull
    public final ArrayList<SignBean> getItems() {
        return this.items;
    }

    public final void setItems(@NotNull ArrayList<SignBean> items) {
        this.items = items;
    }

    public final boolean isHasMore() {
        return this.hasMore;
    }

    @Override
    @NotNull
    public AbsViewHolder<?> onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new SignTopViewHolder(this.inflater, parent);
            case 2:
                return new SignBottomViewHolder(this.inflater, parent);
            default:
                return new SignItemViewHolder(this.inflater, parent);
        }
    }

    @NotNull
    public final LayoutInflater getInflater() {
        return this.inflater;
    }

    @Override
    public void onBindViewHolder(@NotNull AbsViewHolder<?> holder, int position) {
        // Only item rows carry data. The cast holds because onCreateViewHolder builds a
        // SignItemViewHolder for type 1, and position - 1 removes the top row's offset.
        if (this.getItemViewType(position) == 1) {
            SignItemViewHolder signHolder = (SignItemViewHolder) holder;
            SignBean info = this.items.get(position - 1);
            signHolder.setData(info);
            signHolder.bindData();
        }
    }

    public SignListAdapter(@Nullable Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.hasMore = true;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        this.inflater = inflater;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
