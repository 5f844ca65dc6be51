/*
 * Displays a list of PrivacySelectItem rows. Each row is backed by a PrivacySelectViewHolder,
 * which is inflated from R.layout.item_home_setting and fed its item by bindItem.
 */
package hy.sohu.com.app.home.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.home.view.adapter.viewholders.PrivacySelectViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.PrivacySelectItem;

public final class PrivacySelectAdapter extends HyBaseNormalAdapter<PrivacySelectItem, AbsViewHolder<PrivacySelectItem>> {
    public PrivacySelectAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NotNull AbsViewHolder<PrivacySelectItem> holder, @Nullable PrivacySelectItem item, int position, boolean isInScreen) {
        // The item may be null and is passed through unchanged. setData2 is called before
        // bindData. position and isInScreen are ignored.
        holder.setData2(item);
        holder.bindData();
    }

    @NotNull
    @Override
    public AbsViewHolder<PrivacySelectItem> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Every viewType gets the same holder type, built with the inflater inherited from the
        // base adapter.
        return new PrivacySelectViewHolder(inflater,parent,R.layout.item_home_setting);
    }


}
