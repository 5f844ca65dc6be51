/*
 * Checks for an app update: makeRequest builds the query against one of two hosts chosen by a
 * static flag, and handleResponse copies the "data" object of the reply into a Version. The flag
 * is class-wide, so setDebug changes the host for later requests from every instance, not just
 * one.
 */
package com.valsaro.player.net.protocol;

import android.content.Context;
import android.os.Build;

import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;
import com.valsaro.player.net.entity.Version;
import com.valsaro.player.util.LogManager;

import org.json.JSONObject;

public class VersionProtocol extends BaseProtocol<Version> {

	private static final String TAG = "VersionProtocol";
	/** 版本更新测试URL */
	private static final String TEST_URL = "http://dev.api.example/open_tv/mobile_user/version/checkver.json";
	/** 版本更新线上URL */
	private static final String URL = "http://api.tv.example/mobile_user/version/checkver.json";
	private static final String STATIC_URL = "http://s1.static.example/mobile_user/version/checkver.json";
	private static boolean isDebug = false;

	public static void setDebug(boolean isDebug) {
		VersionProtocol.isDebug = isDebug;
	}

	public VersionProtocol(Context context) {
		super(context);
	}

	@Override
	public void handleError(int statusCode) {
		// nothing
	}

	@Override
	public Version handleResponse(String response) {
		LogManager.d(TAG, "response " + response);
		// The Version is created before parsing but discarded when "data" is missing or the text
		// is not JSON, since the catch returns null.
		Version version = new Version();
		try {
			JSONObject object = new JSONObject(response);
			JSONObject data = object.getJSONObject("data");
			// optString without a default yields an empty string for a missing key and optInt
			// yields 0, so a partial "data" object still produces a Version.
			version.setLatestver(data.optString("latestver"));
			version.setUpdatetip(data.optString("updatetip"));
			version.setUpdateurl(data.optString("updateurl"));
			version.setUpgrade(data.optInt("upgrade"));
			LogManager.d(TAG, "version Updateurl = " + version.getUpdateurl());
		} catch (Exception e) {
			LogManager.d(TAG, "json resolve error" + e.getMessage());
			return null;
		}
		return version;
	}

	@Override
	public String makeRequest() {
		StringBuilder builder = new StringBuilder(isDebug ? TEST_URL : STATIC_URL);
		builder.append("?plat=6");
		builder.append("&poid=" + 23);
		builder.append("&api_key=" + "YOUR_API_KEY");
		builder.append("&sver=" + "5.1.40");
		builder.append("&sysver=" + formatParamUnder(android.os.Build.VERSION.RELEASE));
		builder.append("&partner=" + Constants.getRealPartner());
		// Manufacturer and device name come from DeviceConstants and are appended without
		// formatParamUnder or URL encoding.
		builder.append("&manufacturer=" + DeviceConstants.getInstance().getManufacturer());
		builder.append("&phoneType=" + DeviceConstants.getInstance().getmDeviceName());
		String url = builder.toString();
		LogManager.d(TAG, "version url = " + url);
		return url;
	}

}
