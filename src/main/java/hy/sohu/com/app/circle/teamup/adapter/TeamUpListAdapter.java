/*
 * Lists TeamUpListData.Item entries with a single TeamUpListViewHolder for every row, with
 * exposure tracking inherited from HyBaseExposureAdapter. Holders are created from the adapter's
 * context and an inflater built from it, and binding only asks the holder to render.
 */
package hy.sohu.com.app.circle.teamup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.teamup.viewholder.TeamUpListViewHolder;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.TeamUpListData;

public final class TeamUpListAdapter extends HyBaseExposureAdapter<TeamUpListData.Item, HyBaseViewHolder<TeamUpListData.Item>> {
    @Override
    public void bindItem(@NotNull HyBaseViewHolder<TeamUpListData.Item> viewHolder, @Nullable TeamUpListData.Item data, int payloads, boolean holder) {
        viewHolder.bindData();
    }

    @NotNull
    @Override
    public HyBaseViewHolder<TeamUpListData.Item> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The view type is ignored, so all rows share this one holder class; the holder receives
        // both the context and an inflater made from that same context.
        return new TeamUpListViewHolder(this.getContext2(), LayoutInflater.from(this.getContext2()), parent, 0, 8, null);
    }

    public TeamUpListAdapter(@NotNull Context context) {
        super(context);
    }
}
