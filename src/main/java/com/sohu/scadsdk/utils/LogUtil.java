/*
 * Wraps android.util.Log for the SDK. Most methods log only when the public DEBUG flag is set. The
 * e, w and wtf overloads that take varargs with no location string, and the Throwable-first ones,
 * log every time. Overloads with a locateFile use PRIFIX plus that string as the tag, and the
 * others use TAG. Varargs messages pass through buildMessage, and MarkerLog collects timed markers
 * that it dumps through d.
 */
package com.sohu.scadsdk.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LogUtil {
	/**
	 * Read on every call, so a change applies to the next log line; setLogStatus and setDEBUG both
	 * assign it.
	 */
	public static boolean DEBUG = false;

	private static String TAG = "SCADSDK";
	private static final String PRIFIX = "SCADSDK";

	public static boolean DEBUG_HOST = false;

	public static void setLogStatus(boolean isDebug) {
		DEBUG = isDebug;
	}

	public static void setDEBUG(boolean debug) {
		DEBUG = debug;
	}

	public static void setDebugHost(boolean host) {
		DEBUG_HOST = host;
	}

	public static void d(String msg, Object... args) {
		if(DEBUG){
			msg = buildMessage(msg, args);
			Log.d(TAG, msg);
		}
	}

	/**
	 * The tag is PRIFIX with locateFile appended; for example, "Net" gives "SCADSDKNet".
	 */
	public static void e(String locateFile, String msg, Object... args) {
		if(DEBUG){
			msg = buildMessage(msg, args);
			Log.e(PRIFIX + locateFile, msg);
		}

	}

	public static void i(String msg, Object... args) {
		if(DEBUG){
			msg = buildMessage(msg, args);
			Log.i(TAG, msg);
		}
	}

	public static void printeException(Throwable e) {
		printeException(TAG, e);
	}

	public static void printeException(String tag, Throwable e) {
		if(DEBUG){
			StringBuilder str2 = new StringBuilder();
			str2.append(formNull(Log.getStackTraceString(e)));
			Log.e(tag, str2.toString());
		}
	}

	private static String formNull(String s) {
		return s==null?"null":s;
	}

	public static void v(String msg, Object... args) {
		if (DEBUG) {
			msg = buildMessage(msg, args);
			Log.v(TAG, msg);
		}
	}

	public static void w(String locateFile, String msg, Object... args) {
		if (DEBUG) {
			msg = buildMessage(msg, args);
			Log.w(PRIFIX + locateFile, msg);
		}
	}

	public static void wtf(String locateFile, String msg, Object... args) {
		if (DEBUG) {
			msg = buildMessage(msg, args);
			Log.wtf(PRIFIX + locateFile, msg);
		}

	}

	public static void d(String locateFile, String msg, Object... args) {
		if(DEBUG){
			msg = buildMessage(msg, args);
			Log.d(PRIFIX + locateFile, msg);
		}

	}

	public static void e(String locateFile, Throwable e, String msg, Object... args) {
		if(DEBUG){
			msg = buildMessage(msg, args);
			Log.e(PRIFIX + locateFile, msg , e);
		}

	}

	public static void i(String locateFile, String msg, Object... args) {
		if(DEBUG){
			msg = buildMessage(msg, args);
			Log.i(PRIFIX + locateFile, msg);
		}

	}

	public static void v(String locateFile, String msg, Object... args) {
		if(DEBUG){
			msg = buildMessage(msg, args);
			Log.v(PRIFIX + locateFile, msg);
		}

		
	}

	public static void w(String locateFile, Throwable e, String msg, Object... args) {
		if(DEBUG){
			msg = buildMessage(msg, args);
			Log.w(PRIFIX + locateFile, msg , e);
		}

	}

	public static void wtf(String locateFile, Throwable e, String msg, Object... args) {
		if(DEBUG){
			msg = buildMessage(msg, args);
			Log.wtf(PRIFIX + locateFile, msg , e);
		}

	}

	/**
	 * Single-argument forms skip buildMessage, so the text is logged as given, with no formatting
	 * or prefix.
	 */
	public static void d(String msg) {
		if(DEBUG){
			Log.d(TAG, msg);
		}

	}

	/**
	 * Logs whether or not DEBUG is set. A call with only a message string resolves to e(String)
	 * instead, because Java prefers a fixed-arity match over varargs.
	 */
	public static void e(String msg, Object... args) {
		msg = buildMessage(msg, args);
		Log.e(TAG , msg);

	}

	public static void i(String msg) {
		if(DEBUG){
			Log.i(TAG, msg);
		}
	}

	public static void w(String msg, Object... args) {
		msg = buildMessage(msg, args);
		Log.w(TAG, msg);
	}

	public static void wtf(String msg, Object... args) {
		msg = buildMessage(msg, args);
		Log.wtf(TAG, msg);
	}

	public static void e(Throwable e, String msg, Object... args) {
		msg = buildMessage(msg, args);
		Log.e(TAG, msg, e);
	}

	public static void w(Throwable e, String msg, Object... args) {
		msg = buildMessage(msg, args);
		Log.w(TAG, msg, e);
	}

	public static void wtf(Throwable e, String msg, Object... args) {
		msg = buildMessage(msg, args);
		Log.wtf(TAG, msg, e);
	}

	public static void e(String msg){
		if(DEBUG){
			Log.e(TAG, msg);
		}
	}

	public static void w(String msg){
		if(DEBUG){
			Log.w(TAG, msg);
		}

	}
	/**
	 * Logging helper class.
	 */
	public static class MarkerLog {
		/**
		 * Copied from DEBUG when MarkerLog is initialized, so later setDEBUG calls do not change
		 * it.
		 */
		public static final boolean ENABLED = LogUtil.DEBUG;

		private static final long MIN_DURATION_FOR_LOGGING_MS = 0;

		private static class Marker {
			public final String name;
			public final long thread;
			public final long time;

			public Marker(String name, long thread, long time) {
				this.name = name;
				this.thread = thread;
				this.time = time;
			}
		}

		/**
		 * Markers are kept in insertion order. add and finish synchronize on the log, so several
		 * threads can add markers.
		 */
		private final List<Marker> mMarkers = new ArrayList<>();
		private boolean mFinished = false;

		/**
		 * Adds a marker to this log with the specified name; ignored once the log is finished.
		 */
		public synchronized void add(String name, long threadId) {
			if (mFinished) {
				return;
			}

			mMarkers.add(new Marker(name, threadId, SystemClock.elapsedRealtime()));
		}

		/**
		 * Closes the log and dumps its markers.
		 * @param header A header string describing the log.
		 */
		public synchronized void finish(String header) {
			// Set first, so any later add is ignored.
			mFinished = true;

			long duration = getTotalDuration();
			if (mMarkers.size() > 0) {
				// Starting prevTime at the first marker makes that marker's delta 0. For example,
				// markers at 100, 130 and 350 ms print +0, +30 and +220, with a total of 250.
				long prevTime = mMarkers.get(0).time;
				d("<%s>(%-4d ms) %s", new Object[]{header, duration, "BEGIN."});
				for (Marker marker : mMarkers) {
					long thisTime = marker.time;
					d("<%s>(+%-4d) [%2d] %s", new Object[]{header, thisTime - prevTime, marker.thread, marker.name});
					prevTime = thisTime;
				}
			}
			d("<%s>(end.   ) %s", new Object[]{header, "END."});
		}

		/**
		 * If the log is collected without a call to finish, this dumps it under a fixed header and
		 * logs an error, both only when DEBUG is set.
		 */
		@Override
		protected void finalize() throws Throwable {
			// Catch requests that have been collected (and hence end-of-lifed)
			// but had no debugging output printed for them.
			if (!mFinished) {
				finish("Request on the loose");
				e("Marker log finalized without finish() - uncaught exit point for request");
			}
		}

		/**
		 * Time from the first marker to the last, in elapsedRealtime milliseconds; 0 for an empty
		 * log.
		 */
		private long getTotalDuration() {
			if (mMarkers.size() == 0) {
				return 0;
			}

			long first = mMarkers.get(0).time;
			long last = mMarkers.get(mMarkers.size() - 1).time;
			return last - first;
		}
	}
	/**
	 * Formats the message and prefixes it with the thread id and the calling class and method.
	 */
	private static String buildMessage(String messagePattern, Object[] arguments) {
		// Formatting happens only when arguments are given, so a bare message containing '%'
		// passes through unchanged. When arguments are given, they must match the pattern or
		// String.format throws.
		if (arguments != null && arguments.length != 0) {
			messagePattern = String.format(messagePattern, arguments);
		}

		String caller = "<unknown>";
		// Frame 0 is buildMessage and frame 1 is the LogUtil method that called it, so frame 2 is
		// the first candidate for the caller.
		StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();

		for (int i = 2; i < trace.length; i++) {
			Class<?> clazz = trace[i].getClass();
			if (!clazz.equals(LogUtil.class)) {
				String callerClazzName = trace[i].getClassName();
				callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf('.') + 1);
				// Keeps the part of the class name after the last '.', then after the last '$',
				// and adds the method. For example, com.a.Foo$Bar in run becomes "Bar.run".
				caller = callerClazzName.substring(callerClazzName.lastIndexOf('$') + 1) + "." + trace[i].getMethodName();
				break;
			}
		}

		long tid = Thread.currentThread().getId();
		// The result looks like "[1] Bar.run: done".
		return String.format("[%d] %s: %s", new Object[]{Long.valueOf(tid), caller, messagePattern});
	}

	public static void exception(Throwable tr) {
		// The stack trace string is built even when DEBUG is off; only the warning itself depends
		// on the flag.
		String logMessage = android.util.Log.getStackTraceString(tr);
		if (DEBUG) {
			android.util.Log.w(LogUtil.TAG, logMessage);
		}
	}
}
