/*
 * Base for push-opened dispatchers. When pushId is non-empty, execute logs the push fields and
 * reports one analytics event of type 143 carrying pushStyle, pushId and content. Otherwise it
 * adds nothing to the base call.
 */
package hy.sohu.com.app.actions.base;

import android.content.Context;
import android.text.TextUtils;

import unnamed.AnalyticsEvent;
import unnamed.BrowserView;
import unnamed.Logger2;
import hy.sohu.com.report_module.ReportManager;

public class PushBaseDispatcher extends ProtocolBaseDispatcher {
    public String pushId;
    public String content;
    /**
     * The event carries -1 when no style was set.
     */
    public int pushStyle = -1;


    @Override
    public void execute(Context context, BrowserView browserView, String type) {
        super.execute(context, browserView, type);
        if (!TextUtils.isEmpty(pushId)) {
            Logger2.info("cx_push_data", "pushStyle=" + pushStyle + ", pushId=" + pushId + ", content=" + content);
            AnalyticsEvent event = new AnalyticsEvent();
            event.setEventType(143);
            event.setPushStyle(pushStyle);
            event.setPushId(pushId);
            event.setContent(content);

            ReportManager.getInstance().report(event);
        }
    }
}
