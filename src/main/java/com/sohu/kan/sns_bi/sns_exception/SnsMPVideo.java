/*
 * Reports player and package-download failures as custom events. Each method puts one marker key
 * into a new map and hands it, with the caller frame, to addCustomException, which sends nothing
 * while EXCEPTION_SWITCH is off.
 */
package com.sohu.kan.sns_bi.sns_exception;

import com.valsaro.api.SohuPlayerError;

import java.util.HashMap;
import java.util.Map;

public class SnsMPVideo extends SnsMPAgent {

	/*下载包失败*/
	public static void downloadSoFailed(StackTraceElement caller) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("onDownloadFailed", "failed");
		addCustomException(params, caller);
	}

	/**is not support player*/
	public static void notSupportSohuPlayer(StackTraceElement caller) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("isSupportSohuPlayer", "no");
		addCustomException(params, caller);
	}

	/**onCombineFailed*/
	public static void onCombineFailed(StackTraceElement caller) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("onCombineFailed", "failed");
		addCustomException(params, caller);
	}

	/**onError*/
	public static void onError(SohuPlayerError error, StackTraceElement caller) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The SohuPlayerError object is put into the map as it is and is not converted to a string
		// here.
		params.put("SohuPlayerError", error);
		addCustomException(params, caller);
	}
}
