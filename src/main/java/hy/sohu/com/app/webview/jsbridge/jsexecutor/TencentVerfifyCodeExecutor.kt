/*
 * Turns a captcha result, which the page sends as a JSON string in the res parameter, into a
 * TencentVerfifyResultBean and posts it on LiveDataBus wrapped in a CaptchaResultEvent.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import hy.sohu.com.app.timeline.bean.TencentVerfifyResultBean
import hy.sohu.com.app.webview.bean.JsRequestBean
import unnamed.BrowserView
import unnamed.GsonUtils
import unnamed.CaptchaResultEvent

/**
 * 将网页返回的验证结果解析后作为事件发出
 */
class TencentVerfifyCodeExecutor : BridgeBaseExecutor() {

    override fun execute(mContext: Context, webViewAdapter: BrowserView, request: JsRequestBean?) {
        super.execute(mContext, webViewAdapter, request)
        // A missing res parameter gives null here, and that null is passed on to the parser.
        val res = request?.params?.get("res")?.asString
        val resultBean = GsonUtils.fromJsonClass(res, TencentVerfifyResultBean::class.java) ?: return
        // If parsing gives null, no event is posted for an unparseable
        // result.
        LiveDataBus.post(CaptchaResultEvent(resultBean))
    }
}
