/*
 * Binds one push-notification switch in the privacy settings list to its PrivacyPushItemBean.
 * feature_id picks which of eight push fields the switch controls. onChange writes 8 for on or 5
 * for off into both a new SetPrivacyRequest and the bean, then submits the request. isPushEnabled
 * reads the same field back and treats 8 as on. updateUI puts that state into the bean's setting
 * and binds it to the HySettingItem.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.home.bean.PrivacyPushItemBean;
import hy.sohu.com.app.home.bean.SetPrivacyRequest;
import hy.sohu.com.ui_lib.widgets.HySettingItem;
import hy.sohu.com.ui_lib.widgets.SwitchButton;

public class PrivacyPushViewHolder extends BasePrivacyViewHolder implements SwitchButton.OnChangeListener {

    /**
     * Looked up as R.id.settingItem, so the layout given by resId must contain that view.
     */
    public HySettingItem settingItem;

    public PrivacyPushViewHolder(LayoutInflater inflater, ViewGroup parent, int resId) {
        super(inflater, parent, resId);
        settingItem = itemView.findViewById(R.id.settingItem);
    }

    @Override
    public void onChange(boolean checked) {
        SetPrivacyRequest request = new SetPrivacyRequest();
        // A feature_id outside the eight listed cases sends no request and leaves the bean
        // unchanged.
        switch (((PrivacyPushItemBean) mData).feature_id) {
            case 21: {
                // The bean gets the same value as the request, so isPushEnabled shows the new
                // state right away.
                request.push_dm_group_msg = checked ? 8 : 5;
                ((PrivacyPushItemBean) mData).pushDmGroupMsg = checked ? 8 : 5;
                submitPrivacy(request);
                break;
            }
            case 28: {
                request.push_mute_in_night = checked ? 8 : 5;
                ((PrivacyPushItemBean) mData).pushMuteInNight = checked ? 8 : 5;
                submitPrivacy(request);
                break;
            }
            case 39: {
                request.push_course_reminder = checked ? 8 : 5;
                ((PrivacyPushItemBean) mData).pushCourseReminder = checked ? 8 : 5;
                submitPrivacy(request);
                break;
            }
            case 35: {
                request.push_errand_accept_order = checked ? 8 : 5;
                ((PrivacyPushItemBean) mData).pushErrandAcceptOrder = checked ? 8 : 5;
                submitPrivacy(request);
                break;
            }
            case 23: {
                request.push_follow_user_publish = checked ? 8 : 5;
                ((PrivacyPushItemBean) mData).pushFollowUserPublish = checked ? 8 : 5;
                submitPrivacy(request);
                break;
            }
            case 24: {
                request.push_self_publish_rcmd = checked ? 8 : 5;
                ((PrivacyPushItemBean) mData).pushSelfPublishRcmd = checked ? 8 : 5;
                submitPrivacy(request);
                break;
            }
            case 26: {
                request.push_hy_rcmd = checked ? 8 : 5;
                ((PrivacyPushItemBean) mData).pushHyRcmd = checked ? 8 : 5;
                submitPrivacy(request);
                break;
            }
            case 25: {
                request.push_circle_hot_feed = checked ? 8 : 5;
                ((PrivacyPushItemBean) mData).pushCircleHotFeed = checked ? 8 : 5;
                submitPrivacy(request);
                break;
            }
        }
    }

    public boolean isPushEnabled() {
        // Must keep the same feature_id-to-field mapping as onChange; a new feature needs a case
        // in both switches.
        switch (((PrivacyPushItemBean) mData).feature_id) {
            case 21:
                return ((PrivacyPushItemBean) mData).pushDmGroupMsg == 8;
            case 28:
                return ((PrivacyPushItemBean) mData).pushMuteInNight == 8;
            case 39:
                return ((PrivacyPushItemBean) mData).pushCourseReminder == 8;
            case 35: {
                return ((PrivacyPushItemBean) mData).pushErrandAcceptOrder == 8;
            }
            case 23: {
                return ((PrivacyPushItemBean) mData).pushFollowUserPublish == 8;
            }
            case 24: {
                return ((PrivacyPushItemBean) mData).pushSelfPublishRcmd == 8;
            }
            case 26: {
                return ((PrivacyPushItemBean) mData).pushHyRcmd == 8;
            }
            case 25: {
                return ((PrivacyPushItemBean) mData).pushCircleHotFeed == 8;
            }
            // Unknown feature ids show as off.
            default:
                return false;
        }
    }

    /**
     * Sets the switch state on the bean's setting before binding, so bindData receives the current
     * value.
     */
    @Override
    public void updateUI() {
        ((PrivacyPushItemBean) mData).setting.switchBtnChecked(isPushEnabled());
        settingItem.bindData(((PrivacyPushItemBean) mData).setting);
    }
}
