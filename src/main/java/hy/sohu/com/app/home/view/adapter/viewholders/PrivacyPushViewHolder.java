/*
 * Renders one push-notification setting with a switch. bindData takes the switch state from the
 * bean field that matches the feature id. onToggle writes the new value into the matching request
 * field and bean field, then submits the request through the shared view model. Feature ids
 * outside the nine handled cases show as unchecked, and their toggles send nothing.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HySettingItem;
import hy.sohu.com.ui_lib.widgets.SwitchButton;

import hy.sohu.com.app.home.bean.PrivacyPushItemBean;
import hy.sohu.com.app.home.bean.SetPrivacyRequest;

public class PrivacyPushViewHolder extends PrivacyBaseViewHolder<PrivacyPushItemBean> implements SwitchButton.OnToggleChangeListener {
    public HySettingItem pushSettingItem;

    public PrivacyPushViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutResId) {
        super(inflater, parent, layoutResId);

        // The same view as the base class's settingItem, looked up again under this name.
        pushSettingItem = itemView.findViewById(R.id.settingItem);
    }

    @Override
    public void bindData() {
        // The checked state goes into the setting before it is rendered, so the switch shows the
        // bean's value.
        data.setting.switchBtnChecked(isChecked());
        pushSettingItem.bindData(data.setting);
    }

    // A push setting value of 8 means on, 5 means off
    @Override
    public boolean isChecked() {
        // Each feature id reads its own field. For example, feature 19 with pushLikeMe 8 is
        // checked, while 5 or any other value is unchecked.
        switch (data.feature_id) {
            case 28:
                return data.pushMuteInNight == 8;
            case 39:
                return data.pushCourseReminder == 8;
            case 25:
                return data.pushCircleHotFeed == 8;
            case 23:
                return data.pushFollowUserPublish == 8;
            case 35:
                return data.pushErrandAcceptOrder == 8;
            case 19:
                return data.pushLikeMe == 8;
            case 21:
                return data.pushDmGroupMsg == 8;
            case 26:
                return data.pushHyRcmd == 8;
            case 24:
                return data.pushSelfPublishRcmd == 8;
            default:
                return false;
        }
    }

    @Override
    public void onToggle(boolean isToggleOn) {
        // Each toggle builds a fresh request whose only field set here is the one for this
        // feature.
        SetPrivacyRequest request = new SetPrivacyRequest();
        // A feature id with no case leaves the request unsent and the bean unchanged.
        switch (data.feature_id) {
            case 28:
                request.push_mute_in_night = isToggleOn ? 8 : 5;
                // The bean is updated together with the request so that isChecked agrees with the
                // switch. A rebind after scrolling then shows the new state without reloading.
                data.pushMuteInNight = isToggleOn ? 8 : 5;
                submitRequest(request);
                break;
            case 39:
                request.push_course_reminder = isToggleOn ? 8 : 5;
                data.pushCourseReminder = isToggleOn ? 8 : 5;
                submitRequest(request);
                break;
            case 25:
                request.push_circle_hot_feed = isToggleOn ? 8 : 5;
                data.pushCircleHotFeed = isToggleOn ? 8 : 5;
                submitRequest(request);
                break;
            case 23:
                request.push_follow_user_publish = isToggleOn ? 8 : 5;
                data.pushFollowUserPublish = isToggleOn ? 8 : 5;
                submitRequest(request);
                break;
            case 35:
                request.push_errand_accept_order = isToggleOn ? 8 : 5;
                data.pushErrandAcceptOrder = isToggleOn ? 8 : 5;
                submitRequest(request);
                break;
            case 19:
                request.push_like_me = isToggleOn ? 8 : 5;
                data.pushLikeMe = isToggleOn ? 8 : 5;
                submitRequest(request);
                break;
            case 21:
                request.push_dm_group_msg = isToggleOn ? 8 : 5;
                data.pushDmGroupMsg = isToggleOn ? 8 : 5;
                submitRequest(request);
                break;
            case 26:
                request.push_hy_rcmd = isToggleOn ? 8 : 5;
                data.pushHyRcmd = isToggleOn ? 8 : 5;
                submitRequest(request);
                break;
            case 24:
                request.push_self_publish_rcmd = isToggleOn ? 8 : 5;
                data.pushSelfPublishRcmd = isToggleOn ? 8 : 5;
                submitRequest(request);
                break;

        }
    }
}
