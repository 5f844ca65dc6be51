/*
 * Supplies ad rows to a list. Every row, whatever its view type, is a CircleAdViewHolder built
 * from the inherited inflater, and binding hands each item to its holder before asking it to draw.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.view.circletogether.adapter.viewholders.CircleAdViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import org.jetbrains.annotations.Nullable;

import unnamed.CircleAd;

public final class CircleAdListAdapter extends HyBaseNormalAdapter<CircleAd.Item, AbsViewHolder<CircleAd.Item>> {

    public CircleAdListAdapter(@org.jetbrains.annotations.NotNull Context context) {
        super(context);
    }

    @Override
    public void bindItem(@org.jetbrains.annotations.NotNull AbsViewHolder<CircleAd.Item> holder, @Nullable CircleAd.Item data, int position, boolean isInBound) {
        // The item may be null and is passed on unchecked; it is stored before bindData so the
        // holder draws the item at this position.
        holder.setData(data);
        holder.bindData();
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public AbsViewHolder<CircleAd.Item> createItemViewHolder(@org.jetbrains.annotations.NotNull ViewGroup parent, int viewType) {
        return new CircleAdViewHolder(inflater, parent);
    }
}
