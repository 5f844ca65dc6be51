/*
 * Opens a profile page in one of three ways. An invite request opens the current user's own
 * profile with the invite source page. Otherwise userId's profile opens, with the follow flag set
 * only when triggerFollow is true and WormHoleManager.pendingStep is 100.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import hy.sohu.com.app.profile.ProfileConstants;
import unnamed.BrowserView;
import unnamed.UserManager2;
import unnamed.WormHoleManager;

/**
 * Description : 跳到他人主页
 */

public class ToProfileDispatcher extends PushBaseDispatcher {

    public String userId;


    public int sourcePage = 0;

    public boolean triggerInvite = false; //是否拉新

    public boolean triggerFollow = false; //是否关注

    @Override
    public void execute(Context mContext, BrowserView webViewAdapter, String uriString) {
        super.execute(mContext, webViewAdapter, uriString);

        // triggerInvite takes priority: userId, sourcePage and triggerFollow are ignored, and the
        // name and avatar come from UserManager2.
        if (triggerInvite) {
            //拉新
            String myUserId = UserManager2.getInstance().getUserIdOrAlternative();
            ActivityModel.toProfileActivity(mContext, ProfileConstants.VALUE_SOURCE_PAGE_FROM_INVITE, myUserId, UserManager2.getInstance().getUserName(), UserManager2.getInstance().getAvatar(), false);
        } else {
            // Both conditions are needed for the last argument to be true; triggerFollow with any
            // other pendingStep opens the same profile with it false.
            if (triggerFollow && WormHoleManager.pendingStep == 100) {
                ActivityModel.toProfileActivity(mContext, sourcePage, userId, null, null, true);
            } else {
                ActivityModel.toProfileActivity(mContext, sourcePage, userId, null, null, false);
            }
        }
    }
}
