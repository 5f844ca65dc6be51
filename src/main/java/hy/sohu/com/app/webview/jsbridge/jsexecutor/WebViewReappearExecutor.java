/*
 * Tells the page it is visible again by dispatching the webviewReAppear DOM event. The event
 * carries a sessionId, blank unless the page host passes isOwnDomainUrl, and the value of the type
 * field, which nothing in this class sets.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor;

import android.content.Context;

import com.google.gson.JsonObject;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.webview.bean.JsRequestBean;

import unnamed.BrowserView;
import unnamed.GsonUtils;
import unnamed.UrlUtils2;
import unnamed.UrlUtils4;

/**
 * Description: 需要回调h5浏览器可见状态信息
 *
 */
public class WebViewReappearExecutor extends BridgeBaseExecutor {

    public String type;

    @Override
    public void execute(Context mContext, BrowserView browserView, JsRequestBean requestBean) {
        super.execute(mContext, browserView, requestBean);
        runOnUiThread(browserView, () -> {
            String host = UrlUtils2.extractHost(browserView.getUrl());
            boolean sendSession = UrlUtils4.isOwnDomainUrl(host);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("sessionId", sendSession ? HyApp.sessionId : "");
            jsonObject.addProperty("type", type);
            String json = GsonUtils.toJson(jsonObject);

            // The detail object carries exactly two fields, sessionId and type; for a host outside
            // the own domain, sessionId is the empty string.
            notityJsActive(browserView,Bridge.NOTIFY_WEBVIEWREAPPREAR, json);
        });
    }
}
