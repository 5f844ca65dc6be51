/*
 * Static helpers that keep the course widgets refreshed. One-time WorkManager jobs run
 * CourseFetchWorker (tag "courseFetch") and CourseUpdateWorker (tag "courseUpdate"). Each enqueue
 * first cancels its own tag, and a daily periodic fetch is registered under a unique name starting
 * at the next midnight. A single AlarmManager broadcast to WidgetAlarmReceiver can be set or
 * cancelled. notifyWidgetUpdate sends APPWIDGET_UPDATE to whichever of the two widget providers
 * has instances. Every WorkManager path goes through getWorkManager and does nothing when it
 * returns null.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.widget.CourseFetchWorker;
import hy.sohu.com.app.widget.CourseSmallWidget;
import hy.sohu.com.app.widget.CourseUpdateWorker;
import hy.sohu.com.app.widget.CourseWidget;
import hy.sohu.com.app.widget.WidgetAlarmReceiver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** widget调度和alarm定时器管理 */
public abstract class CourseWidgetScheduler {

    public static final long millisUntilNextMidnight() {
        long now = System.currentTimeMillis();
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(now);
        // Moves to tomorrow, then zeroes hour, minute and second. The millisecond field is carried
        // over from now, so the difference is whole seconds: at 22:15:30.400 the result is
        // 6,270,000 ms, which is 1 h 44 min 30 s.
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        return midnight.getTimeInMillis() - now;
    }

    public static final void cancelWidgetAlarm(Context $this$) {
        // A missing alarm service throws a NullPointerException rather than failing later at the
        // cast.
        Object systemService = $this$.getSystemService("alarm");
        if (systemService == null) {
            throw new NullPointerException("null cannot be cast to non-null type android.app.AlarmManager");
        } else {
            AlarmManager alarmManager = (AlarmManager) systemService;
            Intent intent = new Intent($this$, WidgetAlarmReceiver.class);
            // Uses the same receiver and request code 0 as scheduleWidgetAlarm, so this refers to
            // that alarm's PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast($this$, 0, intent, 67108864);
            alarmManager.cancel(pendingIntent);
        }
    }

    public static final void cancelCourseFetch(Context $this$) {
        WorkManager manager = getWorkManager($this$);
        if (manager != null) manager.cancelAllWorkByTag("courseFetch");
    }

    public static final void cancelCourseUpdate(Context $this$) {
        WorkManager manager = getWorkManager($this$);
        if (manager != null) manager.cancelAllWorkByTag("courseUpdate");
    }

    /** 入队后台拉取接口任务（会先cancel旧任务，保证只有一个请求在队列中） */
    public static final void enqueueCourseFetch(
            Context context,
            long delayMinute,
            int widgetId,
            boolean immediate /* true表示需要立即刷新 */) {
        Logger2.log("zf___", "courseFetch delayMinute = " + delayMinute);
        // 取消旧的拉取任务
        cancelCourseFetch(context);
        // An empty Constraints object places no network, battery or idle requirements on the job.
        Constraints constraints = new Constraints.Builder().build();
        WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(CourseFetchWorker.class);
        // A zero or negative delay, such as a negative minutesUntilTime result, leaves the job
        // with no initial delay.
        if (delayMinute > 0)
            builder.setInitialDelay(delayMinute, TimeUnit.MINUTES);
        Data inputData =
                new Data.Builder()
                        .putInt("widgetId", widgetId)
                        .putBoolean("force", immediate)
                        .build();
        OneTimeWorkRequest work =
                (OneTimeWorkRequest) ((OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) builder
                        .setConstraints(constraints))
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1000 * 10, TimeUnit.MILLISECONDS))
                        .setInputData(inputData))
                        .addTag("courseFetch"))
                        .build();
        WorkManager manager = getWorkManager(context);
        if (manager != null) manager.enqueue(work);
    }

    // Kotlin default-argument bridge for enqueueCourseFetch
    public static void enqueueCourseFetch$default(
            Context context,
            long delayMinute,
            int widgetId,
            boolean immediate,
            int mask,
            Object marker) {
        // Each mask bit replaces one argument with its default: bit 2 sets delay to 0, bit 4 sets
        // widgetId to 0 and bit 8 sets immediate to false. For example, mask 12 keeps delayMinute
        // but sends widgetId 0 and immediate false.
        enqueueCourseFetch(
                context,
                (mask & 2) != 0 ? 0L : delayMinute,
                (mask & 4) != 0 ? 0 : widgetId,
                (mask & 8) != 0 ? false : immediate);
    }

    /** 入队 当前启动小组件任务 */
    public static final void enqueueCourseUpdate(
            Context context,
            long delayMinute) {
        cancelCourseUpdate(context);
        Constraints constraints = new Constraints.Builder().build();
        WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(CourseUpdateWorker.class);
        if (delayMinute > 0)
            builder.setInitialDelay(delayMinute, TimeUnit.MINUTES);
        OneTimeWorkRequest work =
                (OneTimeWorkRequest) ((OneTimeWorkRequest.Builder) ((OneTimeWorkRequest.Builder) builder
                        .setConstraints(constraints))
                        .addTag("courseUpdate"))
                        .build();
        WorkManager manager = getWorkManager(context);
        if (manager != null) manager.enqueue(work);
    }


    public static final WorkManager getWorkManager(Context context) {
        try {
            // WorkManager throws IllegalStateException when it has not been initialized. This logs
            // that case and returns null, and each caller then skips its work.
            return WorkManager.Companion.getInstance(context);
        } catch (IllegalStateException err) {
            Logger2.error(new Throwable("zf WorkManager 未正确初始化，请检查配置", err));
            return null;
        }
    }

    public static final void scheduleMidnightFetch(
            Context context) {
        Constraints constraints = new Constraints.Builder().build();
        // Repeats every day, with the first run delayed until the next local midnight.
        PeriodicWorkRequest work =
                (PeriodicWorkRequest) ((PeriodicWorkRequest.Builder) ((PeriodicWorkRequest.Builder) ((PeriodicWorkRequest.Builder) new PeriodicWorkRequest.Builder(CourseFetchWorker.class, 1, TimeUnit.DAYS)
                        .setInitialDelay(millisUntilNextMidnight(), TimeUnit.MILLISECONDS))
                        .setConstraints(constraints))
                        .addTag("midnight_tag"))
                        .build();
        WorkManager manager = getWorkManager(context);
        if (manager != null)
            manager.enqueueUniquePeriodicWork("midnight_work", ExistingPeriodicWorkPolicy.REPLACE, work);
    }

    public static final long minutesUntilTime(int hour, int minute) {
        LocalTime targetTime = LocalTime.of(hour, minute);
        LocalDate today = LocalDate.now();
        LocalDateTime targetDateTime = LocalDateTime.of(today, targetTime);
        // The target is today at hour:minute, measured against a time five minutes earlier than
        // now. Both sides use the same UTC offset, so it cancels out. At 07:58:30 with target
        // 08:00 the difference is 390 s, and 6.5 rounds up to 7. At 09:00 with target 08:00 it is
        // -3300 s, giving -55.
        LocalDateTime currentTime = LocalDateTime.now().minusMinutes(5);
        long secondsDiff = targetDateTime.toEpochSecond(ZoneOffset.UTC) - currentTime.toEpochSecond(ZoneOffset.UTC);
        return Math.round(Math.ceil(secondsDiff / 60.0));
    }

    /** widget通知 */
    public static final void notifyWidgetUpdate(Context context, int widgetId, boolean modeled) {
        Logger2.log("zf___", "notifyWidgetUpdate = ");
        int[] appWidgetIds = AppWidgetManager.getInstance(HyApp.n()).getAppWidgetIds(new ComponentName(HyApp.n(), CourseWidget.class));
        Intent intent1 = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
        intent1.setComponent(new ComponentName(HyApp.n(), CourseWidget.class));
        // Trace of the branches: a report is sent only when modeled is true and at least one
        // CourseWidget instance exists; the empty branch covers the case with no instances.
        if (appWidgetIds.length == 0 && modeled) {

        } else {
            if (modeled) {
                reportWidgetEvent("MIDDLE");
            }
        }
        // Ids are looked up through HyApp.n(), but the broadcast goes through the passed context.
        intent1.putExtra("appWidgetIds", appWidgetIds);
        int[] appWidgetIds2 = AppWidgetManager.getInstance(HyApp.n()).getAppWidgetIds(new ComponentName(HyApp.n(), CourseSmallWidget.class));
        Intent intent2 = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
        intent2.setComponent(new ComponentName(HyApp.n(), CourseSmallWidget.class));
        if (appWidgetIds2.length == 0 && modeled) {

        } else {
            if (modeled)
                reportWidgetEvent("SMALL");
        }
        intent2.putExtra("appWidgetIds", appWidgetIds2);
        // Broadcasts go out only to providers that have installed instances.
        if (appWidgetIds.length != 0) {
            context.sendBroadcast(intent1);
        }
        if (appWidgetIds2.length != 0) {
            context.sendBroadcast(intent2);
        }
    }

    // Kotlin default-argument bridge for notifyWidgetUpdate
    public static void notifyWidgetUpdate$default(
            Context context,
            int widgetId,
            boolean modeled,
            int mask,
            Object marker) {
        notifyWidgetUpdate(context, widgetId, (mask & 4) != 0 ? false : modeled);
    }

    public static final void reportWidgetEvent(
            String content) {
        PageViewBean pageViewBean = new PageViewBean();
        pageViewBean.setContent1(content);
        // Every report carries content "COURSE" and page enum 329; only content1, the widget size
        // label, varies.
        pageViewBean.setPageEnum(329);
        pageViewBean.setContent("COURSE");
        ReportManager.getInstance().report(pageViewBean);
    }

    public static final void scheduleWidgetAlarm(Context $this$) {
        Object systemService = $this$.getSystemService("alarm");
        if (systemService == null) {
            throw new NullPointerException("null cannot be cast to non-null type android.app.AlarmManager");
        } else {
            AlarmManager alarmManager = (AlarmManager) systemService;
            Intent intent = new Intent($this$, WidgetAlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast($this$, 0, intent, 201326592);
            // A single, non-repeating alarm 900000 ms (15 minutes) after the current
            // elapsed-realtime clock. setAndAllowWhileIdle lets it fire even while the device is
            // in low-power idle.
            alarmManager.setAndAllowWhileIdle(2, SystemClock.elapsedRealtime() + 900000L, pendingIntent);
        }
    }
}
