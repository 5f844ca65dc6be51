/*
 * Opens a private chat window, first sending the user through full-screen login when no session
 * exists. Both paths end in saveMsgOrToChatMsgActivity with this dispatcher as the bean, which
 * picks between a plain chat opened by user_id and a feed chat built from feedData. The fields are
 * read when that method runs, which in the login path is only after the login callback.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.OpenMessageFeed;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * 打开私信聊天页，未登录时先进入全屏登录，登录成功后再打开。
 */
public class OpenMessageDispatcher extends ProtocolBaseDispatcher {
    public String user_id;
    public String passport_id;
    public String name;
    public String avatar;
    public String backToList;
    public OpenMessageFeed feedData;
    public String fromUser;
    public String msgInfo;


    @Override
    public void execute(@NonNull final Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        if (Global.getUserDetail() != null && !StringUtils.isEmpty(Global.getUserId())) {
            saveMsgOrToChatMsgActivity(mContext, OpenMessageDispatcher.this);
        } else {
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                // Only onSnsCallBackOK is overridden, so the chat opens on that login outcome;
                // other methods of the listener keep whatever LoginDataManager.CallBackListener
                // defines.
                @Override
                public void onSnsCallBackOK() {
                    saveMsgOrToChatMsgActivity(mContext, OpenMessageDispatcher.this);
                }
            };
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
        }

    }

    public void saveMsgOrToChatMsgActivity(Context activity, OpenMessageDispatcher bean) {
        // Any exception from the checks or the navigation calls is caught and only printed, so the
        // protocol call never fails outward.
        try {
            // Nothing opens when all three of user_id, passport_id and msgInfo are empty; any one
            // being set is enough to continue, even if it is not the one the chosen branch uses.
            if (bean == null || (TextUtils.isEmpty(bean.user_id) && TextUtils.isEmpty(bean.passport_id) && TextUtils.isEmpty(bean.msgInfo))) {
                return;
            }
            if (bean.feedData == null) {
                // 没有feed_id 就直接到ChatWindow页面
                ActivityModel.toNewChatWindowActivity(activity, bean.user_id, bean.name, bean.avatar, null);
            } else {
                // With feedData present but both feed_id and comment_id empty, neither branch runs
                // and the method returns without opening anything.
                if (!TextUtils.isEmpty(bean.feedData.feed_id) || !TextUtils.isEmpty(bean.feedData.comment_id)) {
                    // 带feed_id comment_id 进入聊天室，一般是feed私信
                    ActivityModel.toNewChatWindowActivity(activity, bean.passport_id, bean.feedData.news_id, bean.feedData.comment_id, bean.feedData.content, bean.name, bean.avatar, feedData.news_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
