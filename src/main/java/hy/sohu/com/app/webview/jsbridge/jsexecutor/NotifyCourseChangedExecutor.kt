package hy.sohu.com.app.webview.jsbridge.jsexecutor

import android.content.Context
import hy.sohu.com.app.webview.bean.JsRequestBean
import unnamed.BrowserView
import unnamed.CourseWidgetScheduler

class NotifyCourseChangedExecutor : BridgeBaseExecutor() {

    override fun execute(
        mContext: Context,
        webViewAdapter: BrowserView,
        request: JsRequestBean?
    ) {
        super.execute(mContext, webViewAdapter, request)
        // Each call from the page queues an immediate course fetch (no delay, widget 0).
        CourseWidgetScheduler.enqueueCourseFetch(mContext, 0L, 0, true)
    }
}
