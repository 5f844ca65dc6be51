/*
 * Builds the switch query URL and stores the flag from the server's JSON reply in the
 * QianfanSwitch singleton. Returning the singleton signals success and returning null signals a
 * parse failure, and QianfanSwitch checks this before it records its refresh time.
 */
package com.valsaro.rtmp.qianfanapp;

import android.content.Context;
import android.os.Build;

import com.valsaro.player.config.Constants;
import com.valsaro.player.net.protocol.BaseProtocol;
import com.valsaro.player.util.LogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class QianfanSwitchProtocol extends BaseProtocol<QianfanSwitch> {

	private static final String TAG = QianfanSwitchProtocol.class.getSimpleName();

	private static final String URL = "http://api.video.example/mobile/control/switch.json";

	public QianfanSwitchProtocol(Context context) {
		super(context);
	}

	@Override
	public String makeRequest() {

		StringBuffer buffer = new StringBuffer();
		// The fixed query values plat=6, poid=27 and sver=5.1.6 match the values RtmpVVLogItem
		// passes to DCHelper.getKey.
		buffer.append(URL).append("?").append("plat=").append("6");
		buffer.append("&poid=").append("27");
		buffer.append("&api_key=").append("YOUR_API_KEY");
		buffer.append("&sver=").append("5.1.6");
		buffer.append("&sysver=").append(formatParamUnder(Build.VERSION.RELEASE));
		buffer.append("&partner=").append(Constants.QIANFAN_PARTNER); 

		return buffer.toString();
	}

	@Override
	public QianfanSwitch handleResponse(String response) {
		QianfanSwitch qianfanSwitch = QianfanSwitch.getInstance(mContext);
		try {
			JSONObject jsonObj = new JSONObject(response);

			// getJSONObject throws when the "data" object or the "Qianfan" object is missing, so
			// such replies end in the catch and leave the stored flag unchanged.
			JSONObject callData = jsonObj.getJSONObject("data");

			JSONObject qianFanObject = callData.getJSONObject(QianfanSwitch.QIANFAN);

			// Only the value 1 turns the flag on; a missing field defaults to 0, and any other
			// number stores false.
			int downloadQianfanAPK = qianFanObject.optInt(QianfanSwitch.DOWNLOAD_QIANFAN_APK,0);
			LogManager.d(TAG, "DOWNLOAD_QIANFAN_APK = " + (downloadQianfanAPK == 1));
			qianfanSwitch.setDownloadQianfanAPK(downloadQianfanAPK == 1);
			

		} catch (JSONException e) {
			LogManager.d(TAG, "json resolve error" + e.getMessage());
			qianfanSwitch = null;
		}
		return qianfanSwitch;
	}

	@Override
	protected void handleError(int errorCode) {

	}

}
