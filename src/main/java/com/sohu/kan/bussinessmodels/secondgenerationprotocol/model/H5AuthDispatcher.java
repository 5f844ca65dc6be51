/*
 * Requests an open-auth token for the page's domain and reports the outcome to the page's
 * JavaScript callback. execute takes the domain from the WebView's current URL and sends it, with
 * appid and the user id, to ApiRequest.h5Auth. A good response attaches the token as a cookie and
 * adds the domain to the activity's trust list; a refused one with data removes it. In every
 * response or error case the page receives a map whose status is 1 or 0.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsWebViewActivity;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.UriUtils;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * 获取Open授权信息，添加H5域名到信任名单都属于从h5获取权限
 */
public class H5AuthDispatcher extends ProtocolBaseDispatcher {

    /**
     * Names the page's JavaScript callback that receives the status map; the field shares its
     * type's name, so the bare name in expressions here means the field.
     */
    public CallbackContext CallbackContext;

    public String appid;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable final WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // Without a WebView there is no URL to take the domain from and no page to answer, so no
        // request is made and no callback fires.
        if (mWebView != null) {
            String domain = UriUtils.getUriDomain(mWebView.getUrl());
            ApiRequest.h5Auth(appid, domain, Global.getUserId(), new RequestCallBackListener<ApiBeans.AuthTokenResult>() {
                @Override
                public void onResponse(ApiBeans.AuthTokenResult response, String text) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // Success needs all three: a response, an ok status and a data payload; any
                    // other case reports status 0.
                    if (response != null && response.isStatusOk() && response.data != null) {
                        SnsWebViewActivity.attachCookieForAuth(mContext, response.data.domain, response.data.huyou_open_token);
                        setTrustUrls(mContext, true, response.data.domain, response.data.auth);
                        map.put("status", 1);
                    } else {
                        // A refused response can still carry data, and then its domain and auth
                        // are passed with isAdd false; with no data the trust list is left
                        // untouched.
                        if (response != null && response.data != null) {
                            setTrustUrls(mContext, false, response.data.domain, response.data.auth);
                        }
                        map.put("status", 0);
                    }
                    // Reached on both branches, so each response yields exactly one answer to the
                    // page.
                    mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, map));
                }

                @Override
                public void onErrorResponse(Exception error) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("status", 0);
                    mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, map));
                }
            });
        }
    }

    /**
     * Forwards to the activity's own trust list only when the context is a SnsWebViewActivity; in
     * any other context the call does nothing.
     */
    private void setTrustUrls(Context mContext, boolean isAdd, String domain, String auth) {
        if (mContext instanceof SnsWebViewActivity) {
            ((SnsWebViewActivity) mContext).setTrustUrls(isAdd, domain, auth);
        }
    }
}
