/*
 * Recycler adapter for badge rows. createItemViewHolder inflates item_badge_line into a
 * BadgeListViewHolder. bindItem hands the row's BadgeLineData, which may be null, to that holder
 * and asks it to draw itself.
 */
package hy.sohu.com.app.badge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.badge.adapter.viewholder.BadgeListViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BadgeLineData;

public final class BadgeListAdapter extends HyBaseNormalAdapter<BadgeLineData, BadgeListViewHolder> {
    public BadgeListAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NotNull BadgeListViewHolder holder, @Nullable BadgeLineData data, int position, boolean isScrolling) {
        // The data is set before bindData so that the holder binds this row's data and not the
        // data of the row it last showed.
        holder.setData2(data);
        holder.bindData();
    }

    @Override
    @NotNull
    public BadgeListViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // while the RecyclerView attaches the view itself.
        View v = LayoutInflater.from(getContext2()).inflate(R.layout.item_badge_line, parent, false);
        // requireNonNull throws NullPointerException if inflation returned null.
        return new BadgeListViewHolder(Objects.requireNonNull(v), parent);
    }
}
