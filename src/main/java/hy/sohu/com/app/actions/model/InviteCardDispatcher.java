/*
 * Runs the base dispatcher's handling, then opens the group invitation screen with the card id,
 * group id, inviter id and invitee id held on this instance.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;

public class InviteCardDispatcher extends PushBaseDispatcher {
    public String inviterId;
    public String groupId;
    public String inviteeId;
    public String cardId;

    @Override
    public void execute(Context mContext, BrowserView webView, String hy_app_data) {
        super.execute(mContext, webView, hy_app_data);
        ActivityModel.toInViteGroupActivity(mContext, cardId, groupId, inviterId, inviteeId);
    }
}
