/*
 * Tracks whether the app as a whole is in the foreground by counting activities between resume and
 * pause. A resume that follows a background switch posts a foreground LifecycleEvent, renews the
 * session after 30 minutes away, reports the launch and resumes Glide; resumes of FragmentActivity
 * pages also queue a first-publish toast check. The stop that leaves the count at zero marks the
 * app backgrounded, stops the screenshot watcher, posts a background event and reports. The static
 * inBackground flag and backgroundTimestamp carry state between the two paths.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.bumptech.glide.Glide;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.util.StaticMemory;
import hy.sohu.com.app.common.widget.PublishToastManager;
import hy.sohu.com.app.ugc.share.bean.VideoReportData;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;

public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {


    /**
     * Static, so every instance shares one flag; it starts false, so the first resume after launch
     * is not treated as a return from background.
     */
    public static boolean inBackground = false;
    public long backgroundTimestamp;
    /**
     * Created lazily on the first FragmentActivity resume, on the thread running the lifecycle
     * callbacks; its queued tasks are cleared when the app goes to background.
     */
    public Handler uiHandler;
    /**
     * Held weakly so this long-lived callback does not keep a finished activity alive;
     * getCurrentActivity returns null before any resume or once the activity is collected.
     */
    public WeakReference currentActivityRef;
    public int activeActivityCount = 0;
    /**
     * Watches for screenshots while the app is in the foreground; pages observe the ScreenshotEvent it posts.
     */
    public final ScreenshotWatcher screenshotWatcher = new ScreenshotWatcher(path -> LiveDataBus.INSTANCE.post(new ScreenshotEvent(path)));

    public Activity getCurrentActivity() {
        return currentActivityRef == null ? null : (Activity) currentActivityRef.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }


    @Override
    public void onActivityResumed(Activity activity) {
        currentActivityRef = new WeakReference(activity);
        activeActivityCount++;
        if (inBackground || screenshotWatcher.observers.isEmpty()) {
            screenshotWatcher.start();
        }
        if (activity instanceof androidx.fragment.app.FragmentActivity) {
            if (uiHandler == null) {
                uiHandler = new Handler();
            }
            // Posted rather than run inline so the lookup happens after this resume callback
            // returns; the toast shows only if a toast-supporting item is found in this activity.
            uiHandler.post(() -> {
                PublishToastManager manager = PublishToastManager.INSTANCE;
                FeedItemBinder toastSupport = manager.findToastSupportInActivity((androidx.fragment.app.FragmentActivity) activity);
                if (toastSupport != null) {
                    manager.showFirstPublishToast(activity, toastSupport);
                }
            });
        }
        Logger2.debug("cjf---", "onActivityResumed background = " + inBackground);
        Logger2.debug("cjf---", "onActivityResumed count = " + activeActivityCount);
        Logger2.debug("cjf---", "onActivityResumed activity = " + activity.getLocalClassName());
        // Read before inBackground is cleared at the end of the method, so this branch sees the
        // state left by the last background switch.
        if (inBackground) {
            //就是从后台切回前台
            LifecycleEvent event = new LifecycleEvent(1);
            long interval = System.currentTimeMillis() - backgroundTimestamp;
            // Integer division truncates: 29 minutes 59 seconds away gives 29 and keeps the
            // session, while exactly 30 minutes gives 30 and renews it.
            int intervalMinutes = (int) (interval / (1000 * 60));
            if (intervalMinutes >= 30) {//超过三十分钟改变sessionId
                event.sessionRenewed = true;
                HyApp.sessionId = UUID.randomUUID().toString();
                AppLaunchReporter.reportDeviceInfo();
            }
            RxBus.getInstance().post(event);
            AppLaunchReporter.reportAppLaunch(2);


            // A failure is logged instead of thrown so HyApp.onBackToForeground below still runs
            // and inBackground is still reset.
            try {
                // 恢复该 Activity 上的 Glide 请求
                Glide.with(activity).resumeRequests();
            } catch (Exception e) {
                Logger2.exception("HyAppLifeCycle", "onActivityResumed: 恢复 Glide 请求失败", e);
            }
            HyApp.onBackToForeground();

        }
        inBackground = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The background decision waits for onActivityStopped: when one activity opens another,
        // the old one pauses (count 0) and the new one resumes (count 1) before the old one stops,
        // so the stop check sees 1.
        activeActivityCount--;
        Logger2.debug("cjf---", "onActivityPaused 1 background = " + inBackground);
        Logger2.debug("cjf---", "onActivityPaused count = " + activeActivityCount);
        Logger2.debug("cjf---", "onActivityPaused activity = " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger2.debug("cjf---", "onActivityStopped 1 background = " + inBackground);
        Logger2.debug("cjf---", "onActivityStopped count = " + activeActivityCount);
        Logger2.debug("cjf---", "onActivityStopped activity = " + activity.getLocalClassName());
        if (ClickGuard.isInAppNavigation(activity)) {//应用内跳转不做任何操作
            return;
        }
        //切到后台
        if (activeActivityCount == 0) {
            inBackground = true;
            screenshotWatcher.stop();
            RxBus.getInstance().post(new LifecycleEvent(2));
            backgroundTimestamp = System.currentTimeMillis();
            AppLaunchReporter.reportIntEvent(2);

            //记录下日志中心
            AppLaunchReporter.reportLocalLog();
            // 清理Handler消息
            if (uiHandler != null) {
                uiHandler.removeCallbacksAndMessages(null);
            }
            // Appends a background marker with the formatted server time to each pending video
            // report entry.
            for (Map.Entry<String, VideoReportData> entry : StaticMemory.getVideoReportMap().entrySet()) {

                StaticMemory.appendReportContent(entry.getKey(), "切到后台 : " + TimeUtils.formatMonthDayTimeSeconds(TimeUtils.getServerTimeMillis()));
            }
            Logger2.debug("cjf---", "onActivityStopped 2 background = " + inBackground);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Posted on RxBus for both transitions; sessionRenewed becomes true only on a foreground event
     * whose time away reached 30 minutes.
     */
    public static class LifecycleEvent implements BusEvent {
        public final int eventType;// 事件类型：1 前台，2 后台
        public boolean sessionRenewed = false; //表示是否需要更新id

        public LifecycleEvent(int eventType) {
            this.eventType = eventType;
        }

        public boolean isForeground() {
            return eventType == 1;
        }

        public boolean isBackground() {
            return eventType == 2;
        }
    }
}
