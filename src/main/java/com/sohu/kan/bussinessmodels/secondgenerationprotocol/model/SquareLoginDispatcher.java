/*
 * Opens the square login activity. When no user is signed in, it first sends the user through
 * full-screen login and opens the same activity from the login callback.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 打开广场的活动页
 */
public class SquareLoginDispatcher extends ProtocolBaseDispatcher {
    @Override
    public void execute(@NonNull final Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // A user counts as signed in only with both a user detail and a non-empty user id; if
        // either is missing, login runs first.
        if (Global.getUserDetail() != null && !StringUtils.isEmpty(Global.getUserId())){
            ActivityModel.toSquareLoginActivity(mContext);
        }else {
            // The callback opens the same activity when onNewsCallBack fires, so both branches end
            // on one screen; mContext is final so the anonymous class can capture it.
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                @Override
                public void onNewsCallBack() {
                    ActivityModel.toSquareLoginActivity(mContext);
                }
            };
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);

        }
    }
}
