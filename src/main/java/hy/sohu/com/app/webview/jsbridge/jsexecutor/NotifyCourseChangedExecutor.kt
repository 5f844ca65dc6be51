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
        // Each call from the page queues a course fetch with forceRefresh set.
        CourseWidgetScheduler.enqueueCourseFetch(mContext, forceRefresh = true)
    }
}
