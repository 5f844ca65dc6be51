/*
 * Opens the profile-setting screen for the current user, logging in first when needed. If Global
 * reports an active login, execute navigates at once with Global.getUserDetail(). Otherwise it
 * starts the full-screen login and navigates from the success callback.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.tencent.smtt.sdk.WebView;

/**
 * 跳转到修改个人信息界面
 */
public class GotoUserSettingDispatcher extends ProtocolBaseDispatcher {

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        if (Global.isLoginNews()) {
            // Same navigation as the callback below; both pass SnsBiPages.Other, true and null, so
            // a change to one call must be mirrored in the other.
            ActivityModel.toProfileSettingActivity(mContext, SnsBiPages.Other, Global.getUserDetail(), true, null);
        } else {
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                @Override
                public void onSnsCallBackOK() {
                    // Runs only from the login success callback, and Global.getUserDetail() is
                    // called here at callback time, not before the login starts.
                    ActivityModel.toProfileSettingActivity(mContext, SnsBiPages.Other, Global.getUserDetail(), true, null);
                }
            };
            // 去全屏登录
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
        }
    }
}
