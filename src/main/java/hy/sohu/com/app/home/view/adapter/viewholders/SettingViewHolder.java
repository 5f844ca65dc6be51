/*
 * Renders a general setting row and adjusts it for two feature ids. Feature 1 swaps the right icon
 * for the setting's right text. Feature 11 hides the left part and shows the title as centered
 * text. The toggle handler acts only for feature 17: it stores the switch state under
 * "sp_dns_enable" in preferences and then refreshes DNS.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.widgets.HySettingItem;
import hy.sohu.com.ui_lib.widgets.SwitchButton;

import unnamed.FeatureItem;
import unnamed.NetworkUtils;
import unnamed.SpUtilMigrations;
import unnamed.ViewUtils;

public class SettingViewHolder extends AbsViewHolder<FeatureItem> implements SwitchButton.OnToggleChangeListener {

    public HySettingItem settingItem;

    public SettingViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
        super(inflater, parent, layoutResId);

        settingItem = itemView.findViewById(R.id.settingItem);
        settingItem.switchButton.setOnToggleChangeListener(this);
    }

    @Override
    public void bindData() {
        settingItem.bindSetting(data.setting);

        // These tweaks run after bindSetting, so they override whatever it set on those views.
        if (data.feature_id == 1) {
            ViewUtils.show(settingItem.rightTextView);
            ViewUtils.hide(settingItem.rightIconView);
            settingItem.rightTextView.setText(data.setting.getRightText());
        }
        if (data.feature_id == 11) {
            ViewUtils.hide(settingItem.leftLayout);
            ViewUtils.show(settingItem.centerTextView);
            ViewUtils.hide(settingItem.rightIconView);
            settingItem.centerTextView.setText(data.setting.getTitle());
        }
    }

    @Override
    public void onToggleChanged(boolean isToggleOn) {
        // Toggles on rows with any other feature id return here without storing anything.
        if (data.feature_id != 17) {
            return;
        }
        SpUtilMigrations.getInstance().putBoolean("sp_dns_enable", isToggleOn);
        NetworkUtils.refreshDns();
    }

}
