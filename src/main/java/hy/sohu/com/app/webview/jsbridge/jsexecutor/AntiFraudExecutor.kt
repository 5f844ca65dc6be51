/*
 * Handles a bridge call from the page by running the base handling and then calling
 * AntiFraudPrefs.markAntiFraudShown to record the shown state.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor

import android.content.Context
import hy.sohu.com.app.webview.bean.JsRequestBean
import unnamed.AntiFraudPrefs
import unnamed.BrowserView

class AntiFraudExecutor : BridgeBaseExecutor() {

    override fun execute(mContext: Context, mWebView: BrowserView, request: JsRequestBean?) {
        super.execute(mContext, mWebView, request)
        AntiFraudPrefs.markAntiFraudShown()

    }
}
