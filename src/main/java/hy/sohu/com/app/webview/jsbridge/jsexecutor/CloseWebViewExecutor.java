/*
 * Finishes the hosting Activity unless it is already destroyed; any other context is ignored, and
 * nothing is sent back to the page.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor;

import android.app.Activity;
import android.content.Context;

import hy.sohu.com.app.webview.bean.JsRequestBean;

import unnamed.BrowserView;

public class CloseWebViewExecutor extends BridgeBaseExecutor {

    @Override
    public void execute(Context mContext, BrowserView browserView, JsRequestBean request) {
        super.execute(mContext, browserView, request);
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isDestroyed()) {
                ((Activity) mContext).finish();
            }
        }
    }
}
