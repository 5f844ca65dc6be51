/*
 * Builds the upgrade-check URL for the configured partner and parses the reply's "data" object
 * into a QianfanVersion. Fields absent from "data" become empty strings through optString. A
 * missing "data" object, or any other exception, makes handleResponse return null.
 */
package com.valsaro.rtmp.qianfanapp;

import android.content.Context;

import com.valsaro.player.config.Constants;
import com.valsaro.player.net.protocol.BaseProtocol;
import com.valsaro.player.util.LogManager;

import org.json.JSONObject;

public class QianfanVersionProtocol extends BaseProtocol<QianfanVersion> {

	private static final String TAG = QianfanVersionProtocol.class.getSimpleName();

	//正式地址
	private static final String URL = "http://lm.video.example/union/qfap/";
	private static final String TEST_URL = "http://10.10.52.240:8080/union/qfap/";
	
	public QianfanVersionProtocol(Context context) {
		super(context);
	}

	@Override
	public String makeRequest() {

		StringBuffer buffer = new StringBuffer();
		// The path after the base URL is the partner, then 6, then s.do; for example, partner p
		// gives p/6/s.do.
		buffer.append(QianfanVersionProtocol.URL).append(Constants.QIANFAN_PARTNER).append("/").append("6").append("/s.do");
		
		return buffer.toString();
	}

	@Override
	public QianfanVersion handleResponse(String response) {

		QianfanVersion versionInfo = new QianfanVersion();
		try {
			JSONObject jsonObj = new JSONObject(response);

			JSONObject callData = null;
			callData = jsonObj.getJSONObject("data");

			versionInfo.setUpgrade(callData.optString("upgrade"));
			versionInfo.setLatestver(callData.optString("latestver"));
			versionInfo.setUpdateurl(callData.optString("updateurl"));
			versionInfo.setPartner(callData.optString("partner"));
			LogManager.d(TAG, "version Updateurl = " + versionInfo.getUpdateurl());
		} catch (Exception e) {
			LogManager.d(TAG, "json resolve error" + e.getMessage());
			versionInfo = null;
		}

		return versionInfo;
	}

	@Override
	protected void handleError(int errorCode) {

	}

}
