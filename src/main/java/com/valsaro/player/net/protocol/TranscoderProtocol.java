/*
 * Requests encoding parameter presets for this device and turns the reply into TranscoderParam
 * entries. The constructor gathers device facts once, passes each through formatParamUnder from
 * BaseProtocol and then URL-encodes most of them. makeRequest only joins these stored strings into
 * the query, and handleResponse parses the server's "params" array.
 */
package com.valsaro.player.net.protocol;

import android.content.Context;
import android.os.Build;

import com.sohu.player.CPUInfo;
import com.valsaro.player.net.entity.TranscoderParam;
import com.valsaro.player.util.LogManager;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranscoderProtocol extends BaseProtocol<ArrayList<TranscoderParam>> {
	
	private static final String TAG = "TranscoderProtocol";
	private static final String URL = "http://api.tv.example/mobile_user/sdk/encode/get.json?";
	
	private String versionInfo;
	private String modelInfo;
	private String cpuInfo;
	private String systemVersion;
	private String mfov;
	
	public TranscoderProtocol(Context context) {
		super(context);
		
		// Any exception here is swallowed, so fields assigned before the failing step keep their
		// values, while later ones stay null and are joined into the query as the text null.
		try {
			versionInfo = formatParamUnder("1.1.0");
			String make = Build.MANUFACTURER;
			String model = Build.MODEL;
			modelInfo = make + "_" + model;
			modelInfo = formatParamUnder(modelInfo);
			cpuInfo = formatParamUnder(CPUInfo.getInstance().getInfomation());
			systemVersion = formatParamUnder(android.os.Build.VERSION.RELEASE);
			// mfov carries the model alone, while modelInfo joins manufacturer and model with an
			// underscore.
			mfov = formatParamUnder(model);
			
			// 对特殊字符进行转义
			modelInfo = URLEncoder.encode(modelInfo, "UTF-8");
			cpuInfo = URLEncoder.encode(cpuInfo, "UTF-8");
			systemVersion = URLEncoder.encode(systemVersion, "UTF-8");
			mfov = URLEncoder.encode(mfov, "UTF-8");
		} catch (Exception e) {
		}
	}

	@Override
	public void handleError(int statusCode) {
		LogManager.w(TAG, "handleError(), errorCode=" + statusCode);
	}

	@Override
	public ArrayList<TranscoderParam> handleResponse(String response) {
		LogManager.d(TAG, "response " + response);
		// The list is returned in every case and is never null: a missing "params" array gives an
		// empty list, and a failure partway returns the entries added so far.
		ArrayList<TranscoderParam> list = new ArrayList<TranscoderParam>();
		try {
			JSONObject object = new JSONObject(response);
			JSONArray params = object.getJSONArray("params");
			JSONObject paramObj;
			TranscoderParam param;
			for (int i=0; i < params.length(); i++) {
				paramObj = params.getJSONObject(i);
				param = new TranscoderParam();
				param.setFps(paramObj.optInt("fps", 0));
				param.setAvailable(paramObj.optBoolean("available", false));
				param.setBitrate(paramObj.optInt("bitrate", 0));
				param.setRatio(paramObj.optString("ratio", ""));
				// Entries whose fps is zero or absent (optInt falls back to 0) are dropped, so
				// [{"fps":25},{"bitrate":800}] yields one entry.
				if (param.getFps() != 0) {
					list.add(param);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogManager.w(TAG, "handleResponse(), JSONException");
		} catch (Exception e) {
			LogManager.d(TAG, "e2 ? " + e);
		}
		return list;
	}

	@Override
	public String makeRequest() {
		String url = URL + "so=" + versionInfo  + "&modle=" + modelInfo+ "&mfov=" + mfov + "&cpu=" + cpuInfo + "&sysver=" + systemVersion
				+ "&api_key=YOUR_API_KEY&mark=2&fromsource=1016034132";
		LogManager.d(TAG, "makeRequest url ? " + url);
		return url;
	}

}
