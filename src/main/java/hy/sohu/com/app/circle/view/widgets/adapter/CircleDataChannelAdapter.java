/*
 * Adapter for the channel list in ChannelsDialog. Each row is a CircleDataChannelViewHolder
 * created from the inflater of the adapter's context, and it receives its ChannelItem through
 * setData2 before bindData runs.
 */
package hy.sohu.com.app.circle.view.widgets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.view.ChannelsDialog;
import hy.sohu.com.app.circle.view.widgets.holder.CircleDataChannelViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 频道dialog展示的频道adapter
 */
public final class CircleDataChannelAdapter extends HyBaseNormalAdapter<ChannelsDialog.ChannelItem, CircleDataChannelViewHolder> {

    public CircleDataChannelAdapter(@NotNull Context c) {
        super(c);
    }

    @Override
    public void bindItem(@NotNull CircleDataChannelViewHolder viewHolder, @Nullable ChannelsDialog.ChannelItem data, int position, boolean isScrolling) {
        // setData2 must come first, because bindData works on the stored item; a null item is
        // passed through as is.
        viewHolder.setData2(data);
        viewHolder.bindData();
    }

    @NotNull
    @Override
    public CircleDataChannelViewHolder createItemViewHolder(@NotNull ViewGroup parent, int postion) {
        return new CircleDataChannelViewHolder(Objects.requireNonNull(LayoutInflater.from(getAdapterContext())), parent);
    }
}
