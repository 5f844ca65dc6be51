/*
 * Changes one privacy or push setting for the logged-in user and reports the outcome to the page.
 * execute parses settingValue and prvcScyId as integers and sends them to the server. On a
 * response it loads a result script carrying status 1 or 0 plus the response text reformatted by
 * handleJsonFormat. Parse failures and request errors produce status 0 with an empty
 * server_response. When no user is logged in, nothing is sent back.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class SetPushSwitchDispatcher extends ProtocolBaseDispatcher {

    public String settingValue;

    public String prvcScyId;

    public CallbackContext CallbackContext;

    @Override
    public void execute(@NonNull final Context mContext,
                        @Nullable final WebView mWebView, @NonNull final String link) {
        super.execute(mContext, mWebView, link);
        if (Global.isLoginSns()) {
            try {
                // Both strings must be decimal integers. Null or text such as "on" throws
                // NumberFormatException, which the outer catch turns into a status 0 result.
                int value = Integer.parseInt(settingValue);
                int id = Integer.parseInt(prvcScyId);
                ApiRequest.setPrvc(Global.getUserId(), id, value, new RequestCallBackListener<ApiStatus>() {
                    @Override
                    public void onResponse(ApiStatus response, String isCache) {
                        try {
                            int status = 0;
                            // status stays 0 unless the response reports OK.
                            if (response.isStatusOk()) {
                                status = 1;
                            }
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("status", status);
                            // The isCache argument is the text reformatted here as the server
                            // response.
                            map.put("server_response", handleJsonFormat(isCache));
                            mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, map));
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("status", 0);
                        map.put("server_response","");
                        if (mWebView != null) {
                            mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, map));
                        }
                    }
                });
            } catch (Exception e) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("status", 0);
                map.put("server_response","");
                if (mWebView != null) {
                    mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, map));
                }
            }
        }
    }

    /**
     * Turns the first-'{'-to-last-'}' slice of text into a brace-wrapped, semicolon-separated
     * key=value list. Example: x{"a":1,"b":"c"} gives {a=1;b=c}, with key order following the
     * JSONObject iterator. Null text, missing braces or invalid JSON print a stack trace and
     * return an empty string.
     */
    private String handleJsonFormat(String text) {
        StringBuilder str = new StringBuilder();
        String res = "";
        try {
          JSONObject json = new JSONObject(text.substring(text.indexOf("{"),text.lastIndexOf("}") + 1));

            Iterator<String> it = json.keys();
            str.append("{");
            while (it.hasNext()) {
                String key = (String) it.next();
                Object value = json.opt(key);
                str.append(key);
                str.append("=");
                str.append(value);
                str.append(";");
            }
            // Strips the trailing ';' before closing. For {} the builder holds only '{', so the
            // result is {}.
            res = (str.charAt(str.length() - 1) == ';' ? str.substring(0, str.length() - 1) : str.toString()) + "}";
        }catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


}
