/*
 * Watches activity lifecycle events after register to detect when the user comes back to the
 * activity that was last paused. On that resume it posts one of two notifications to
 * PlayerMessageCenter, chosen by whether confirmRegister was called, and then unregisters itself,
 * so each registration fires at most once. The single lazily created instance holds pausedActivity
 * and confirmed, and unregister resets both. The expected order is register, optionally
 * confirmRegister, then the pause and resume events.
 */
package com.valsaro.player.sohuvideoapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.valsaro.player.playermanager.PlayerMessageCenter;
import com.valsaro.player.util.LogManager;

@SuppressLint("NewApi")
public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

	private static final String TAG = "ActivityLifecycleObserver";

	private static ActivityLifecycleObserver mInstance = null;

	/**
	 * Overwritten on every pause, so only the most recently paused activity can trigger the
	 * notification.
	 */
	private Activity pausedActivity;
	
	/**
	 * Set by confirmRegister and selects 800022 instead of 800020 on resume.
	 */
	private boolean confirmed = false;
	
	private ActivityLifecycleObserver() {
		
	}
	
	public static ActivityLifecycleObserver getInstance() {
		if (mInstance == null) {
			mInstance = new ActivityLifecycleObserver();
		}
		return mInstance;
	}

	public void register() {
		LogManager.d(TAG, "register");
		Application app = getApplication();
		// If no Application can be derived, callbacks are never registered and no notification
		// will arrive.
		if (app == null) {
			LogManager.e(TAG, "can not get a applicaton when register");
			return;
		}
		app.registerActivityLifecycleCallbacks(this);
	}

	public void confirmRegister() {
		LogManager.d(TAG, "confirm");
		confirmed = true;
	}
	
	public void unregister() {
		LogManager.d(TAG, "unregister");
		Application app = getApplication();
		if (app != null) {
			LogManager.d(TAG, "can not get a applicaton when unregister");
			app.unregisterActivityLifecycleCallbacks(this);
		}
		// State is cleared even when no application was found, so the next register starts fresh.
		confirmed = false;
		pausedActivity = null;
	}

	private Application getApplication() {
		// Derives the Application from the current context: an Activity yields its application, an
		// Application is used directly, and any other context kind yields null.
		Context currentContext = SohuAppUtil.getCurrentContext();
		if (currentContext == null) {
			LogManager.d(TAG, "currentContext is null");
			return null;
		} else {
			LogManager.d(TAG, "currentContext is a " + currentContext.getClass().getName());
		}

		if (currentContext instanceof Activity) {
			return ((Activity) currentContext).getApplication();
		} else if (currentContext instanceof Application) {
			return (Application) currentContext;
		} else {
			return null;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {
		LogManager.d(TAG, "onActivityResumed" + activity.getClass().getName() + (pausedActivity == null ?		" null": (" pausedActivity:" + pausedActivity + ", confirmed: " + confirmed)));
		// Compared by identity: if A pauses and B resumes, nothing fires; if B then pauses and A
		// resumes, nothing fires either, because pausedActivity is now B.
		if (activity == pausedActivity) {
			if (confirmed) {
				PlayerMessageCenter.getInstance().onNotify(800022, 0);
			} else {
				PlayerMessageCenter.getInstance().onNotify(800020, 0);
			}
			// Unregistering right after notifying makes the observer one-shot.
			unregister();
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		LogManager.d(TAG, "onActivityPaused" + activity.getClass().getName());
		pausedActivity = activity;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Destroying the paused activity ends observation without any notification.
		if (activity == pausedActivity) {
			unregister();
		}
	}
}
