/*
 * Opens the friend screen and requires an SNS login first. When already logged in, it passes 3012
 * if the chat data manager reports no login and 3011 otherwise. After a fresh login through the
 * full-screen flow, it passes 3011 from the SNS success callback without consulting the chat
 * manager.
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

public class GotoFriendActivityDispatcher extends ProtocolBaseDispatcher {
    @Override
    public void execute(@NonNull final Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);

        if (Global.isLoginSns()) {
            // The manager is fetched with the application context, not the caller's context.
            ChatDataManager mDataModel = ChatDataManager.getInstance(mContext.getApplicationContext());
            //判断是否登录
            if (!mDataModel.isLogin()) {
                ActivityModel.toFriendActivity(mContext, 3012);
            } else {
                ActivityModel.toFriendActivity(mContext, 3011);
            }
        }else{
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                // Nothing happens on the news callback; only SNS success opens the screen.
                @Override
                public void onNewsCallBack() {

                }

                @Override
                public void onSnsCallBackOK() {
                    ActivityModel.toFriendActivity(mContext, 3011);
                }
            };
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
        }

    }
}
