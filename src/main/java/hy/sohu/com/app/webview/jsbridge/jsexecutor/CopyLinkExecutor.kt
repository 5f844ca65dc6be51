/*
 * Answers a copy-link bridge call: after the base handling it logs link_url, shows a toast and
 * then hands the copying of link_url to an executor task.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor

import android.content.Context
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.webview.bean.JsRequestBean
import unnamed.BrowserView
import unnamed.ClickGuard
import unnamed.Logger2
import unnamed.ToastUtil

class CopyLinkExecutor : BridgeBaseExecutor() {
    private val TAG = "CopyLinkExecutor"
    /**
     * Read when execute runs, so it has to be assigned before the call.
     */
    var link_url = ""
    override fun execute(
        mContext: Context,
        webViewAdapter: BrowserView,
        request: JsRequestBean?
    ) {
        super.execute(mContext, webViewAdapter, request)

        Logger2.log(TAG, "---------> copy link execute url = $link_url")
        // The toast appears before the copy task has run.
        ToastUtil.show(mContext, "复制成功")
        HyApp.getExecutors().getExecutor().execute {
            ClickGuard.copyText(mContext, link_url)
        }


    }
}
