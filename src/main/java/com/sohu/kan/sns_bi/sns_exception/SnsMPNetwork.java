/*
 * Reports a request whose token could not be obtained, sending the url and, when it is non-null,
 * the given map under "property" through addCustomException.
 */
package com.sohu.kan.sns_bi.sns_exception;

import java.util.HashMap;
import java.util.Map;

public class SnsMPNetwork extends SnsMPAgent {
	/*拿不到正确token*/
	public static void responseToken(String url, Map<String, String> map, StackTraceElement caller) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (map != null) params.put("property", map);
		params.put("url", url);
		addCustomException(params, caller);
	}
}
