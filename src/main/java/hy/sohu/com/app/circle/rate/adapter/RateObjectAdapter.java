/*
 * Binds ObjectItem rows to RateObjectViewHolder. Each holder is built from an inflater for the
 * parent's context. All binding is left to the holder's own bindData.
 */
package hy.sohu.com.app.circle.rate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ObjectItem;

public final class RateObjectAdapter extends HyBaseNormalAdapter<ObjectItem, RateObjectViewHolder> {

    public RateObjectAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    @NotNull
    public RateObjectViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from((parent.getContext()));
        RateObjectViewHolder holder = new RateObjectViewHolder((Objects.requireNonNull(inflater)), parent);
        return holder;
    }

    @Override
    public void bindItem(@NotNull RateObjectViewHolder holder, @Nullable ObjectItem data, int position, boolean isInWindow) {
        // Neither data, position nor isInWindow is passed to the holder; it binds from its own
        // state.
        holder.bindData();
    }
}
