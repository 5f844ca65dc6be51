package hy.sohu.com.app.webview.jsbridge.jsexecutor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import hy.sohu.com.app.webview.bean.JsRequestBean;

import unnamed.BrowserView;

/**
 * "openSystemBrowser": opens the page's url (params "url", filled in by the bridge) in the
 * system browser. A blank url opens nothing.
 */
public class ToSystemBrowserExecutor extends BridgeBaseExecutor {
    public String url;

    @Override
    public void execute(Context mContext, BrowserView browserView, JsRequestBean request) {
        super.execute(mContext, browserView, request);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
