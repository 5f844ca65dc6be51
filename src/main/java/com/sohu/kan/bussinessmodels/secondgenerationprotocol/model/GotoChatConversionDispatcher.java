/*
 * Opens a chat conversation with the user id from the page. It first clears an unread message
 * count chosen by type, then requires an SNS login. Without one, it starts the full-screen login
 * and opens the conversation from the SNS success callback.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.push.PushNotifyManager;
import com.tencent.smtt.sdk.WebView;

public class GotoChatConversionDispatcher extends ProtocolBaseDispatcher {
    public String id;//用户ID
    public String type;
    public String isEachFollow;//字符串 否  是否相互关注 点击消息通知用到，如果是0则不相互关注，如果是1 或者不传 则相互关注
    public String pushType;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // Type "0" passes id as the second argument of clearMsgNumber and "1" as the first; other
        // values clear nothing. This runs before the login check, so counts are cleared even if
        // login is then abandoned.
        if (type!=null&&type.equals("0")){
            PushNotifyManager.clearMsgNumber(null,id);
        }
        if (type!=null&&type.equals("1")){
            PushNotifyManager.clearMsgNumber(id,null);
        }
        if (Global.isLoginSns()){
            // The follow flag is false only when isEachFollow is exactly "0"; null, empty or any
            // other value, for example "2", gives true.
            ActivityModel.toNewChatConversationActivity(mContext, TextUtils.isEmpty(isEachFollow) ?true: "0".equals(isEachFollow) ? false:true, true,id);
        }else{
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                // Left empty: a news-only login does not open the conversation.
                @Override
                public void onNewsCallBack() {

                }

                @Override
                public void onSnsCallBackOK() {
                    ActivityModel.toNewChatConversationActivity(mContext, TextUtils.isEmpty(isEachFollow) ?true: "0".equals(isEachFollow) ? false:true, true,id);
                }
            };
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
        }
    }
}
