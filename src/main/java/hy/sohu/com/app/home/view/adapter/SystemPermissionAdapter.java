/*
 * Binds system permission entries into setting rows with a single holder type for every item.
 * Binding only sets the entry and asks the holder to render it.
 */
package hy.sohu.com.app.home.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import hy.sohu.com.app.R;
import hy.sohu.com.app.home.view.adapter.viewholders.SystemPermissionViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import unnamed.SystemPermissionData;

public class SystemPermissionAdapter extends HyBaseNormalAdapter<SystemPermissionData, AbsViewHolder<SystemPermissionData>> {
    public SystemPermissionAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NonNull AbsViewHolder holder, SystemPermissionData data, int position, boolean isLastItem) {
        holder.setData(data);
        holder.bindData();
    }

    @Override
    public AbsViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every entry uses the same setting-row layout that the other setting adapters here
        // inflate.
        return new SystemPermissionViewHolder(inflater, parent, R.layout.item_home_setting);
    }

}
