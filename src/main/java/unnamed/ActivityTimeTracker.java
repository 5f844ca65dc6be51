/*
 * Times how long an activity stays in the foreground and reports each stretch through
 * PushEventReporter. On resume it records the current time in whole seconds and keeps the local
 * class name of the first resumed activity. On pause it builds a
 * "package|activity:startSeconds,endSeconds" record, sends it, and clears the stored time and
 * name. Only the resume and pause callbacks do any work; the other lifecycle callbacks are empty.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.push.ip;
import com.xiaomi.push.iv;

public class ActivityTimeTracker implements Application.ActivityLifecycleCallbacks {
    public Context context;
    public String lastActivityName;
    /**
     * Seconds since the epoch as a decimal string. It is set on resume and cleared after each
     * pause report, so an empty value means no start time is pending.
     */
    public String resumeTime;

    public ActivityTimeTracker(Context context, String str) {
        this.context = context;
        this.resumeTime = str;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        String localClassName = activity.getLocalClassName();
        // A pause with no recorded resume time, or from an activity with an empty name, sends
        // nothing and leaves both fields as they are.
        if (TextUtils.isEmpty(this.resumeTime) || TextUtils.isEmpty(localClassName)) {
            return;
        }
        this.lastActivityName = "";
        if (!TextUtils.isEmpty("") && !TextUtils.equals(this.lastActivityName, localClassName)) {
            this.resumeTime = "";
            return;
        }
        // Example: package "p", activity "ui.Main", resumed at second 100 and paused at second
        // 160, gives the record "p|ui.Main:100,160".
        reportActivityEvent(this.context.getPackageName() + "|" + localClassName + ":" + this.resumeTime + "," + String.valueOf(System.currentTimeMillis() / 1000));
        // Clearing the time means a second pause without a new resume returns early instead of
        // reporting the same start again.
        this.resumeTime = "";
        this.lastActivityName = "";
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        // Once a name is stored it is kept until a pause clears it, even if other activities
        // resume first.
        if (TextUtils.isEmpty(this.lastActivityName)) {
            this.lastActivityName = activity.getLocalClassName();
        }
        // Integer division by 1000 truncates the millisecond clock to whole seconds, matching the
        // end time used in the pause record.
        this.resumeTime = String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
    }

    /**
     * Creates a new event object and passes it the record, the current time in milliseconds and
     * ip.ActivityActiveTimeStamp. It then hands the event to PushEventReporter.report along with
     * this tracker's context.
     */
    public final void reportActivityEvent(String str) {
        iv event = new iv();
        event.a(str);
        event.a(System.currentTimeMillis());
        event.a(ip.ActivityActiveTimeStamp);
        PushEventReporter.report(this.context, event);
    }
}
