/*
 * Adapts circle content search results into rows that all use MarketSearchViewHolder inflated from
 * item_market, whatever the viewType.
 */
package hy.sohu.com.app.circle.market.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.market.view.MarketSearchViewHolder;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.search.circle_content.CircleContentSearchItem;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MarketSearchListAdapter extends HyBaseExposureAdapter<CircleContentSearchItem, HyBaseViewHolder<CircleContentSearchItem>> {
    public MarketSearchListAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void onBindItem(@NotNull HyBaseViewHolder<CircleContentSearchItem> hyBaseViewHolder, @Nullable CircleContentSearchItem circleContentSearchItem, int position, boolean isRefresh) {
        // bindData reads the holder's own data, so the item, position and refresh flag passed here
        // go no further.
        hyBaseViewHolder.bindData();
    }

    @Override
    @NotNull
    public HyBaseViewHolder<CircleContentSearchItem> createItemViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        return new MarketSearchViewHolder(LayoutInflater.from(getContext()), viewGroup, R.layout.item_market);
    }
}
