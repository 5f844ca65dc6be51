/*
 * Opens the dispatch screen for a Sohu account application with the reason, status and media
 * fields parsed from the link. When no user id is known, the user is logged in first.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_bi.snsbi.SnsBiLoginAgent;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * Protocol：申请搜狐号
 */
public class ApplySohuNumDispatcher extends ProtocolBaseDispatcher {

    public boolean isMpMedia;
    public String mpManageUrl;
    public String reason;

    public String user_id;
    /**
     * -2 marks a status that the link's data did not supply.
     */
    public int status = -2;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        int tempStatus = status;
        // A missing status is passed on as -1, so the screen never receives -2.
        if (tempStatus == -2) {
            tempStatus = -1;
        }
        // Logged in means a user detail exists and the user id is non-empty. Otherwise the screen
        // opens only after login.
        if (Global.getUserDetail() != null && !StringUtils.isEmpty(Global.getUserId())){
            ActivityModel.toDispatchActivity(mContext, reason, tempStatus, isMpMedia, mpManageUrl);
        }else {
            // The status is copied into a final local because the anonymous callback below
            // captures it.
            final int finalTempStatus = tempStatus;
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                @Override
                public void onSnsCallBackOK() {
                }

                // Only the news-side callback continues to the screen. onSnsCallBackOK does
                // nothing, so that path never opens it.
                @Override
                public void onNewsCallBack() {
                    ActivityModel.toDispatchActivity(mContext, reason, finalTempStatus, isMpMedia, mpManageUrl);
                }
            };
            SnsBiLoginAgent.setChannelId("100037");
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
        }

    }
}
