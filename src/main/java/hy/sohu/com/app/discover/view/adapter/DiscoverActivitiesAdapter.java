/*
 * Feeds a RecyclerView of banner pages, where each adapter item is one group (a list of banners)
 * bound by DiscoverActivitiesViewHolder. When there are at least two groups, two extra positions
 * are added so the first position shows a copy of the last group and the last position a copy of
 * the first, letting a pager loop around. onBindViewHolder maps each position through wrapPosition
 * before fetching the group, and hands the holder the total item count before calling bindData.
 * setItems replaces the whole list and rebinds everything.
 */
package hy.sohu.com.app.discover.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.discover.view.adapter.viewholders.activity.DiscoverActivitiesViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DiscoverBanner;

public final class DiscoverActivitiesAdapter extends RecyclerView.Adapter<DiscoverActivitiesViewHolder> {
    public DiscoverActivitiesAdapter(@Nullable Context context) {
        this.context = context;
        // One extra page at each end of the list, used only when there are two or more groups.
        extraCount = 2;
        items = new ArrayList<>();
    }

    @Nullable
    public List<? extends List<DiscoverBanner>> items;
    @Nullable
    public Context context;
    public final int extraCount;

    /**
     * Returns 0 when items is null, otherwise the number of groups.
     */
    public final int getGroupCount() {
        if (items == null) {
            return 0;
        } else {
            Integer size;
            if (items != null) {
                size = items.size();
            } else {
                size = null;
            }

            return size;
        }
    }

    @Override
    public int getItemCount() {
        // With 3 groups the count is 5; with exactly 1 group no copies are added, so the count is
        // 1; with 0 groups it is 0.
        return getGroupCount() > 1 ? getGroupCount() + this.extraCount : getGroupCount();
    }

    @Nullable
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@Nullable Context context) {
        this.context = context;
    }

    public final int getExtraCount() {
        return this.extraCount;
    }

    // Maps an adapter position onto a group index so the first and last pages wrap around
    public final int wrapPosition(int pos, int count) {
        // With count 3 and 5 positions, positions 0 to 4 map to groups 2, 0, 1, 2, 0. With a
        // single group only position 0 exists, and it maps to 0.
        return pos == 0 ? count - 1 : (pos == count + 1 ? 0 : pos - 1);
    }

    @Override
    public void onBindViewHolder(@NotNull DiscoverActivitiesViewHolder holder, int position) {
        int pos = this.wrapPosition(position, this.getGroupCount());
        holder.setData2(this.items == null ? null : this.items.get(pos));
        // This is the item count, not the group count, so a single group gives the holder 1.
        holder.setTotalCount(getItemCount());
        holder.bindData();
    }

    @NotNull
    @Override
    public DiscoverActivitiesViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_discover_banner, parent, false);
        // Each page fills the whole parent in both directions.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        return new DiscoverActivitiesViewHolder(view, parent);
    }

    public final void setItems(@NotNull List<? extends List<DiscoverBanner>> items) {
        this.items = items;
        // A full refresh is needed because the whole list object is swapped.
        this.notifyDataSetChanged();
    }
}
