/*
 * Opens the group invite screen for an invitation card, but only for the inviter or the invitee.
 * If Global reports an active login, execute checks the chat session and matches the current user
 * id against invitee_id or inviter_id before navigating. Otherwise it starts the full-screen login
 * and runs the same check from the success callback. A user who matches neither id is not taken
 * anywhere.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.tencent.smtt.sdk.WebView;

/**
 * 邀请卡片点开后，当前用户为邀请人或被邀请人时跳到群邀请界面，未登录时先登录<br/>
 */
public class InviteCardDispatcher extends ProtocolBaseDispatcher {

    /**
     * Card id; it and the three ids below are passed unchanged to the invite screen.
     */
    public String card_id;
    public String invitee_id;
    public String inviter_id;
    public String group_id;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        if (Global.isLoginSns()) {
            // Three conditions: an active chat session, a non-null user id, and that id equal to
            // one of the two card parties; if any one fails, the user silently stays on the page.
            if (ChatDataManager.getInstance(mContext).isLogin() && Global.getUserId() != null && (Global.getUserId().equals(invitee_id) || Global.getUserId().equals(inviter_id))) {
                ActivityModel.toGroupInviteActivity(mContext, card_id, group_id, invitee_id, inviter_id);
            }
        } else {
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                @Override
                public void onSnsCallBackOK() {
                    // The same check is repeated after login, because the newly signed-in user may
                    // be neither party to the card.
                    if (ChatDataManager.getInstance(mContext).isLogin() && Global.getUserId() != null && (Global.getUserId().equals(invitee_id) || Global.getUserId().equals(inviter_id))) {
                        ActivityModel.toGroupInviteActivity(mContext, card_id, group_id, invitee_id, inviter_id);
                    }
                }
            };
            // 去登陆
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
        }
    }
}
