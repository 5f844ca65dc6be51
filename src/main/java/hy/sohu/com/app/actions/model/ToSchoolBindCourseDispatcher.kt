/*
 * Handles a pushed link by running the base dispatcher and then opening the school binding screen.
 * If sourcePage and content1 were set on this instance before execute, it also sends a report
 * event. The screen opens whether or not the report is sent.
 */
package hy.sohu.com.app.actions.model

import android.content.Context
import android.text.TextUtils

import com.sohu.generate.SchoolBindingActivityLauncher

import hy.sohu.com.app.actions.base.PushBaseDispatcher

import unnamed.BrowserView
import hy.sohu.com.report_module.ReportManager
import unnamed.StatEvent

class ToSchoolBindCourseDispatcher : PushBaseDispatcher() {

    /**
     * Stays 0 unless a caller sets it, and 0 fails the check in execute, so no report is sent by
     * default.
     */
    var sourcePage = 0
    /**
     * Null or empty skips the report; otherwise the value becomes the event's source.
     */
    var content1:String?=null

    override fun execute(mContext: Context, webViewAdapter: BrowserView?, link: String) {
        super.execute(mContext, webViewAdapter, link)

        SchoolBindingActivityLauncher.Builder().lunch(mContext);

        // report the click only when opened from source page 68 with content
        if(sourcePage == 68 && !TextUtils.isEmpty(content1)){
            ReportManager.getInstance().report(
                StatEvent().apply {
                    sourceId = 430
                    activityInfo = "COURSE"
                    source = content1
                }
            )
        }
    }
}
