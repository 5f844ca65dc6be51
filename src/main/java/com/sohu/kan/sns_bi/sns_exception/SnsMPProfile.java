/*
 * Reports profile-related server statuses and user-info action types as custom Mixpanel events.
 * Each method wraps one int in a new map and passes it to addCustomException, which drops it while
 * EXCEPTION_SWITCH is off.
 */
package com.sohu.kan.sns_bi.sns_exception;

import java.util.HashMap;
import java.util.Map;

public class SnsMPProfile extends SnsMPAgent {

	/*服务器返回的异常状态*/
	public static void responseStatus(int status, StackTraceElement caller) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("response_status", status);
		addCustomException(params, caller);
	}

	/**UserInfoActionType*/
	public static void prepareUserInfoActionType(int actionType, StackTraceElement caller) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("response_actionType", actionType);
		addCustomException(params, caller);
	}
}
