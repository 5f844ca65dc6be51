/*
 * Produces the signed parameter map and the PP-* header map for passport requests.
 * getDefaultParams defaults to the passport app id and key from SnsConfig, adds appid, a
 * millisecond timestamp, a nonce and the version, then signs the whole map with
 * RequestSigUtil.makeSignString. Caller entries are therefore signed too and must be put first.
 * getHeaders gathers device facts from DeviceInfoDataManager at call time.
 */
package com.sohu.kan.sns_requests.request;

import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.common.utils.LogUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RequestParamsPassport {
    private static final String TAG = "RequestParamsPassport";

	/**
	 * Mutates and returns the caller's map when one is given; a null map becomes a new HashMap.
	 */
	public static Map<String, String> getDefaultParams(Map<String, String> mapParams, String appid, String appKey) {
		if (mapParams == null) {
			mapParams = new HashMap<String, String>();
		}
		if (TextUtils.isEmpty(appid)) {
			appid = SnsConfig.PASSPORT_APP_ID;
		}
		if (TextUtils.isEmpty(appKey)) {
			appKey = SnsConfig.PASSPORT_APP_KEY;
		}
		mapParams.put("appid", appid);
		LogUtils.d("RequestAgentPassport", "finalAppId:" + appid);
		mapParams.put("timestamp", new Date().getTime() + "");
		// The nonce is a random UUID with its four dashes removed, 32 hex characters, so two calls
		// in the same millisecond still differ.
		mapParams.put("nonce", UUID.randomUUID().toString().replace("-", ""));
		LogUtils.d("RequestAgentPassport:", "UUID.randomUUID():" + UUID.randomUUID().toString().replace("-", ""));
		mapParams.put("vs", SnsConfig.PASSPORT_APP_VS);
		// makeSignString skips no key, so this must run after every other entry is in place and
		// before sig exists in the map; a caller map already holding sig would have that old value
		// signed.
		mapParams.put("sig", RequestSigUtil.makeSignString(mapParams, appKey));
		return mapParams;
	}
	
	/**
	 * default header
	 * @return
	 */
	public static HashMap<String, String> getHeaders() {
		HashMap<String, String> headers = new HashMap<String, String>();
		// The lookups share one try, so a getter that throws leaves the later PP-* entries out of
		// the returned map.
		try{
			headers.put("PP-MAC", DeviceInfoDataManager.getInstance().getMacAddress(SnsApplication.getInstance()));
			headers.put("PP-OS", DeviceInfoDataManager.getInstance().getAndroidVersion());
			headers.put("PP-NW", DeviceInfoDataManager.getInstance().getNetworkClass(SnsApplication.getInstance()));
			headers.put("PP-GID", DeviceInfoDataManager.getInstance().getGid(SnsApplication.getInstance()));

			headers.put("PP-DV", DeviceInfoDataManager.getInstance().getBuildModel());
			headers.put("PP-VS", SnsConfig.PASSPORT_APP_VS);
			headers.put("PP-IP", DeviceInfoDataManager.getInstance().getIpAddress(SnsApplication.getInstance()));
			headers.put("PP-UA", DeviceInfoDataManager.getInstance().getUA(SnsApplication.getInstance()));
			headers.put("PP-IMEI", DeviceInfoDataManager.getInstance().getDeviceId(SnsApplication.getInstance()));
			headers.put("PP-IDFA", DeviceInfoDataManager.getInstance().getDeviceManufactuer());
			headers.put("PP-HW", DeviceInfoDataManager.getInstance().getScreenSize(SnsApplication.getInstance()));
			headers.put("PP-APPID", SnsConfig.PASSPORT_APP_ID);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return headers;
	}
	
}
