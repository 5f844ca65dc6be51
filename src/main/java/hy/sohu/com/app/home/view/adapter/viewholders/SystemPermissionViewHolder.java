/*
 * Binds one settings row: the row's setting data goes to a HySettingItem, and then the left margin
 * of that item's content view is set to zero.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

import unnamed.SystemPermissionData;

/**
 * 系统设置项
 */
public class SystemPermissionViewHolder extends AbsViewHolder<SystemPermissionData> {
    public HySettingItem settingItem;

    public SystemPermissionViewHolder(LayoutInflater inflater, ViewGroup parentView, int layoutID) {
        super(inflater, parentView, layoutID);
        settingItem = itemView.findViewById(R.id.settingItem);
    }

    @Override
    public void bindData() {
        settingItem.bind(data.setting);
        // The cast requires the content view to sit in a RelativeLayout. The margin is set after
        // bind, so bind cannot put it back.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) settingItem.contentView.getLayoutParams();
        lp.leftMargin = 0;
    }
}
