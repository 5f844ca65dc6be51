/*
 * Starts the login screen for a web page and reports the result to the page's JavaScript callback.
 * execute registers a listener with LoginDataManager before launching the login activity, so the
 * success and failure callbacks can answer the page. It also hands the inherited channelId and the
 * page url to SnsBiLoginAgent. isHalf "true" opens a half-screen login with halfTitle or a default
 * title, and any other value opens a full login.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiLoginAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * h5调起登录功能
 */
public class LoginDispatcher extends ProtocolBaseDispatcher {

    /**
     * Names the page callback that receives status 1 on success and 0 on failure; the field shares
     * its type's name.
     */
    public CallbackContext CallbackContext;
    public String isHalf;
    public String halfTitle;
    public String url;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable final WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // Success and failure each send one status map to the page; onLoginCancel only calls the
        // parent method and sends the page nothing from this class.
        LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
            @Override
            public void onNewsCallBack() {
                HashMap<String, Object> mapSuccess = new HashMap<String, Object>();
                mapSuccess.put("status", 1);
                // With a null WebView the result is dropped, but the login itself still goes
                // ahead.
                if (mWebView != null) {
                    mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, mapSuccess));
                }
            }

            @Override
            public void onNewsCallBackFail() {
                HashMap<String, Object> mapSuccess = new HashMap<String, Object>();
                mapSuccess.put("status", 0);
                if (mWebView != null) {
                    mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, mapSuccess));
                }
            }

            @Override
            public void onLoginCancel() {
                super.onLoginCancel();
            }
        };
        // 为了bi数据
        SnsBiLoginAgent.setChannelId(channelId);
        SnsBiLoginAgent.setUrl(url);
        // Registered before the login activity starts, so the listener is already in place when a
        // result comes back.
        LoginDataManager.getInstance().setNewsLoginICallbackMap(mContext, callBackListener);

        // Example: isHalf "true" with halfTitle "Sign in" uses that title; "true" with an empty
        // title uses the screen_login_title_h5 string; "false" or null opens the full login.
        if ("true".equals(isHalf) && !TextUtils.isEmpty(halfTitle)) {
            ISohuNews.toLoginActivity(mContext, "sns_profile", ISohuNews.getCallerForLogin(), 0, true, halfTitle);
        } else if ("true".equals(isHalf) && TextUtils.isEmpty(halfTitle)) {
            ISohuNews.toLoginActivity(mContext, "sns_profile", ISohuNews.getCallerForLogin(), 0, true, SnsApplication.getInstance().getResources().getString(R.string.screen_login_title_h5));
        } else {
            ISohuNews.toLoginActivity(mContext, "sns_profile", ISohuNews.getCallerForLogin(), 0);
        }
    }
}
