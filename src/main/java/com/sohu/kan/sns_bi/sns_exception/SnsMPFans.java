/*
 * Reports follow-related diagnostics through the inherited addCustomException, so every method
 * sends nothing while EXCEPTION_SWITCH is off. Response statuses and relation events are sent on
 * every call, but the counts are sent only when one of them is large.
 */
package com.sohu.kan.sns_bi.sns_exception;

import java.util.HashMap;
import java.util.Map;

public class SnsMPFans extends SnsMPAgent {

	/**点击关注、点击取消关注相应的response STATUS*/
	public static void responseStatus(int code, StackTraceElement caller) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("response_status", code);
		addCustomException(params, caller);
	}

	/**点击关注、点击取消关注的错误响应*/
	public static void onUserRelationMessageReceive(String userId, int eventType, StackTraceElement caller) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("eventType", eventType);
		addCustomException(params, caller);
	}

	/**关注、粉丝、互相关注数目值*/
	public static void careNumbers(int follow, int follower, int mutual, int dynamic, StackTraceElement caller) {
		// A single count reaching 2000 triggers the report; for example, follow=1999 and
		// follower=2000 reports, while all four counts below 2000 send nothing.
		if (follow >= 2000 || follower >= 2000 || mutual >=2000 || dynamic >= 2000) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("at_info", "follow = " + follow + ", follower = " + follower + ", mutual = " + mutual + ", dynamic = " + dynamic);
			addCustomException(params, caller);
		}
	}
}
