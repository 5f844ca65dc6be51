/*
 * Builds the query parameters and HTTP header maps that the request layer attaches to calls. The
 * two parameter builders fill a caller's map with app id, time and user fields, then sign it
 * through RequestSigUtil, so any field must be in the map before the signing call to be covered.
 * The header builders read device facts from DeviceInfoDataManager and session values from Global
 * at call time, so each call reflects the current login state. getLongConnectionHeaders extends
 * getHeaders rather than building its own set.
 */
package com.sohu.kan.sns_requests.request;

import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CIDController;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.push.rom.RomManager;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.snsbridge.StringUtils;

import enc.encrypt;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RequestParams {
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String APP_KEY = "YOUR_APP_KEY";

	public static final String APP_ID_PHOTO_EDIT_MATERIAL = "YOUR_PHOTO_EDIT_MATERIAL_APP_ID";
	public static final String APP_KEY_PHOTO_EDIT_MATERIAL = "YOUR_PHOTO_EDIT_MATERIAL_APP_KEY";

	public static final String APP_ID_PAY = "YOUR_PAY_APP_ID";
	public static final String APP_KEY_PAY = "YOUR_PAY_APP_KEY";

	/**
	 * Resolved once when the class is loaded, through the encrypt helper with index 1; the value
	 * is not visible in this class.
	 */
	public static final String APP_ID_DATA = encrypt.getId(1);
	public static final String APP_KEY_DATA = encrypt.getKey(1);

	/**
	 * Works on the caller's map in place when one is given, so the same object comes back with
	 * appid, app_key_vs, flyer and sig added; a null map is replaced by a new HashMap. An empty
	 * appid or appKey falls back to APP_ID and APP_KEY.
	 */
	public static Map<String, String> getDefaultParams(Map<String, String> mapParams, String log_user_id, String appid,
			String appKey) {
		if (mapParams == null) {
			mapParams = new HashMap<String, String>();
		}
		if (TextUtils.isEmpty(appid)) {
			appid = APP_ID;
		}
		if (TextUtils.isEmpty(appKey)) {
			appKey = APP_KEY;
		}
		if (!TextUtils.isEmpty(log_user_id)) {
			mapParams.put("log_user_id", log_user_id);
		}

		mapParams.put("app_key_vs", SnsConfig.PASSPORT_APP_VS);
		mapParams.put("appid", appid);
		//获取当前时间
		mapParams.put("flyer", new Date().getTime() + "");
		// The S-* identity fields are added only when the effective appid is APP_ID, which
		// includes the case where appid was empty and defaulted above.
		if (appid.equals(APP_ID)) {
			mapParams.put("S-PID", Global.getUserId());
			mapParams.put("S-PPID", Global.getPassportId());
			mapParams.put("S-CID", Global.getCid());
		}
		
		//设置参数体
		mapParams.put("sig", RequestSigUtil.createSig(mapParams, appKey));
		
		try{
			if (appid.equals(APP_ID)) {
				// S-* values only take part in the signature and are not sent as params
				if (mapParams.containsKey("S-PID")) {
					mapParams.remove("S-PID");
				}
				if (mapParams.containsKey("S-PPID")) {
					mapParams.remove("S-PPID");
				}
				if (mapParams.containsKey("S-CID")) {
					mapParams.remove("S-CID");
				}
			}
		}
		catch (Exception e) {
			
		}
		return mapParams;
	}

	/**
	 * @param mapParams
	 * @param appid
	 * @param appKey
	 * @return Map: request's params
	 */
	public static Map<String, String> getDefaultParamsSign(Map<String, String> mapParams, String appid, String appKey, String timetamp) {
		// Unlike getDefaultParams, this adds no app_key_vs, flyer or S-* fields; a caller-supplied
		// timestamp is used as given, otherwise the current milliseconds.
		if (mapParams == null) {
			mapParams = new HashMap<String, String>();
		}
		if (TextUtils.isEmpty(appid)) {
			appid = APP_ID;
		}
		if (TextUtils.isEmpty(appKey)) {
			appKey = APP_KEY;
		}
		mapParams.put("appid", appid);
		if (TextUtils.isEmpty(timetamp)) {
			mapParams.put("timestamp", new Date().getTime()
					+ "");
		}
		else {
			mapParams.put("timestamp", timetamp);
		}
		// createSign also mixes appKey and the passport id into the digest without adding either
		// to the map, so neither appears among the sent params.
		mapParams.put("sign", RequestSigUtil.createSign(mapParams, appKey));
		return mapParams;
	}
	/**
	 * default header
	 * @return
	 */
	public static HashMap<String, String> getHeaders() {
		HashMap<String, String> headers = new HashMap<String, String>();
		// All puts share one try, so if any lookup throws, the entries put before it are returned
		// and the rest are absent. HashMap keeps null values, so a getter returning null still
		// yields a key.
		try{
			headers.put("S-AVS", SnsConfig.PASSPORT_APP_VS);
			headers.put("S-OS", DeviceInfoDataManager
					.getInstance().getAndroidVersion());
			headers.put("S-VD", DeviceInfoDataManager
					.getInstance().getDeviceManufactuer());
			headers.put("S-DV", DeviceInfoDataManager
					.getInstance().getBuildModel());
			headers.put("S-VS", SnsConfig.PASSPORT_APP_VS);

			headers.put("S-NW", DeviceInfoDataManager
					.getInstance().getNetworkClass(SnsApplication.getInstance()));
			headers.put("S-TO", DeviceInfoDataManager
					.getInstance().getNetworkOperators(SnsApplication.getInstance()));
			headers.put("S-IE", DeviceInfoDataManager
					.getInstance().getDeviceId(SnsApplication.getInstance()));
			headers.put("S-IS", DeviceInfoDataManager
					.getInstance().getImsi(SnsApplication.getInstance()));
			headers.put("S-HW", DeviceInfoDataManager
					.getInstance().getScreenSize(SnsApplication.getInstance()));
			headers.put("S-SD", DeviceInfoDataManager
					.getInstance().getScreenDensity(SnsApplication.getInstance()));
			headers.put("S-MAC", DeviceInfoDataManager
					.getInstance().getMacAddress(SnsApplication.getInstance()));
			// real_ip and rip carry the same address, read twice.
			headers.put("real_ip", DeviceInfoDataManager
					.getInstance().getIpAddress(SnsApplication.getInstance()));
			headers.put("rip", DeviceInfoDataManager
					.getInstance().getIpAddress(SnsApplication.getInstance()));
			headers.put("gid", DeviceInfoDataManager
					.getInstance().getGid(SnsApplication.getInstance()));
			headers.put("S-PUSH", RomManager.S_PUSH);
	
			headers.put("S-CID", Global.getCid());
			headers.put("S-PID", Global.getUserId());
			headers.put("S-PPID", Global.getPassportId());
			headers.put("S-CHANNEL", Global.getChannel());
			headers.put("token", Global.getToken());
			headers.put("pid", Global.getPid());

			headers.put("PAY-APPID", APP_ID_PAY);
			headers.put("UDID", getUDID());
			// S-SESN is left out entirely, rather than sent empty, when no session value is held.
			if (!StringUtils.isEmpty(Global.s_ssen)) {
				headers.put("S-SESN", Global.s_ssen);
			}
			headers.put("S-LL", ISohuNews.getLongitudeLatitude(SnsApplication.getInstance()));
			headers.put("P-APPID", SnsConfig.PASSPORT_APP_ID);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return headers;
	}
	
	/**
	 * Picks the first non-empty of three ids: the gid, then the UUID read by UUIDFileUtils, then
	 * CIDController.androidId. For example, an empty gid and a stored UUID give the UUID. The last
	 * value is returned even if it is empty too.
	 */
	public static String getUDID() {
		String udid = DeviceInfoDataManager
				.getInstance().getGid(SnsApplication.getInstance());// 优先gid
		if (TextUtils.isEmpty(udid)) {
			udid = UUIDFileUtils.readUUID();
			if (TextUtils.isEmpty(udid)) {
				udid = CIDController.androidId;// uuid还空则用androidId
			}
		}
		return udid;
	}
	
	
	/**
	 * long connection header
	 * @return
	 */
	public static HashMap<String, String> getLongConnectionHeaders() {
		HashMap<String, String> headers = getHeaders();
		// When the http.agent system property is null or empty, a fixed agent string is used
		// instead; getHeaders itself sets no User-Agent.
		String agent = System.getProperty("http.agent");
		if (TextUtils.isEmpty(agent)) {
			agent = "Android HTTP Client 1.0";
		}
		headers.put("User-Agent", agent);
		// appid here always names APP_ID, whatever appid a request's params use.
		headers.put("appid", RequestParams.APP_ID);
		return headers;
	}
	
	/**
	 * wallet header
	 * @return
	 */
	public static HashMap<String, String> getWalletHeaders() {
		// A smaller set than getHeaders, with GID, TOKEN and PP-APPID spelled differently; the
		// same partial-result rule on exception applies.
		HashMap<String, String> headers = new HashMap<String, String>();
		try{
			headers.put("S-VS", SnsConfig.PASSPORT_APP_VS);
			headers.put("GID",DeviceInfoDataManager
					.getInstance().getGid(SnsApplication.getInstance()));
			headers.put("S-PPID", Global.getPassportId());
			headers.put("TOKEN", Global.getToken());
			headers.put("S-PID", Global.getUserId());
			headers.put("PP-APPID", SnsConfig.PASSPORT_APP_ID);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return headers;
	}
	
	
	/**
	 * bi for md1
	 * @return
	 */
	public static HashMap<String, String> getBiMD1BiHeaders() {
		// There is no try block here, so an exception from any getter reaches the caller instead
		// of giving a partial map. tid, session, idfa and cname are always sent with empty values.
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Charset", "UTF-8");
		headers.put("Content-Type", "application/x-javascript");
		headers.put("S-PID", Global.getUserId());
		headers.put("pid", Global.getPid());
		headers.put("cid", Global.getCid());
		headers.put("tid", "");
		headers.put("token", Global.getToken());

		headers.put("session", "");
		headers.put("idfa", "");
		headers.put("cname", "");
		headers.put("mac", DeviceInfoDataManager
				.getInstance().getMacAddress(SnsApplication.getInstance()));
		headers.put("brand", DeviceInfoDataManager
				.getInstance().getDeviceManufactuer());
		headers.put("os", DeviceInfoDataManager
				.getInstance().getAndroidVersion());
		headers.put("model", DeviceInfoDataManager
				.getInstance().getBuildModel());
		headers.put("gid", DeviceInfoDataManager
				.getInstance().getGid(SnsApplication.getInstance()));
		headers.put("imei", DeviceInfoDataManager
				.getInstance().getDeviceId(SnsApplication.getInstance()));
		headers.put("imsi", DeviceInfoDataManager
				.getInstance().getImsi(SnsApplication.getInstance()));
		headers.put("appVersion", SnsConfig.PLUGIN_UPDATE_VERSION);
		headers.put("P-APPID", SnsConfig.PASSPORT_APP_ID);
		return headers;
	}
	
	
	public static HashMap<String, String> getBiMD234BiHeaders() {
		// Carries no user or device ids, only content, encoding, version and agent headers; the
		// gzip Content-Encoding declares the body format without compressing anything here.
		HashMap<String, String> headers = new HashMap<String, String>();
	
		headers.put("Accept-Encoding", "gzip,deflate");
		headers.put("Content-Type", "application/json; charset=UTF-8");
		headers.put("Content-Encoding", "gzip");
		String agent = System.getProperty("http.agent");
		headers.put("appVersion", SnsConfig.PLUGIN_UPDATE_VERSION);
		if (TextUtils.isEmpty(agent)) {
			agent = "Android HTTP Client 1.0";
		}
		headers.put("User-Agent", agent);
		return headers;
	}
	
}
