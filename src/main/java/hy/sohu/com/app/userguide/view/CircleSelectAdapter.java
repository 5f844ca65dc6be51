/*
 * Outer adapter for the circle picker. Each item is one CircleCategoryModel drawn by a
 * CircleCategoryViewHolder, inflated from item_guide_category without attaching it to the parent.
 * That holder in turn fills its own CircleItemAdapter. Unlike the inner rows, this adapter extends
 * HyBaseExposureAdapter.
 */
package hy.sohu.com.app.userguide.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CircleCategoryModel;

public final class CircleSelectAdapter extends HyBaseExposureAdapter<CircleCategoryModel, HyBaseViewHolder<CircleCategoryModel>> {

    @NotNull
    public Context context;

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    public CircleSelectAdapter(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<CircleCategoryModel> holder, @Nullable CircleCategoryModel data, int position, boolean isRefresh) {
        // Only the holder argument is used; the category holder binds from its own data field and
        // rebuilds its inner row of circles.
        holder.bindData();
    }

    @Override
    @NotNull
    public HyBaseViewHolder<CircleCategoryModel> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_guide_category, parent, false);
        return new CircleCategoryViewHolder(Objects.requireNonNull(view), parent);
    }
}
