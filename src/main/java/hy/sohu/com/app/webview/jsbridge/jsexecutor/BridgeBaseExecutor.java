/*
 * Base for bridge executors: both execute overloads do nothing until a subclass overrides them.
 * The static helpers answer the page by loading javascript: URLs through the view's postRunnable.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor;

import android.content.Context;

import hy.sohu.com.app.webview.bean.JsRequestBean;

import unnamed.BrowserView;
import unnamed.Logger2;
import unnamed.GsonUtils;
import unnamed.StringUtil2;

public abstract class BridgeBaseExecutor {

    public void execute(Context mContext, BrowserView browserView, JsRequestBean request){

    }

    public void execute(Context mContext, BrowserView browserView, JsRequestBean request, String json){

    }

    public static void runOnUiThread(final BrowserView browserView, Runnable runnable) {
        browserView.postRunnable(runnable);
    }

    /**
     * Calls the page function named javaScriptMethod with one argument: a String is inserted as
     * given, anything else is serialized by GsonUtils, and blank text becomes {}. Example: method
     * cb with blank data loads javascript:cb({}).
     */
    public static void notifyJsPassive(final BrowserView browserView, final String javaScriptMethod, Object resultParams) {
        String jsonData;
        if (resultParams instanceof String) {
            jsonData = (String) resultParams;
        }else {
            jsonData= GsonUtils.toJson(resultParams);
        }

        final String finalData = StringUtil2.isBlankText(jsonData) ? "{}" : jsonData;
        runOnUiThread(browserView, new Runnable() {
            @Override
            public void run() {
                    browserView.loadUrl("javascript:" + javaScriptMethod + "(" + finalData + ")");

            }
        });
    }

    /**
     * Fires a DOM CustomEvent named notifyMethod whose detail is notifyData pasted in as raw
     * script, so notifyData must already be a JavaScript expression such as a JSON string.
     */
    public static void notityJsActive(final BrowserView browserView, final String notifyMethod, final String notifyData){
        Logger2.debug("cjf---","WebViewBridgeJS notityJs");
        runOnUiThread(browserView, new Runnable() {
            @Override
            public void run() {

                    String url = "javascript:window.document.dispatchEvent(new CustomEvent(\"" + notifyMethod + "\", {detail:" + notifyData + "}));";
                browserView.loadUrl(url);
            }
        });

    }

}
