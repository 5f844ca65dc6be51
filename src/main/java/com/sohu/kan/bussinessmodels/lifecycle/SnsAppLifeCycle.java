/*
 * Tracks whether the app is in the foreground by counting activities that are resumed and not yet
 * paused, and by flipping SnsApplication's background flag. A resume while the flag is set counts
 * as a return to the foreground: it starts an analytics launch and session and posts an
 * OnAppFgBgSwitchEvent. A stop with no resumed activities left ends the session, sets the flag and
 * posts the background event, unless ProcessLifecycleUtil reports the stopped activity as top.
 * Each resume also records the activity weakly and clears any pending push badge.
 */
package com.sohu.kan.bussinessmodels.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.ProcessLifecycleUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.push.PushNotifyManager;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.session.MixPanelSessionAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;

import java.lang.ref.WeakReference;

public class SnsAppLifeCycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Only the background state can be tested here, so any state other than
     * STATE_SWITCH_TO_BACKGROUND reads as a foreground switch.
     */
    public static class OnAppFgBgSwitchEvent {
        private final int mState;

        public OnAppFgBgSwitchEvent(int state) {
            mState = state;
        }

        public boolean isSwitchToBackground() {
            return mState == STATE_SWITCH_TO_BACKGROUND;
        }
    }

    public static final int STATE_SWITCH_TO_FOREGROUND = 1;
    public static final int STATE_SWITCH_TO_BACKGROUND = 2;
    /**
     * When moving from A to B, A pauses (count 0), B resumes (count 1), then A stops with count 1,
     * so no background switch happens.
     */
    private int count;

    /**
     * Held weakly so that a finished activity can still be garbage-collected. getTopActivity may
     * therefore return null.
     */
    private WeakReference<Activity> topActivity;
    public Activity getTopActivity(){
        return topActivity==null ? null : topActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);

        count++;
        // The flag must be read before it is cleared below, otherwise the foreground event would
        // never be posted.
        if (SnsApplication.getInstance().background) {
            MixPanelBIAgent.appLaunch(1);
            MixPanelSessionAgent.sessionStart(SnsApplication.getInstance());
            EventHelper2.getDefault().post(new OnAppFgBgSwitchEvent(STATE_SWITCH_TO_FOREGROUND));
        }

        SnsApplication.getInstance().background = false;

        // The badge is cleared on every resume, not only when returning from the background. Other
        // parties are notified only if the badge count was positive.
        PushNotifyManager notifyManager = new PushNotifyManager();
        int badgeNum = notifyManager.getBadgeNumber();
        if (badgeNum > 0) {
            notifyManager.clearBadgeNumber();

            //通知搜狐新闻刷新角标
            ISohuNews.snsBadgeNumberChange();

            //通知服务器更新角标状态
            ApiRequest.updateBadge(null);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        count--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //如果是最顶层activity,或者还有其他界面，不处理进后台
        if (ProcessLifecycleUtil.isTopActivity(activity) || count != 0)
            return;

        //app进后台
        MixPanelBIAgent.appQuit(1);
        MixPanelSessionAgent.sessionEnd(SnsApplication.getInstance());
        // The next onActivityResumed reads this flag to detect the return to the foreground.
        SnsApplication.getInstance().background = true;
        EventHelper2.getDefault().post(new OnAppFgBgSwitchEvent(STATE_SWITCH_TO_BACKGROUND));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
