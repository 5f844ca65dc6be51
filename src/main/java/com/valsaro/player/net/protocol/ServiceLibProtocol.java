/*
 * Asks the upgrade endpoint for the latest player library version and parses the answer into a
 * ServiceLib. makeRequest sends fixed platform, SDK and library version values plus the OS release
 * and device description. handleResponse copies five fields from the required data node and
 * returns null if that node is missing or the body is not JSON.
 */
package com.valsaro.player.net.protocol;

import android.content.Context;
import android.os.Build;

import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.net.entity.ServiceLib;
import com.valsaro.player.util.LogManager;

import org.json.JSONObject;

/**
 * 查询播放库版本更新信息的协议类.
 * 
 */
public class ServiceLibProtocol extends BaseProtocol<ServiceLib> {

    /**URL of real*/
    private static final String URL = "https://api.tv.video.example/mobile_upgrade/soversion/checkver.json";

    private static final String TAG = "ServiceLibProtocol";

    public ServiceLibProtocol(Context context) {
        super(context);
    }

    /**
     * @see com.valsaro.player.net.protocol.BaseProtocol#handleError(int)
     */
    @Override
    public void handleError(int errorCode) {
        // Errors are only logged with their code; no state is changed here.
        LogManager.d(TAG, "handleError " + "errorCode" + errorCode);
    }

    /**
     * @see com.valsaro.player.net.protocol.BaseProtocol#handleResponse(java.lang.String)
     */
    @Override
    public ServiceLib handleResponse(String response) {
        LogManager.d(TAG, "response " + response);
        ServiceLib playInfo = new ServiceLib();
        try {
            JSONObject serviceLibObject = new JSONObject(response);
            // getJSONObject throws when data is absent, which leads to a null result.
            JSONObject dataObject = serviceLibObject.getJSONObject("data"); //data节点.
            playInfo.setLatestVer(dataObject.optString("latestVer"));
            playInfo.setUpdateTip(dataObject.optString("updateTip"));
            // The JSON key is the lowercase updateurl, unlike the camel-cased setter, so the reply
            // must use exactly that spelling.
            playInfo.setUpdateUrl(dataObject.optString("updateurl"));
            // upgrade reads as 0 when absent.
            playInfo.setUpgrade(dataObject.optInt("upgrade"));
            playInfo.setSoMd5Code(dataObject.optString("soMd5Code"));
        } catch (Exception e) {
            LogManager.d(TAG, "json resolve error" + e.getMessage());
            return null;
        }

        return playInfo;
    }

    /**
     * @return 请求的URL
     * 
     * @see com.valsaro.player.net.protocol.BaseProtocol#makeRequest()
     */
    @Override
    public String makeRequest() {
        // Unlike the other protocols here, partner is a fixed literal rather than
        // Constants.getRealPartner(). sdksver 122, sosver 1 and apkname sdk_so_122 are constants,
        // so the reported versions change only by editing these literals.
        return new StringBuilder(URL).append("?")
                .append("plat=").append(6).append("&")
                .append("poid=").append(16).append("&")
                .append("api_key=").append("YOUR_MOBILE_API_KEY").append("&")
                .append("sver=").append("5.1.40").append("&")
                .append("sysver=").append(formatParamUnder(Build.VERSION.RELEASE)).append("&")
                .append("partner=").append("YOUR_PARTNER_ID").append("&")
                .append("sdksver=").append(122).append("&")
                .append("sosver=").append(1).append("&")
                .append("phone_type=").append(DeviceConstants.getInstance().getDeviceInfomation()).append("&")
                .append("apkname=").append("sdk_so_122").toString();
    }
}
