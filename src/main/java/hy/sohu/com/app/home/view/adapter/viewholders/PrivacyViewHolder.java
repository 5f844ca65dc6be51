/*
 * Renders the personalized recommendation privacy switch, and only feature 38 is handled. That
 * feature's bean field decides the checked state. A toggle writes 8 or 5 into both the request and
 * the bean, then submits through the base class.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HySettingItem;
import hy.sohu.com.ui_lib.widgets.SwitchButton;

import hy.sohu.com.app.home.bean.PrivacyItemBean;
import hy.sohu.com.app.home.bean.SetPrivacyRequest;

public class PrivacyViewHolder extends PrivacyBaseViewHolder<PrivacyItemBean> implements SwitchButton.OnToggleChangeListener {
    public HySettingItem personalizedSettingItem;

    public PrivacyViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
        super(inflater, parent, layoutResId);

        personalizedSettingItem = itemView.findViewById(R.id.settingItem);
        personalizedSettingItem.switchButton.setOnToggleChangeListener(this);
    }

    @Override
    public void bindData() {
        data.setting.switchBtnChecked(isChecked());
        personalizedSettingItem.bindData(data.setting);
    }

    @Override
    public boolean isChecked() {
        // Any other feature id shows as unchecked, whatever personalizedRcmd holds.
        return data.feature_id == 38 && data.personalizedRcmd == 8;
    }

    @Override
    public void onToggle(boolean isToggleOn) {
        SetPrivacyRequest request = new SetPrivacyRequest();
        if (data.feature_id == 38) {
            request.personalized_rcmd = isToggleOn ? 8 : 5;
            // The bean is updated alongside the request so that a rebind shows the switch in its
            // new state.
            data.personalizedRcmd = isToggleOn ? 8 : 5;
            submitRequest(request);
        }
    }
}
