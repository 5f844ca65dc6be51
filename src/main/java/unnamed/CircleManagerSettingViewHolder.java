/*
 * Binds one circle-manager setting row. updateUI fills the HySettingItem from the row's setting
 * bean and wires its switch and title. Switch changes go to the ItemActionListener with the row's
 * feature id, server feature id and new checked state.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.adapter.CircleManagerAdapter.ItemActionListener;
import hy.sohu.com.app.circle.bean.CircleManagerBean;
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

public final class CircleManagerSettingViewHolder extends BaseRecycleViewHolder {
    public ItemActionListener listener;
    public HySettingItem settingItem;
    public View.OnClickListener titleClickListener;

    public CircleManagerSettingViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
        View findViewById = this.itemView.findViewById(R.id.settingItem);
        this.settingItem = (HySettingItem) findViewById;
    }

    @Override
    public void updateUI() {
        // mData is cast to CircleManagerBean. A null setting leaves the item's earlier content in
        // place.
        BaseSettingItemBean setting = ((CircleManagerBean) this.mData).getSetting();
        if (setting != null) {
            this.settingItem.bindData(setting);
        }
        this.settingItem.getSwitchButton().setOnToggleChangeListener(checked -> {
            // The listener and mData are read when the toggle fires, so a listener set after
            // updateUI is still used.
            ItemActionListener itemActionListener = CircleManagerSettingViewHolder.this.listener;
            if (itemActionListener != null) {
                itemActionListener.onActionResult(((CircleManagerBean) CircleManagerSettingViewHolder.this.mData).getFeature_id(), ((CircleManagerBean) CircleManagerSettingViewHolder.this.mData).getFeatureServerId(), checked);
            }
        });
        // The title listener is read here instead, so setTitleClickListener must be called before
        // updateUI to take effect.
        this.settingItem.getClasifyTitle().setTitleClick(this.titleClickListener);
    }

    public final void setTitleClickListener(View.OnClickListener onClickListener) {
        this.titleClickListener = onClickListener;
    }

    public final void setListener(ItemActionListener itemActionListener) {
        this.listener = itemActionListener;
    }
}
