/*
 * Shows a privacy selection row by handing the bean's settting object to the setting item. It
 * handles no toggles or clicks itself.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

import hy.sohu.com.app.home.bean.PrivacySelectBean;

public class PrivacySelectViewHolder extends AbsViewHolder<PrivacySelectBean> {
    public HySettingItem settingItem;

    public PrivacySelectViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
        super(inflater, parent, layoutResId);
        // Looked up once at construction and reused for every later bind.
        settingItem = itemView.findViewById(R.id.settingItem);

    }

    @Override
    public void bindData() {
        settingItem.bindData(data.settting);
    }

}
