/*
 * Tracks which activities are currently started in order to detect the app coming to the
 * foreground, and logs every lifecycle callback under one tag. onActivityStarted adds the activity
 * to a list and onActivityStopped removes it. When a start arrives while the list is empty, an app
 * start event is reported.
 */
package com.sohu.passport.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sohu.passport.utils.a.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测 App 是否启动
 */

public class ActivityLifeCycle implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityLifeCycle";
    private List<Activity> mVisibleActivityList = new ArrayList<>();
    private long mStartTime = 0;
    private static final String APP_STOP_TIME = "app_stop_time";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.log(TAG, activity.getClass().getSimpleName() + ": onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        checkAppStart(activity);
        Logger.log(TAG, activity.getClass().getSimpleName() + ": onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.log(TAG, activity.getClass().getSimpleName() + ": onActivityResumed");

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.log(TAG, activity.getClass().getSimpleName() + ": onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        checkAppStop(activity);
        Logger.log(TAG, activity.getClass().getSimpleName() + ": onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.log(TAG, activity.getClass().getSimpleName() + ": onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.log(TAG, activity.getClass().getSimpleName() + ": onActivityDestroyed");
    }

    // 第一个可见的 Activity 出现时上报 App 启动事件
    private void checkAppStart(Activity activity) {
        // An empty list means no activity was started, so this start is the app coming to the
        // foreground. When A opens B, B starts before A stops, so the list briefly holds both and
        // no event fires.
        if (mVisibleActivityList.size() == 0) {
            PassportEventInfo.sendAppStartEvent(activity.getApplicationContext());
        }
        mVisibleActivityList.add(activity);
    }

    private void checkAppStop(Activity activity) {
        // Removal is by object, so an activity that was never added is ignored.
        mVisibleActivityList.remove(activity);
        int size = mVisibleActivityList.size();
    }

}
