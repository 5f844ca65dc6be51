package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import hy.sohu.com.app.HyApp;

/**
 * A task that follows the app's pages while it runs: launch registers it for the activity
 * lifecycle callbacks of the application, stop unregisters it and reports the cancellation.
 * Subclasses override the callbacks they react to.
 */
public abstract class BaseTask implements Application.ActivityLifecycleCallbacks {
    public String taskId;
    public int type;
    public String extra;

    public BaseTask(String taskId, int type, String extra) {
        this.taskId = taskId;
        this.type = type;
        this.extra = extra;
    }

    public void launch() {
        HyApp.getInstance().registerActivityLifecycleCallbacks(this);
    }

    public void stop() {
        HyApp.getInstance().unregisterActivityLifecycleCallbacks(this);
        onTaskCancelled();
    }

    public abstract void onTaskCancelled();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
