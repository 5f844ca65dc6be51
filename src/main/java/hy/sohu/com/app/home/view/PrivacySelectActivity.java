/*
 * Handles one privacy option screen. reportStatus writes the chosen status into the field of a
 * shared SetPrivacyRequest that matches featureId. persistStatus renews the request's nonce and
 * submits it through the view model.
 */
package hy.sohu.com.app.home.view;

import hy.sohu.com.app.home.bean.SetPrivacyRequest;

import unnamed.BasePrivacySelectActivity;

/**
 * <p>
 * 隐私设置中分支页面
 */
public class PrivacySelectActivity extends BasePrivacySelectActivity {

    /**
     * Lives as long as the activity, so fields set by earlier reportStatus calls stay in every
     * later submission.
     */
    public final SetPrivacyRequest privacyRequest = new SetPrivacyRequest();

    @Override
    public void persistStatus(int status) {
        // Renewed before each call to subscribePrivacyEvent, which sends the request with its
        // current field values.
        privacyRequest.updateFlyerNonce();
        viewModel.subscribePrivacyEvent(
                featureId, status, privacyRequest);
    }

    @Override
    public void reportStatus(int status) {
        // featureId selects one field. Ids with no case, such as 9 or 11, leave the request
        // unchanged.
        switch (featureId) {
            case 2:
                privacyRequest.see_all_my_feed = status;
                break;
            case 3:
                privacyRequest.follows = status;
                break;
            case 4:
                privacyRequest.followers = status;
                break;
            case 5:
                privacyRequest.can_comm = status;
                break;
            case 6:
                privacyRequest.rcv_at = status;
                break;
            case 7:
                privacyRequest.see_visit = status;
                break;
            case 8:
                privacyRequest.see_photo = status;
                break;
            case 10:
                privacyRequest.see_music = status;
                break;
            case 12:
                privacyRequest.see_reprint = status;
                break;
            case 13:
                privacyRequest.rcv_dm = status;
                break;
            case 14:
                privacyRequest.save_photo = status;
                break;
            case 16:
                privacyRequest.push_repost = status;
                break;
            case 17:
                privacyRequest.push_comment = status;
                break;
            case 18:
                privacyRequest.push_followed = status;
                break;
            case 20:
                privacyRequest.push_dm_private_msg = status;
                break;
            case 27:
                privacyRequest.push_at = status;
                break;
        }
    }

}
