/*
 * Fetches the service-reminder notification settings. makeRequest builds the URL with platform,
 * partner, device and area arguments and adv_type 4, and handleResponse reads the first element of
 * the reply's "data.columns" array into a NotificationDetail with separate install and play
 * variants of picture, icon, title and content.
 */
package com.valsaro.player.net.protocol;

import android.content.Context;
import android.os.Build;

import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;
import com.valsaro.player.net.entity.NotificationDetail;
import com.valsaro.player.util.LogManager;

import org.json.JSONObject;

/**
 * 服务提醒
 */
public class NotificationProtocol extends BaseProtocol<NotificationDetail> {

    private static final String TAG = "NotificationProtocol";

    private static final String URL = "http://api.tv.video.example/v4/mobile/adv.json";
    private static final String TEST_URL = "http://dev.app.yule.video.example/v4/mobile/adv.json";

    public NotificationProtocol(Context context) {
        super(context);
    }

    @Override
    public NotificationDetail handleResponse(String response) {
        LogManager.d(TAG, "response: " + response);
        try {
            // A missing data object, a missing or empty columns array or a non-object first
            // element all throw here and end in the catch, which prints the stack trace and
            // returns null.
            NotificationDetail data = new NotificationDetail();
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            // Only index 0 is read; any further elements of columns are ignored.
            JSONObject nObj = dataObj.optJSONArray("columns").getJSONObject(0);

            // The install picture comes from "value" and the play picture from "adv_url_play", so
            // the two variants do not share a key pattern.
            data.setPic_install_url(nObj.optString("value"));
            data.setPic_play_url(nObj.optString("adv_url_play"));
            data.setAid(nObj.optLong("aid"));
            data.setIcon_install_url(nObj.optString("pic_title"));
            data.setIcon_play_url(nObj.optString("pic_title_play"));
            data.setTitle_install(nObj.optString("notice_title"));
            data.setTitle_play(nObj.optString("notice_title_play"));
            data.setContent_install(nObj.optString("notice_content"));
            data.setContent_play(nObj.optString("notice_content_play"));
            // put_hour is stored as the notify time and becomes 0 when missing.
            data.setNotify_time(nObj.optInt("put_hour"));

            return data;
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.e(TAG, "exception: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void handleError(int errorCode) {

    }

    @Override
    public String makeRequest() {
        // adv_time is appended with no value, so the URL ends in "adv_time=".
        String url = URL + "?plat=6&poid=16&api_key=YOUR_API_KEY&sver=5.1.40&sysver="
                + formatParamUnder(Build.VERSION.RELEASE) + "&partner="
                + Constants.getRealPartner() + "&adv_type=4" + "&phone_type="
                + DeviceConstants.getInstance().getDeviceInfomation() + "&areacode="
                + DeviceConstants.getInstance().getAreaCode() + "&adv_time=";
        LogManager.d(TAG, "url:" + url);
        return url;
    }

}
