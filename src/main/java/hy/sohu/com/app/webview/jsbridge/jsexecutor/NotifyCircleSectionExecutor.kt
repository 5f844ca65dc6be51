/*
 * Reports that a circle's section changed. execute runs the base handling, then posts a
 * NotifyCircleSectionEvent built from circleId, actionStatus and actionType onto LiveDataBus. The
 * nested event, usable as a FeedDataSource, lists the section kinds as string constants.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor


import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import android.content.Context
import hy.sohu.com.app.webview.bean.JsRequestBean
import unnamed.BrowserView
import unnamed.FeedDataSource

/**
 * 通知有圈版块信息变更
 */
class NotifyCircleSectionExecutor : BridgeBaseExecutor() {
    /**
     * 动态、招聘、二手
     */
    var actionType : String = ""
    var actionStatus : Int = 0
    var circleId : String = ""

    override fun execute(mContext: Context, webViewAdapter: BrowserView, request: JsRequestBean) {
        super.execute(mContext, webViewAdapter, request)

        LiveDataBus.post(NotifyCircleSectionEvent(circleId, actionStatus, actionType))
    }

    /**
     * actionType is passed through without any check, so a value outside the three constants below
     * still reaches subscribers.
     */
    open class NotifyCircleSectionEvent(
        var circleId: String,
        var actionStatus: Int,
        var actionType : String) : FeedDataSource {
        companion object {
            /**
             * 动态
             */
            const val TYPE_DYNAMIC = "salemate"
            /**
             * 招聘
             */
            const val TYPE_JOB = "job"
            /**
             * 二手
             */
            const val TYPE_MARKET = "secondhand"
        }
    }
}
