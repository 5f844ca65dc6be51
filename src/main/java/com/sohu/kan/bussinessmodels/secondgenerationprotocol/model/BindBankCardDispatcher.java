/*
 * Opens the bank card list and reports a later payment-side result back to the page, as JavaScript
 * built from this dispatcher's CallbackContext.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.sns_pay.common.TPOrderCallback;
import com.sohu.kan.sns_pay.common.WalletBuilder;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * Protocol：绑定银行卡协议
 */
public class BindBankCardDispatcher extends ProtocolBaseDispatcher {

    public CallbackContext CallbackContext;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable final WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // The callback is set before the list activity opens so that screen's result can reach it.
        // It holds the WebView and this dispatcher.
        WalletBuilder.setTpOrderCallback(new TPOrderCallback() {
            @Override
            public void onPayResult(int status, String message) {
                // With no WebView the result is dropped. Otherwise the status, and the message as
                // server_response, are sent to the page.
                if (mWebView != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("status", status);
                    map.put("server_response", message);
                    mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, map));
                }
            }
        });

        ActivityModel.toBindCardListActivity(mContext);

    }

}
