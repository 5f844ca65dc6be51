/*
 * Renders discussion items as either a message row or an add row, choosing by each item's msgType.
 * getItemViewType supplies the type, createItemViewHolder maps it to a holder, and bindItem gives
 * the bean to that holder before it renders.
 */
package hy.sohu.com.app.circle.teamup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.teamup.view.TeamUpDiscussViewHolder;
import hy.sohu.com.app.circle.teamup.view.TeamUpDisscussAddViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.teamup.bean.DiscussListItemBean;

public final class TeamUpDisscussAdapter extends HyBaseNormalAdapter<DiscussListItemBean, HyBaseViewHolder<DiscussListItemBean>> {
    public TeamUpDisscussAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        Integer type = this.getItem(position).getMsgType();
        // A null msgType is treated as 1, the plain discussion row.
        return (Integer)(type != null ? type : 1);
    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<DiscussListItemBean> viewHolder, @Nullable DiscussListItemBean data, int payloads, boolean holder) {
        // The bean is stored before bindData because the holder renders from its stored data.
        viewHolder.setData2(data);
        viewHolder.bindData();
    }

    @NotNull
    @Override
    public HyBaseViewHolder<DiscussListItemBean> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Always built first; returned for unknown view types
        HyBaseViewHolder<DiscussListItemBean> defaultHolder = new TeamUpDiscussViewHolder(Objects.requireNonNull(LayoutInflater.from(this.getContext2())), parent);
        HyBaseViewHolder<DiscussListItemBean> holder;
        View view;
        // Types 2 and 3 share one inflated add layout and holder; type 1 and any unknown type both
        // end up with a TeamUpDiscussViewHolder.
        switch(viewType) {
            case 1:
                holder = new TeamUpDiscussViewHolder(Objects.requireNonNull(LayoutInflater.from(this.getContext2())), parent);
                break;
            case 2:
            case 3:
                view = LayoutInflater.from(this.getContext2()).inflate(R.layout.layout_team_up_disscuss_add, parent, false);
                holder = new TeamUpDisscussAddViewHolder(Objects.requireNonNull(view), parent);
                break;
            default:
                holder = defaultHolder;
        }

        return holder;
    }
}
