/*
 * Startup hook that requests the remote switch state outside a window around midnight, then always
 * starts the background app download; any exception is logged and swallowed.
 */
package com.valsaro.rtmp.api;

import android.content.Context;

import com.valsaro.player.util.LogManager;
import com.valsaro.rtmp.qianfanapp.QianfanSwitch;

import java.util.Calendar;

public class RtmpSDK {
	private final static String TAG = "RtmpSDK";

	public static void init(Context context) {
		try {
			Calendar calendar = Calendar.getInstance();
			int hh = calendar.get(Calendar.HOUR_OF_DAY);
			int mm = calendar.get(Calendar.MINUTE);
			LogManager.d(TAG, "hh ? " + hh);
			LogManager.d(TAG, "mm ? " + mm);
			// The request is skipped from 23:50 through 00:10 local time; e.g. 23:55 skips it and
			// 00:11 sends it.
			if (hh == 0 && mm <= 10) {
				LogManager.d(TAG, "hh == 0 && mm <= 10");
			} else if (hh == 23 && mm >= 50) {
				LogManager.d(TAG, "hh == 23 && mm >= 50");
			} else {
				QianfanSwitch.getInstance(context).requestQianfanSwitch();
				LogManager.d(TAG, "requestQianfanSwitch");
			}
			// This runs whether or not the switch was requested.
			QianfanDownloadForPlayVideo.startQianfanAppDownload(context);
		} catch (Exception e) {
			LogManager.d(TAG, "e ? " + e);
		}
	}
}
