/*
 * Opens the group-fission invite screen with the code supplied by the page, logging in to chat
 * first when the chat session is not active. When ChatDataManager reports a login, execute
 * navigates at once. Otherwise it calls login and navigates from onResponse only if the response
 * passes isOkForOtherTeamCode, so a rejected login leaves the user where they are.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.tencent.smtt.sdk.WebView;

/**
 * Group Fission邀请<br/>
 * H5传入code，未登录聊天时先登录，再跳转到邀请界面<br/>
 */
public class GroupFissionDispatcher extends ProtocolBaseDispatcher {

    /**
     * Invite code handed to the invite screen on both the logged-in path and the post-login path.
     */
    public String code;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        if (!ChatDataManager.getInstance(mContext).isLogin()) {
            ChatDataManager.getInstance(mContext).login(new ChatBaseCallBackListener<ChatApiBeans.ChatLoginData>() {
                @Override
                public void onResponse(ChatApiBeans.ChatLoginData response) {
                    // Navigation depends only on this check; onErrorResponse below has an empty
                    // body, so a request error ends the flow with no navigation and no message.
                    if (response.isOkForOtherTeamCode()) {
                        ActivityModel.toGroupFissionInviteActivity(mContext, code);
                    }
                }

                @Override
                public void onErrorResponse(Exception exception) {
                }
            });
        } else {
            ActivityModel.toGroupFissionInviteActivity(mContext, code);
        }
    }
}
