/*
 * Keeps one process-wide flag, stored in CachePref, that says whether a Qianfan APK download is
 * switched on, and refreshes it from the server. requestQianfanSwitch reads the last refresh time
 * from PreferencesUtil. When that time is negative or more than two hours old, it runs
 * QianfanSwitchProtocol.request() on TaskExecutor, and that protocol's handleResponse writes the
 * flag through setDownloadQianfanAPK. The refresh time is stored only when a non-null result comes
 * back, so a failed request is retried on the next call.
 */
package com.valsaro.rtmp.qianfanapp;

import android.content.Context;

import com.valsaro.player.config.PreferencesUtil;
import com.valsaro.player.util.CachePref;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.TaskExecutor;

public class QianfanSwitch {

	private static final String TAG = QianfanSwitch.class.getSimpleName();
	
	public static final String QIANFAN="Qianfan";
	public static final String DOWNLOAD_QIANFAN_APK="downloadQianfanApk";
	
	private static QianfanSwitch mInstance;
	private Context mContext;
	private CachePref mCachePref;
	


	private QianfanSwitch(Context context) {
		mContext = context;
		mCachePref = CachePref.getInstance(mContext);
	}

	/**
	 * Only the first caller's Context is kept; contexts passed in later calls are ignored.
	 */
	public static synchronized QianfanSwitch getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new QianfanSwitch(context);
		}

		return mInstance;
	}

	public void requestQianfanSwitch() {
		LogManager.d(TAG, "requestQianfanSwitch before"); 
		long laseAccessTime = PreferencesUtil.getInstance(mContext).getQianfanSwitchLastaccessTime();
		// refresh at most once every two hours
		if((laseAccessTime < 0 || System.currentTimeMillis() - laseAccessTime > 7200000L) ) {
			LogManager.d(TAG, "requestQianfanSwitch after"); 
			TaskExecutor.getInstance().executeTask(new Runnable() {
				
				@Override
				public void run() {
					QianfanSwitchProtocol skipsetprotocol = new QianfanSwitchProtocol(mContext);
					QianfanSwitch skipset = skipsetprotocol.request();
					if(null != skipset) {
						PreferencesUtil.getInstance(mContext).setQianfanSwitchLastaccessTime(System.currentTimeMillis());
					}
				}
			});
		}
	}



	public boolean getDownloadQianfanAPK() {
		return mCachePref.getBoolean(DOWNLOAD_QIANFAN_APK, false);
	}

	public boolean setDownloadQianfanAPK(boolean apkSwitch) {
		return mCachePref.putBoolean(DOWNLOAD_QIANFAN_APK, apkSwitch);
	}
}
