/*
 * When the user is logged in, opens the share view with this dispatcher's share_info and
 * share_type. Otherwise it opens full-screen login and opens the share view only from the SNS
 * login success callback. Info and its nested classes implement Serializable, so they can be
 * stored in an Intent or Bundle.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.tencent.smtt.sdk.WebView;

import java.io.Serializable;

public class ShareToSnsDispatcher extends ProtocolBaseDispatcher {
    public Info share_info;
    public int share_type;
    public CallbackContext CallbackContext;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        if (Global.isLoginSns()) {
            ActivityModel.gotoShareViewActivity(mContext,this);
        }else {
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                @Override
                public void onSnsCallBackOK() {
                    ActivityModel.gotoShareViewActivity(mContext,ShareToSnsDispatcher.this);
                }
            };
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext,callBackListener);
        }

    }

    /**
     * The timeline and chat targets carry separate titles, descriptions, images and URLs; only
     * TimelineInfo also has host, sourceType and referId.
     */
    public static class Info implements Serializable {
        public TimelineInfo timeline;
        public ChatInfo chat;

        public static class TimelineInfo implements Serializable {
            public String host;
            public String sourceType;
            public String referId;
            public String title;
            public String description;
            public String imageUrl;
            public String url;
        }

        public static class ChatInfo implements Serializable {
            public String title;
            public String description;
            public String imageUrl;
            public String url;
        }
    }
}
