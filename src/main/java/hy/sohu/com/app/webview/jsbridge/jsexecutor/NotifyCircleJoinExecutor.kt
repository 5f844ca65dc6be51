/*
 * Turns a bridge request into a CircleRelationEvent posted on LiveDataBus. execute runs the base
 * handling and logs sourcePage. It then parses sourcePage and requestCode into integers, falling
 * back to fixed values. Finally it posts both numbers together with circleId and state.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import hy.sohu.com.app.webview.bean.JsRequestBean
import unnamed.BrowserView
import unnamed.CircleRelationEvent
import unnamed.Logger2
import unnamed.StringUtil2

class NotifyCircleJoinExecutor : BridgeBaseExecutor() {
    var circleId: String = ""

    /**
     * Passed unchanged as the event's state, so the event carries REJECT unless this is assigned
     * before execute.
     */
    var state: String = "REJECT"

    var sourcePage : String = ""

    override fun execute(mContext: Context, webViewAdapter: BrowserView, request: JsRequestBean, requestCode: String) {
        super.execute(mContext, webViewAdapter, request)
        Logger2.log("kami__", "NotifyCircleJoinExecutor sourcePage = " + sourcePage)
        // Fall back to the default source page when it is absent or not a number
        val page = if (StringUtil2.isNotEmpty(sourcePage)) {
            try {
                sourcePage.toInt()
            } catch (e: Exception) {
                32
            }
        } else {
            32
        }
        // Same pattern as page. An empty or non-numeric requestCode such as "abc" becomes 0, and
        // so does an out-of-range "99999999999", while "7" becomes 7.
        val reqCode = if (StringUtil2.isNotEmpty(requestCode)) {
            try {
                requestCode.toInt()
            } catch (e: Exception) {
                0
            }
        } else {
            0
        }
        LiveDataBus.post(CircleRelationEvent(
            circleId,
            2,
            state,
            page,
            null,
            reqCode
        ))
    }
}
