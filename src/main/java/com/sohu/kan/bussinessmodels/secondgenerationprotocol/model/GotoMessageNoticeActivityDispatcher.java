/*
 * Opens the message-notice screen, passing the page's isMyAttention value through unchanged, and
 * requires an SNS login first. Without one, the full-screen login runs and the screen opens only
 * from the SNS success callback.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.tencent.smtt.sdk.WebView;

public class GotoMessageNoticeActivityDispatcher extends ProtocolBaseDispatcher {
    public String pushType;
    public String isMyAttention;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        if (Global.isLoginSns()){
            ActivityModel.toMessageNoticeActivity(mContext, isMyAttention, true);
        }else{
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                // A news login alone does nothing here.
                @Override
                public void onNewsCallBack() {
                }

                @Override
                public void onSnsCallBackOK() {
                    ActivityModel.toMessageNoticeActivity(mContext, isMyAttention, true);
                }
            };
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
        }

    }
}
