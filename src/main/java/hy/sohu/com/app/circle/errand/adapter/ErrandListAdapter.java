/*
 * Recycler adapter for order items whose rows are ErrandOrderViewHolder instances inflated from
 * the parent's context.
 */
package hy.sohu.com.app.circle.errand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.errand.bean.OrderDetailBean;

public final class ErrandListAdapter extends HyBaseNormalAdapter<OrderDetailBean, ErrandOrderViewHolder> {
    public ErrandListAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void addItems(@NotNull List<OrderDetailBean> items) {
        // Every addItems call is routed through addItemsWithRefresh with the flag set to true.
        super.addItemsWithRefresh(items, true);
    }

    @Override
    public void bindItem(@NotNull ErrandOrderViewHolder holder, @Nullable OrderDetailBean item, int position, boolean payload) {
        // Item, position and payload are not passed on; all binding rests on the holder's
        // bindData.
        holder.bindData();
    }

    @Override
    @NotNull
    public ErrandOrderViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = Objects.requireNonNull(LayoutInflater.from(parent.getContext()));
        return new ErrandOrderViewHolder(inflater, parent);
    }
}
