/*
 * Reports a failed WebView load by sending the given description under "webView_fail" through
 * addCustomException, which does nothing while EXCEPTION_SWITCH is off.
 */
package com.sohu.kan.sns_bi.sns_exception;

import java.util.HashMap;
import java.util.Map;

public class SnsMPWebview extends SnsMPAgent {

	/*info = {error_code=-1, error_url=..., error_description=net::ERR_CONNECTION_TIMED_OUT}*/
	public static void webviewLoadFailed(String desc, StackTraceElement caller) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("webView_fail", desc);
		addCustomException(params, caller);
	}
}
