/*
 * Recycler view holder that binds a PrivacySelectBean's settting value into the HySettingItem
 * found under the settingItem id in its layout. updateUI casts mData, so the bound data must be a
 * PrivacySelectBean.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.home.bean.PrivacySelectBean;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

public class PrivacySettingViewHolder extends BaseRecycleViewHolder {
    public HySettingItem settingItem;

    public PrivacySettingViewHolder(LayoutInflater inflater, ViewGroup parent, int holderId) {
        super(inflater, parent, holderId);
        settingItem = itemView.findViewById(R.id.settingItem);
    }

    @Override
    public void updateUI() {
        settingItem.bindData(((PrivacySelectBean) mData).settting);
    }
}
