/*
 * Appends CDN and user query parameters to http URLs and leaves other URLs as they are.
 */
package com.valsaro.player.util;

import android.text.TextUtils;

import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;

public class CdnUtils {

	public static String fillCdnparameter(String url, boolean isLive) {
		// Null, empty, already tagged (containing "&prod=") or non-http URLs come back unchanged.
		if (url == null || TextUtils.isEmpty(url)) {
			return url;
		}
		if (url.contains("&prod=")){
			return url;
		}

		if(!url.startsWith("http"))
			return url;

		if (!url.contains("?")) {
			url += "?";
		}

		url += "&pt=" + (Constants.PLAT == "6" ? "5" : "4") + "&prod=mdk"
				+ "&pg=" + (isLive == true ? 0 : 1) + "&cv=5.1.40&qd=1016034132";
		return url;
	}

	public static String fillPreloadUrl(String url) {
		if (null != url && url.startsWith("http")) {
			if (url.contains("?")) {
				// plat is added only when the URL does not already contain it; uid is always added
				// before the CDN parameters.
				if (! url.contains("plat")) {
					url = url + "&plat=" + Constants.PLAT + "&uid="
							+ DeviceConstants.getInstance().getmUID();
				} else {
					url = url +  "&uid="
							+ DeviceConstants.getInstance().getmUID();
				}
			} else {
				url = url + "?plat=" + Constants.PLAT + "&uid="
						+ DeviceConstants.getInstance().getmUID();
			}
		}
		return fillCdnparameter(url, false);
	}
}
