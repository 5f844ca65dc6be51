/*
 * Starts a payment from the raw link and reports the result back to the page's JavaScript. The
 * link is handed to WalletBuilder and a result callback is registered there before the pay
 * activity opens. The callback turns the server reply into a brace-wrapped key=value list via
 * handleJsonFormat and loads a script built from CallbackContext, the status and that text.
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
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 支付，支付结果回调给JS。
 */
public class PaymentDispatcher extends ProtocolBaseDispatcher {
    public CallbackContext CallbackContext;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable final WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // The whole link, not parsed fields, is the payment input, and it is set before the pay
        // screen opens below.
        WalletBuilder.setPayData(link);
        WalletBuilder.setTpOrderCallback(new TPOrderCallback() {
            @Override
            public void onPayResult(final int status, final String result) {
                // With no WebView the result is dropped, since there is no page to call back into.
                if (mWebView != null) {
                    HashMap<String, Object> result1 = new HashMap<String, Object>();
                    result1.put("status", status);
                    result1.put("server_response", handleJsonFormat(result));
                    mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, result1));
                }
            }
        });
        ActivityModel.toPayActivity(mContext);
    }

    // 取出结果中的JSON对象，转换为 {key=value;key=value} 格式，失败时返回空串
    private String handleJsonFormat(String result) {
        StringBuilder sb = new StringBuilder();
        String js = "";
        try {
            // Takes the text from the first '{' to the last '}' inclusive, so text around the JSON
            // is ignored; with no '{' the substring call throws and the method returns an empty
            // string. Example: ok {"a":1,"b":"x"} end gives {a=1;b=x}, keys in the order keys()
            // yields; {} gives {} since the loop adds nothing.
            JSONObject jsonObject = new JSONObject(result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1));
            Iterator<String> keys = jsonObject.keys();
            sb.append("{");
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.opt(key);
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append(";");
            }
            // Drops the trailing ";" left by the loop, if any, before closing the brace.
            js = (sb.charAt(sb.length() - 1) == ';' ? sb.substring(0, sb.length() - 1) : sb.toString()) + "}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays empty on any failure, including a null result, so the JS side receives an empty
        // server_response rather than an error.
        return js;
    }
}
