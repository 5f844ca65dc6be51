/*
 * Extracts an app's download details from a JSON response into a flat string map keyed by field
 * name. The payload under data is parsed as its own JSON object, and only the keys present in it
 * are copied.
 */
package com.sohu.news.ads.sdk.parser;

import com.sohu.news.ads.sdk.log.YPLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfoParser extends ADBaseParser<JSONObject, Map<String, String>> {

	@Override
	public Map<String, String> parserAd(JSONObject data) {
		return parserDownloadJsonObj(data);
	}
	/**
	 * 解析下载应用信息
	 */
	public static Map<String, String> parserDownloadJsonObj(JSONObject jsonObject) {
		YPLog.i("parserDownloadJsonObj..."+jsonObject);
		Map<String, String> mAppInfoDataEntity = new HashMap<String, String>();
		try {
			// The data value is read as text and parsed again, so it works whether data holds a
			// JSON string or a nested object.
			JSONObject jObject = new JSONObject(jsonObject.getString("data"));
			if (jObject.has("app_pics")) {
				JSONArray appPicsArray = jObject.getJSONArray("app_pics");
				for (int j = 0; j < appPicsArray.length(); j++) {
					JSONObject appPicJsonObject = appPicsArray.getJSONObject(j);
					if (appPicJsonObject.has("type")
							&& "icon".equals(appPicJsonObject
									.getString("type"))
							&& appPicJsonObject.has("url")&&appPicJsonObject.getString("url")!=null) {
						// When several icon entries exist, each put overwrites the previous one,
						// so the last icon URL wins.
						mAppInfoDataEntity.put("icon", appPicJsonObject
								.getString("url"));
					}
				}
			}
			if (jObject.has("app_name")) {
				mAppInfoDataEntity
						.put("app_name", jObject.getString("app_name"));
			}
			if (jObject.has("size")) {
				mAppInfoDataEntity.put("size", jObject.getString("size"));
			}
			if (jObject.has("desc")) {
				mAppInfoDataEntity.put("desc", jObject.getString("desc"));
			}
			if (jObject.has("download_url")) {
				mAppInfoDataEntity.put("download_url",
						jObject.getString("download_url"));
			}
			if (jObject.has("app_id")) {
				mAppInfoDataEntity.put("app_id", jObject.getString("app_id"));
			}
		} catch (Exception e) {
			YPLog.printeException(e);
			// Any error, such as a missing data key, discards the partial map and returns null.
			mAppInfoDataEntity = null;
		}

		return mAppInfoDataEntity;
	}
}
