/*
 * Opens either the main activity or the timeline page after the base dispatcher runs. The
 * main-activity path is taken only when sourcePage is 68 and content1 holds a course id. On that
 * path it first loads course schedule data and reports a stat event whose source is that id.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;
import android.text.TextUtils;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.BrowserView;
import unnamed.CourseScheduleManager;
import hy.sohu.com.report_module.ReportManager;
import unnamed.StatEvent;

public class ToTimelineDispatcher extends PushBaseDispatcher {
    public int sourcePage;
    public String content1; //课程表点击课程的courseId

    @Override
    public void execute(Context mContext, BrowserView ai, String link) {
        super.execute(mContext, ai, link);
        if (sourcePage == 68 && !TextUtils.isEmpty(content1)) {
            CourseScheduleManager.INSTANCE.loadData(mContext, 0);
            StatEvent statEvent = new StatEvent();
            statEvent.setSourceId(430);
            statEvent.setActivityInfo("COURSE");
            statEvent.setSource(content1);
            ReportManager.getInstance().report(statEvent);
            ActivityModel.toMainActivity(mContext, 0);
            return;
        }
        ActivityModel.toTimelinePage(mContext);
    }
}
