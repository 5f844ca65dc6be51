/*
 * Creates a wallet account on a web page's request and reports the outcome to the page as a status
 * flag. A news login is checked first; without one, the request is deferred until the full-screen
 * login's news callback fires. performRequest then calls Verification.establishAccount. In the
 * success and error callbacks alike, it loads a JavaScript result built from CallbackContext and a
 * one-entry map whose status is 1 or 0.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.sns_pay.common.Verification;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class EstablishAccountDispatcher extends ProtocolBaseDispatcher {
    /**
     * Identifies the page callback that receives the status map; it is read later, inside the
     * asynchronous response handlers.
     */
    public CallbackContext CallbackContext;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable final WebView mWebView, @NonNull final String link) {
        super.execute(mContext, mWebView, link);
        //第一步检查登录
        if (Global.isLoginNews()) {
            performRequest(mContext, mWebView, link);
        } else {
            // Only onNewsCallBack is overridden, so the request proceeds once the news login
            // reports back.
            LoginDataManager.CallBackListener callBackListener = new LoginDataManager.CallBackListener() {
                @Override
                public void onNewsCallBack() {
                    // 已登录
                    performRequest(mContext, mWebView, link);
                }
            };
            LoginDataManager.getInstance().gotoFullScreenLogin(mContext, callBackListener);
        }
    }

    private void performRequest(Context mContext, final WebView mWebView, String link) {
        // Delivery is asynchronous: the page hears back only when one of the two request callbacks
        // runs.
        Verification.establishAccount(new RequestCallBackListener<ApiBeans.WalletAccount>() {
            @Override
            public void onResponse(ApiBeans.WalletAccount response, String pageToken) {
                // Checked inside the callback because with no page there is nowhere to send the
                // result.
                if (mWebView == null) {
                    return;
                }
                HashMap<String, Object> callBack = new HashMap<>();
                // Status comes from Verification.getAccountStatus after the response, not from the
                // WalletAccount object; for example, a successful call while getAccountStatus
                // returns false still reports 0.
                if (Verification.getAccountStatus()) {
                    callBack.put("status", 1);
                } else {
                    callBack.put("status", 0);
                }
                mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, callBack));
            }

            @Override
            public void onErrorResponse(Exception he) {
                if (mWebView == null) {
                    return;
                }
                // Any failure reports status 0, the same value a completed request with a false
                // account status produces.
                HashMap<String, Object> callBack = new HashMap<>();
                callBack.put("status", 0);
                mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, callBack));
            }
        });

    }

}
