/*
 * Turns a JS bridge request into a bus event. execute first runs the base executor's handling,
 * then copies the executor's eight public fields into a new LotteryEvent and posts it on the RxBus
 * singleton. The fields must be assigned before execute is called; any field left unset reaches
 * subscribers as an empty string or, for actionType, 0.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor

import android.content.Context
import hy.sohu.com.app.webview.bean.JsRequestBean
import unnamed.BrowserView
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent
import unnamed.RxBus

class WebViewLotteryExecutor : BridgeBaseExecutor() {

    var id: String = ""
    var feedId:String = ""
    var uid:String = ""
    var action:String = ""
    var actionShow:String = ""
    var actionDesc:String = ""
    var originalAction: String = ""
    var actionType:Int = 0

    override fun execute(mContext: Context, webViewAdapter: BrowserView, request: JsRequestBean?) {
        super.execute(mContext, webViewAdapter, request)
        // The base call runs before the event is built, so the event is posted only after the base
        // handling returns.
        LotteryEvent().apply {
            action = this@WebViewLotteryExecutor.action
            id = this@WebViewLotteryExecutor.id
            feedId = this@WebViewLotteryExecutor.feedId
            uid = this@WebViewLotteryExecutor.uid
            actionType = this@WebViewLotteryExecutor.actionType
            actionShow = this@WebViewLotteryExecutor.actionShow
            actionDesc = this@WebViewLotteryExecutor.actionDesc
            originalAction = this@WebViewLotteryExecutor.originalAction
        }.let {
            RxBus.getInstance().post(it)
        }
    }

    /**
     * Field-for-field copy of the executor's values, so bus subscribers get a snapshot that later
     * changes to the executor do not alter.
     */
    class LotteryEvent : BusEvent {
        var id: String = ""
        var feedId:String = ""
        var uid:String = ""
        var action:String = ""
        var actionShow:String = ""
        var actionDesc:String = ""
        var originalAction: String = ""
        var actionType:Int = 0
    }
}
