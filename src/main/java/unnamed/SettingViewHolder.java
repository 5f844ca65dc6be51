package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.home.bean.SettingBean;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

/**
 * One row of the settings list: shows the SettingBean's setting item.
 */
public class SettingViewHolder extends BaseRecycleViewHolder<SettingBean> {
    public HySettingItem settingItem;

    public SettingViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int layoutId) {
        super(layoutInflater, viewGroup, layoutId);
        this.settingItem = (HySettingItem) this.itemView.findViewById(R.id.settingItem);
        // Only the DNS row (feature 17) keeps its switch: the resolver reads the flag on each lookup.
        this.settingItem.switchButton.setOnToggleChangeListener(isOn -> {
            if (mData.feature_id == 17) {
                SpUtilMigrations.getInstance().putBoolean("sp_dns_enable", isOn);
            }
        });
    }

    @Override
    public void updateUI() {
        this.settingItem.bindData(this.mData.setting);
    }
}
