/*
 * Handles a bridge request by running the base executor's handling, then posting a TextValue3 that
 * wraps circleId onto LiveDataBus; circleId is empty unless it is set before execute runs.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import hy.sohu.com.app.webview.bean.JsRequestBean
import unnamed.BrowserView
import unnamed.TextValue3

class CircleEmailIdentifyExecutor: BridgeBaseExecutor() {
    var circleId: String = ""
    override fun execute(mContext: Context, webViewAdapter: BrowserView, request: JsRequestBean) {
        super.execute(mContext, webViewAdapter, request)

        LiveDataBus.post(TextValue3(circleId))
    }
}
