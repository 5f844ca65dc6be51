package com.valsaro.api.partner;

import com.valsaro.api.SohuPlayerAdvertCallback;

/**
 * Both static methods have empty bodies and keep no state.
 */
public class SohuNewsAPI {
	/**
	 * Does nothing.
	 */
	public static void notifyAdClicked() {

	}
	
	/**
	 * Does nothing; the callback is ignored.
	 */
	public static void setOnAdListener(SohuPlayerAdvertCallback callback) {
		
	}
}
