/*
 * Shows sortable list entries with DynamicSortViewHolder, inflating each row itself from the
 * stored context instead of using the base inflater. Binding hands the item to the holder and then
 * renders it.
 */
package hy.sohu.com.app.circle.view.widgets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.holder.DynamicSortViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DynamicSortItem;

public final class DynamicSortAdapter extends HyBaseNormalAdapter<DynamicSortItem, DynamicSortViewHolder> {
    /**
     * Also supplies the LayoutInflater in createItemViewHolder, so setAppContext changes the
     * context of rows created later but not of existing ones.
     */
    @NotNull
    public Context appContext;

    public DynamicSortAdapter(@NotNull Context appContext) {
        super(appContext);
        this.appContext = appContext;
    }

    @NotNull
    public final Context getAppContext() {
        return this.appContext;
    }

    public final void setAppContext(@NotNull Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void bindItem(@NotNull DynamicSortViewHolder holder, @Nullable DynamicSortItem item, int position, boolean isInflate) {

        // The item is set before bindData so the holder renders the current entry.
        holder.setData2(item);
        holder.bindData();
    }

    @Override
    @NotNull
    public DynamicSortViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflates item_home_setting against parent with attachToRoot false, which gives the row
        // the parent's layout params while leaving RecyclerView to add the view itself;
        // requireNonNull throws if inflation yields null.
        return new DynamicSortViewHolder(Objects.requireNonNull(LayoutInflater.from(this.appContext).inflate(R.layout.item_home_setting, parent, false)), parent);
    }

}
