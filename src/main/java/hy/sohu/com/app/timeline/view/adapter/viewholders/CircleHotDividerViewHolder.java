/*
 * Shows a fixed divider row between the hot and history segments from item_hot_history_divider. It
 * has no data-driven views, so binding changes nothing.
 */
package hy.sohu.com.app.timeline.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
/**
 * viewholder for hot/history segment item
 */
public final class CircleHotDividerViewHolder extends AbsViewHolder<NewFeedBean> {

    public CircleHotDividerViewHolder(@NotNull LayoutInflater inflater,
                                      @NotNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_hot_history_divider);
    }

    @Override
    public void bindData() {
        //只展示分割线即可
    }
}
