/*
 * Opens a topic screen for the page-supplied id and requires a logged-in user first. The open way,
 * reco id and card number are read from arguments once, as final locals, so the login callback can
 * still use them later. toTopicActivity sends a BI event for slide4 or slide5 and then starts the
 * topic activity.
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
import com.sohu.kan.sns_bi.snsbi.SnsBiRecAgent;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.sdk.WebView;

public class GoTopicDispatcher extends ProtocolBaseDispatcher {
    public String id;
    public String reco_id;//str，否，数据服务器回传的数年id,可用来埋点

    @Override
    public void execute(@NonNull final Context mContext, @Nullable final WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // Read before any login, so the deferred path sees the same values as the direct one.
        final String openWay=arguments!=null?arguments.openWay:null;
        final String recoid=arguments!=null?arguments.recoid:null;
        final String cardNum=arguments!=null?arguments.cardNum:null;
        // Login here is judged from user detail and user id, not from Global.isLoginSns or
        // isLoginNews; a present detail with an empty id still triggers the login.
        if (Global.getUserDetail()==null|| StringUtils.isEmpty( Global.getUserId())){
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                @Override
                public void onNewsCallBack() {
                    // 已登录
                    toTopicActivity(mContext, openWay, recoid, cardNum);
                }
            };
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
        }else{
            toTopicActivity(mContext, openWay, recoid, cardNum);
        }

    }

    /**
     * Reached either directly or from the login callback, so both paths share the same BI logic.
     */
    protected void toTopicActivity(Context mContext, String openWay, String recoid, String cardNum) {
        // Any other open way, including null, records no event.
        if ("slide4".equals(openWay)){
            SnsBiRecAgent.container4_to_topic(mContext,Global.getUserId(),id,cardNum,recoid);
        }else if ("slide5".equals(openWay)){
            SnsBiRecAgent.container5_to_topic(mContext,Global.getUserId(),id,cardNum,recoid);
        }
        // The activity gets the reco_id field and page Other, not the recoid read from arguments.
        ActivityModel.toTopicActivity(mContext, id, SnsBiPages.Other, reco_id);
    }
}
