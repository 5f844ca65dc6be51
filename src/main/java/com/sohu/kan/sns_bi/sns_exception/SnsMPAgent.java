/*
 * Sends custom exception and diagnostic events to Mixpanel under one event name, gated by the
 * static EXCEPTION_SWITCH, which is off by default. Callers capture a StackTraceElement, usually
 * through getCallerStackTraceElement, and pass it with a parameter map to addCustomException. That
 * method adds class, method and line keys and tracks the event. addCommonException first turns an
 * exception into its printed stack trace. Subclasses build topic-specific maps and route them
 * through addCustomException. Failures while reporting are swallowed, and flushData forces queued
 * events out.
 */
package com.sohu.kan.sns_bi.sns_exception;

import com.mixpanel.sohusns.mpmetrics.MixpanelAPI;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_requests.request.RequestParams;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * mix panel 自定义异常上报
 */
public class SnsMPAgent {
	private static final String EVENTNAME = "exception_monitor";
	private static final String KEY_CLASS = "class";
	private static final String KEY_METHOD = "method";
	private static final String KEY_LINE = "stack_line";

	/*上报开关*/
	public static boolean EXCEPTION_SWITCH = false;


	/**
	 * 上报在catch代码段的异常
	 * @param e 自定义的exception对象
	 */
	public static void addCommonException(Exception e, StackTraceElement caller) {
		// The switch is checked before the map is built, so no stack trace string is produced
		// while reporting is off.
		if (!EXCEPTION_SWITCH)
			return;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("exception", getExceptionString(e));
		addCustomException(params, caller);
	}

	/**
	 * 上报自定义的异常（可以为错误信息或描述信息）
	 */
	public static void addCustomException(Map<String, Object> params, StackTraceElement caller) {
		if (!EXCEPTION_SWITCH)
			return;
		// The caller's map is modified in place: the class, method and stack_line keys overwrite
		// any entries with those names. Any exception, such as one from a null caller, is
		// swallowed, so reporting cannot break the calling code.
		try {
			params.put(KEY_CLASS, caller.getClassName());
			params.put(KEY_METHOD, caller.getMethodName());
			params.put(KEY_LINE, caller.getLineNumber());
			SnsApplication.getInstance().getMixpanel().trackMap(EVENTNAME, params);
			LogUtils.d("mp_event", "params = " + params);
		}catch (Exception ignored) {}

	}

	/**强制迫使MP上报数据*/
	public static void flushData() {
		// Unlike the tracking methods, this runs whether or not EXCEPTION_SWITCH is on.
		try {
			MixpanelAPI mixpanelAPI = SnsApplication.getInstance().getMixpanel();
			mixpanelAPI.flush();
		}catch (Exception ignored) {

		}
	}

	/**
	 * 默认调用此方法的栈层次所对应的StackTraceElement
	 */
	public static StackTraceElement getCallerStackTraceElement() {
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		// A fixed index picks a frame a set depth above this method. Shorter stacks fall back to
		// the last frame; for example, a 3-element stack returns element 2.
		if(stackTraceElements.length >= 4)
			return stackTraceElements[3];
		else {
			final int lastPositionIndex = stackTraceElements.length - 1;
			return stackTraceElements[lastPositionIndex >= 0 ? lastPositionIndex : 0];
		}
	}

	public static StackTraceElement getCallerStackTraceElementForLibrary() {
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		// Works the same way one frame deeper, at index 4, which needs at least 5 frames.
		if(stackTraceElements.length >= 5)
			return stackTraceElements[4];
		else {
			final int lastPositionIndex = stackTraceElements.length - 1;
			return stackTraceElements[lastPositionIndex >= 0 ? lastPositionIndex : 0];
		}
	}

	/*取出自定义的异常信息*/
	public static String getExceptionString(Exception e) {
		String REE;
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// Printing into a StringWriter captures the whole trace, including any causes, as one
			// string.
			e.printStackTrace(pw);
			REE = sw.toString();
		}catch (Exception ex) {
			REE = "getExceptionStringException";
		}
		return REE;
	}

	/**尝试发送人(账号）的信息*/
	public static void sendPeopleData() {
		try {
			// Requires both a logged-in session and the switch. The cid becomes the Mixpanel
			// people identity, and the passport id and user id are set as profile properties.
			if (Global.isLoginSns() && EXCEPTION_SWITCH) {
				MixpanelAPI mixpanelAPI = SnsApplication.getInstance().getMixpanel();
				//集成每个用户档案,根据用户的cid来找到每个人
				mixpanelAPI.getPeople().identify(Global.getCid());
				Map<String, Object> userInfoMap = new HashMap<String, Object>();
				userInfoMap.put("userName", Global.getPassportId());
				userInfoMap.put("uid", Global.getUserId());
				mixpanelAPI.getPeople().setMap(userInfoMap);
			}
		}catch(Exception ignored) {}
	}

	/**在初始化过程中，上传重要的信息*/
	public static void sendInitializeData() {
		if (!EXCEPTION_SWITCH)
			return;
		try {
			//首先发送账户信息，方便数据统计
			sendPeopleData();
			Map<String,Object> params = new HashMap<String,Object>();
			//db等信息要做更改后加个1
			params.put("db_status_sns", "version = 17, size = " + getDbSize("sns.db"));
			params.put("db_status_snsbi", "version = 4, size = " + getDbSize("snsbi.db"));
			params.put("db_status_chat", "version = 10, size = " + getDbSize("sns_chat.db"));
			params.put("client_info", JsonUtils.objToStr(RequestParams.getHeaders()));
			params.put("memory_info", "maxMemory = " + Runtime.getRuntime().maxMemory() + ", totalMemory = " +
					Runtime.getRuntime().totalMemory() + ", freeMemory = " + Runtime.getRuntime().freeMemory());
			SnsApplication.getInstance().getMixpanel().trackMap(EVENTNAME, params);
			LogUtils.d("mp_event", "data = " + params);
		}catch (Exception ignored) {}
	}

	/*数据库文件的大小*/
	private static long getDbSize(String dbName) {
		// File.length returns 0 for a file that does not exist, so a database that is missing
		// reports a size of 0.
		File f = SnsApplication.getInstance().getDatabasePath(dbName);
		long REN = f.length();
		return REN;
	}
}
