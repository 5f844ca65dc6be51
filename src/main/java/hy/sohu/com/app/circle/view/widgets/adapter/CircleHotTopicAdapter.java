/*
 * Shows hot topic items with a single holder type. Each bind passes the item to the holder and
 * then asks it to render.
 */
package hy.sohu.com.app.circle.view.widgets.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.view.widgets.holder.CircleHotTopicListViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.HotTopicModule;

public final class CircleHotTopicAdapter extends HyBaseNormalAdapter<HotTopicModule.HotTopicItem, CircleHotTopicListViewHolder> {
    public CircleHotTopicAdapter(@NotNull Context appContext) {
        super(appContext);
    }

    @Override
    public void bindItem(@NotNull CircleHotTopicListViewHolder holder, @Nullable HotTopicModule.HotTopicItem item, int position, boolean isInflate) {

        // setData2 must come first so that bindData renders this item and not the one the recycled
        // holder showed before.
        holder.setData2(item);
        holder.bindData();
    }

    @Override
    @NotNull
    public CircleHotTopicListViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {

        // One view type only, so viewType is ignored and every row gets the same holder class.
        return new CircleHotTopicListViewHolder(this.inflater, parent);
    }
}
