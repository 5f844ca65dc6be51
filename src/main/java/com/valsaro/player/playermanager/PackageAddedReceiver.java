/*
 * Watches package-install broadcasts and runs a one-shot callback when the installed package name
 * equals Constants.PACKAGENAME, then unregisters itself. register arms a Timer that unregisters
 * after five minutes if no match arrives, and unregister cancels that timer and removes the
 * receiver whether or not it is still registered.
 */
package com.valsaro.player.playermanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valsaro.player.config.Constants;
import com.valsaro.player.util.LogManager;

import java.util.Timer;
import java.util.TimerTask;

public class PackageAddedReceiver extends BroadcastReceiver {
	private static final String TAG = "PackageAddedReceiver";
	private static final int UNREGISTER_TIMEOUT = 5 * 60 * 1000; // 5分钟后自动取消注册
	private OnReceiverListener mOnReceiverListener;
	private Context mContext;
	private Timer mTimer;

	public PackageAddedReceiver(Context context, OnReceiverListener listener) {
		mContext = context;
		mOnReceiverListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A PACKAGE_ADDED intent carries a package: URI, and its scheme-specific part is the bare
		// package name.
		String PN = intent.getData().getSchemeSpecificPart();
		LogManager.d(TAG, PN);
		if(Constants.PACKAGENAME.equals(PN)) {
			mOnReceiverListener.onReceive();
			unregister();
		}
	}
	
	public void register() {
		LogManager.d(TAG, "register PackageAddedReceiver"+" "+this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		//必须要有此行，否则无法收到广播
		filter.addDataScheme("package");
		// Unregistering first keeps a second register call from stacking a duplicate registration;
		// the exception thrown when not yet registered is ignored.
		try{
			mContext.unregisterReceiver(this);
		}catch (Exception e) {
		}
		mContext.registerReceiver(this, filter);
		// Cancels any earlier countdown so that only the newest registration's five-minute limit
		// applies.
		if (mTimer != null) {
			mTimer.cancel();
		}
		Timer timer =new Timer();
		mTimer = timer;
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer thread, not the main thread.
				unregister();
			}
		}, UNREGISTER_TIMEOUT);
	}

	public void unregister() {
		LogManager.d(TAG, "unregister PackageAddedReceiver"+" "+this);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		try {
			mContext.unregisterReceiver(this);
		} catch(Exception e) {
			LogManager.d(TAG, "PackageAddedReceiver is not registered or is already unregistered");
		}
	}

	public interface OnReceiverListener {
		public void onReceive();
	}

}
