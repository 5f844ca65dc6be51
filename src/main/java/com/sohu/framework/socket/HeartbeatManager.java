/*
 * Schedules repeating keep-alive alarms that start the owning service with one of two heartbeat
 * actions, and turns each delivered alarm into a throttled listener callback. Arming sets two
 * alarms: a non-waking RTC alarm after the beat interval and a device-waking RTC_WAKEUP alarm two
 * minutes later. When either action reaches onReceiveIntent, the listener is notified and both
 * alarms are armed again, so the cycle repeats until stopHeartbeat cancels them. Fixed request
 * codes with FLAG_UPDATE_CURRENT make each re-arm replace the pending alarm for that action rather
 * than add another.
 */
package com.sohu.framework.socket;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.util.Log;

public class HeartbeatManager implements IntentObserver {

	/**
	 * Default beat interval: 300000 - 10 = 299,990 ms, ten milliseconds under five minutes.
	 */
	public static final long KEEP_ALIVE_5_MIN_INTERVAL = 300000 - 10; // 5min
	// 保活
	public static final long KEEP_ALIVE_WEAK_2_MIN_INTERVAL = 120000; // 2min弱保活
	/**
	 * Minimum gap between onHeartbeat calls; if both alarms are delivered within 30 s of each
	 * other, only the first one reaches the listener.
	 */
	private static final long HEARTBEAT_MIN_INTERVAL = 30000;
	/**
	 * Request codes paired with distinct actions keep the two PendingIntents separate, so each
	 * alarm is replaced and cancelled on its own.
	 */
	private static final int REQUEST_CODE_HEARTBEAT = 1;
	private static final int REQUEST_CODE_HEARTBEAT_WEAKUP = 2;

	public static final String ACTION_SERVICE_HEARTBEAT = "com.sohu.framework.socket.action.HEARTBEAT";

	public static final String ACTION_SERVICE_HEARTBEAT_WAKEUP = "com.sohu.framework.socket.action.HEARTBEAT_WAKEUP";

	private static final String TAG = "HeartbeatManager";
	private AlarmManager mAlarmManager;
	/**
	 * Kept across plain startHeartbeat() calls; only startHeartbeat(long) changes it.
	 */
	private long mBeatInterval = KEEP_ALIVE_5_MIN_INTERVAL;
	private HeartbeatListener mHeartbeatListener;
	/**
	 * Time of the last delivered alarm, not of the last callback, since notifyBeatListener updates
	 * it even when the listener is skipped.
	 */
	private long mLastPerformTime;

	// 心跳相关信息
	private SocketService mSocketService;

	public HeartbeatManager(SocketService service) {
		mSocketService = service;
		mAlarmManager = (AlarmManager) service.getSystemService(Service.ALARM_SERVICE);
	}

	/**
	 * Rebuilds a PendingIntent with the same request code and action so AlarmManager matches and
	 * cancels the armed alarm; failures are only logged.
	 */
	private void cancelAlarm(int requestCode, String action) {
		try {
			Intent heartbeat = new Intent(action);
			heartbeat.setClass(mSocketService, SocketService.class);
			PendingIntent pi = PendingIntent.getService(mSocketService, requestCode, heartbeat,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mAlarmManager.cancel(pi);
		} catch (Exception e) {
			Log.e(TAG, "cancelAlarm exception:" + e);
		}
	}

	/**
	 * Trigger time is wall-clock now plus delay, which is what the RTC alarm types expect.
	 * setExact is tried first; if it throws, the inexact set is used, and if that also throws the
	 * alarm is silently not armed.
	 */
	private void setAlarm(int requestCode, String action, int type, long delay) {
		Intent intent = new Intent(action);
		Class<?> clazz = mSocketService.getClass();
		intent.setClass(mSocketService, clazz);
		PendingIntent pendingIntent = PendingIntent.getService(mSocketService, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		long triggerAtTime = System.currentTimeMillis() + delay;
		try {
			mAlarmManager.setExact(type, triggerAtTime, pendingIntent);
		} catch (Exception e) {
			// setExact不可用时退回到set
			try {
				mAlarmManager.set(type, triggerAtTime, pendingIntent);
			} catch (Exception e1) {
				Log.e(TAG, "setAlarm exception:" + e1);
			}
		}
	}

	/**
	 * 设置下次心跳
	 */
	private void setNewHeartbeat() {
		// With the default interval the regular alarm fires at now + 299,990 ms and the wake-up
		// alarm at now + 419,990 ms.
		setAlarm(REQUEST_CODE_HEARTBEAT, ACTION_SERVICE_HEARTBEAT, AlarmManager.RTC, mBeatInterval);
		/* 设置弱保活的alarm */
		setAlarm(REQUEST_CODE_HEARTBEAT_WEAKUP, ACTION_SERVICE_HEARTBEAT_WAKEUP,
				AlarmManager.RTC_WAKEUP, mBeatInterval + KEEP_ALIVE_WEAK_2_MIN_INTERVAL);
		Log.d(TAG, "setNewHeartbeat");
	}

	public void notifyBeatListener() {
		long now = System.currentTimeMillis();
		// Example: alarms arriving at 0 s and 20 s after a reset both update the timestamp, but
		// only the first calls the listener; one at 55 s calls it again.
		if ((mHeartbeatListener != null) && (now - mLastPerformTime >= HEARTBEAT_MIN_INTERVAL)) {
			mHeartbeatListener.onHeartbeat();
		}

		mLastPerformTime = now;

	}

	@Override
	public void onReceiveIntent(IntentObservable ob, Intent intent) {
		// Notifies before re-arming, so the listener runs before the next alarms are scheduled.
		notifyBeatListener();
		setNewHeartbeat();
	}

	public void setHeartbeatListener(HeartbeatListener listener) {
		mHeartbeatListener = listener;
	}

	public void startHeartbeat() {
		// 设置第一次心跳
		setNewHeartbeat();
		// Reset after arming so the first alarm that arrives always passes the 30 s throttle.
		mLastPerformTime = 0;
	}

	public void stopHeartbeat() {
		// 取消alarm
		cancelAlarm(REQUEST_CODE_HEARTBEAT, ACTION_SERVICE_HEARTBEAT);
		cancelAlarm(REQUEST_CODE_HEARTBEAT_WEAKUP, ACTION_SERVICE_HEARTBEAT_WAKEUP);
		Log.d(TAG, "stopHeartbeat");
	}

	public void startHeartbeat(long beatInterval) {
		// The value is stored as given and used for every later re-arm.
		mBeatInterval = beatInterval;
		startHeartbeat();
	}

}
