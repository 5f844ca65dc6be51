/*
 * Static logger for the download code. Every message goes to Android's Log under the fixed tag
 * "apk-download", and nothing is printed unless the DEBUG switch has been turned on.
 */
package com.sohu.news.ads.sdk.download;

import android.util.Log;

/**
 * download log class, logs to console with the tag "apk-download"
 */
public class DownloadLog {
	
	/**
	 * Global switch shared by all callers. It is off by default, so logging stays silent until
	 * openDownloadDebug is called.
	 */
	public static boolean DEBUG = false;
	
	public static final void closeDownloadDebug(){
		DEBUG = false;
	}
	
	public static final void openDownloadDebug(){
		DEBUG = true;
	}
	
	private static void log(int priority, String message){
		// IF NOT DEBUG, RETURN
		if (!DEBUG) {
			return;
		}
		// EMPTY LOG, RETURN
		if (message == null) {
			return;
		}
		
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		StackTraceElement targetStackType = stackTrace[4];
		
		String className = targetStackType.getClassName();
		String tag = "apk-download";
		String methodName = className.substring(className.lastIndexOf('.') + 1) + '.' + targetStackType.getMethodName() + '#' + targetStackType.getLineNumber();
		
		// The priority picks the matching Log method. A priority other than the five handled
		// constants prints nothing.
		switch(priority){
		case Log.VERBOSE:
			Log.v(tag, message);
			break;
		case Log.DEBUG:
			Log.d(tag, message);
			break;
		case Log.WARN:
			Log.w(tag, message);
			break;
		case Log.INFO:
			Log.i(tag, message);
			break;
		case Log.ERROR:
			Log.e(tag, message);
			break;
		}
		
	}

	public static void d(String message) {
		log(Log.DEBUG, message);
	}
	
	public static void i(String message) {
		log(Log.INFO, message);
	}
	
	public static void w(String message) {
		log(Log.WARN, message);
	}
	
	public static void e(String message) {
		log(Log.ERROR, message);
	}
	
	public static void v(String message) {
		log(Log.VERBOSE, message);
	}
}
