/*
 * Adapter for the circles inside one category row. createItemViewHolder inflates
 * item_circle_select_item without attaching it to the parent and wraps it in a
 * CircleItemViewHolder. bindItem then hands all drawing to that holder.
 */
package hy.sohu.com.app.userguide.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CircleModel;

/**
 * @Description: 圈子类别单个圈子item
 * @Note: CircleItemViewHolder的adapter
 */

public final class CircleItemAdapter extends HyBaseNormalAdapter<CircleModel, HyBaseViewHolder<CircleModel>> {
    @NotNull
    public Context context;

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    /**
     * Keeps its own reference to the context, which is used only to get the inflater for new item
     * views.
     */
    public CircleItemAdapter(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<CircleModel> holder, @Nullable CircleModel data, int position, boolean isRefresh) {
        // The data and position arguments are ignored, because bindData draws from the holder's
        // own data field.
        holder.bindData();
    }

    @Override
    @NotNull
    public HyBaseViewHolder<CircleModel> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_circle_select_item, parent, false);
        return new CircleItemViewHolder(Objects.requireNonNull(view), parent);
    }
}
