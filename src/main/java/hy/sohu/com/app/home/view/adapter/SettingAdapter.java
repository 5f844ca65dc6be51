/*
 * Shows feature items as setting rows. When a listener is set, each row's click reports the row's
 * position and item. updateItem finds an item in the current list by equality and replaces it at
 * that index.
 */
package hy.sohu.com.app.home.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import hy.sohu.com.app.R;
import hy.sohu.com.app.home.view.adapter.viewholders.SettingViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import unnamed.FeatureItem;

public class SettingAdapter extends HyBaseNormalAdapter<FeatureItem, AbsViewHolder<FeatureItem>> {

    public OnItemClickListener onItemClickListener;

    public SettingAdapter(Context context) {
        super(context);
    }

    public void updateItem(FeatureItem settingBean) {
        // indexOf compares with FeatureItem equality and returns -1 when no item in the list
        // matches.
        replaceItem(settingBean, getItems().indexOf(settingBean));
    }

    @Override
    public void bindItem(@NonNull AbsViewHolder holder, FeatureItem item, int position, boolean isLastItem) {
        holder.setData(item);
        holder.bindData();

        // The click listener captures position and item at bind time, so a click reports the
        // values from that holder's last bind. A listener set after rows are bound only reaches
        // rows bound later.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position, item);
                }
            });
        }
    }

    @Override
    public AbsViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SettingViewHolder(inflater, parent, R.layout.item_home_setting);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, FeatureItem item);
    }

}
