/*
 * Opens a URL in the in-app web view activity, adding a source-click tag to it. The tag is SC_PUSH
 * when the action carries a push id. Otherwise it is the hyAppSourceClick query parameter of the
 * raw action data, or empty when that parameter is missing.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.AnalyticsEvent;
import unnamed.BrowserView;
import unnamed.CourseScheduleManager;
import hy.sohu.com.report_module.ReportManager;
import unnamed.TextLinkUtil;

public class OpenBrowserDispatcher extends PushBaseDispatcher {
    public String url;
    //0,不全屏 1,全屏
    public int fullScreen;

    public int sourcePage;
    public String content1;

    @Override
    public void execute(Context context, BrowserView webView, String hy_app_data) {
        super.execute(context, webView, hy_app_data);
        String hyAppSourceClick;
        if (!TextUtils.isEmpty(pushId)) {
            hyAppSourceClick = "SC_PUSH";
        } else {
            hyAppSourceClick = Uri.parse(hy_app_data).getQueryParameter("hyAppSourceClick");
            if (TextUtils.isEmpty(hyAppSourceClick)) {
                hyAppSourceClick = "";
            }
        }
        // For source page 68 with a non-empty content1, course schedule data is loaded and a
        // COURSE event with content1 as its source is reported. The page then opens through the
        // single-top launch instead of the normal one.
        if (sourcePage == 68 && !TextUtils.isEmpty(content1)) {
            CourseScheduleManager.INSTANCE.loadData(context, 0);
            AnalyticsEvent event = new AnalyticsEvent();
            event.setSourceId(430);
            event.setActivityInfo("COURSE");
            event.setSource(content1);
            ReportManager.getInstance().report(event);
            ActivityModel.toNewWebViewActivityWithSingleTop(context,
                    TextLinkUtil.appendUrlParams(url, hyAppSourceClick, ""), fullScreen);
            return;
        }
        ActivityModel.toNewWebViewActivity(context,
                TextLinkUtil.appendUrlParams(url, hyAppSourceClick, ""), fullScreen);
    }
}
