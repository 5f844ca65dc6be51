/*
 * Starts phone binding through ISohuNews and returns the outcome to the page. A callback is
 * registered first and then the bind screen is opened. The callback updates the cached user detail
 * and loads a JavaScript result built from CallbackContext.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.snsbridge.ICallbackMap;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Protocol：绑定手机号
 */
public class BindPhoneDispatcher extends ProtocolBaseDispatcher {


    public CallbackContext CallbackContext;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable final WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // Registered before the jump so the result of the bind screen is caught.
        ISohuNews.setCallerForMobileBinded(new ICallbackMap() {
            @Override
            public void call(boolean isStatusOK, Map<String, String> info) {
                if (mWebView != null) {
                    // 添加js接口返回的status(return error where there is no data)
                    if (!isStatusOK || info == null || !info.containsKey("phoneNumber")) {
                        // A failed status, null info or a missing phoneNumber key each send status
                        // 0 and show a parse error toast.
                        onBindFail(mContext, mWebView);
                    } else {
                        String mobile = info.get("phoneNumber");
                        Global.getUserDetail().mobile = mobile;
                        Global.getUserDetail().bind = 1;
                        // An empty number with the key present also counts as a failure. A
                        // non-empty number returns status 1 together with the mobile.
                        if (StringUtils.isNotEmpty(mobile)) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("status", 1);
                            map.put("mobile", mobile);
                            mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, map));
                        } else {
                            onBindFail(mContext, mWebView);
                        }
                    }
                }
                // The callback unregisters itself after each result, including when there is no
                // WebView to notify.
                ISohuNews.removeMobileBindedCallback();
            }
        });

        ISohuNews.jumpBasisTwoGeneration(mContext, 0, "", "telbind://", null);

    }

    /**
     * Callers must pass a non-null WebView. The toast uses the given Context.
     */
    protected void onBindFail(Context mContext, WebView mWebView) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", 0);
        mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, map));
        ToastModel.showParserResponseError(mContext);
    }

}
