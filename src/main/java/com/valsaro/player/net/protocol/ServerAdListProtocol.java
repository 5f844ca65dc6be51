/*
 * Fetches the server-side ad list for one ad type and parses it into ServerAdListData. The ad type
 * given to the constructor is the only per-request value. makeRequest combines it with fixed
 * platform values, the OS release, the partner, and device details read from DeviceConstants.
 * handleResponse requires a data node holding a columns array and builds one ServerAdDetail per
 * column. It returns null when either node is missing or the body is not JSON.
 */
package com.valsaro.player.net.protocol;

import android.content.Context;
import android.os.Build;

import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;
import com.valsaro.player.net.entity.ServerAdDetail;
import com.valsaro.player.net.entity.ServerAdListData;
import com.valsaro.player.util.LogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务端下发广告的协议类.
 * 
 */
public class ServerAdListProtocol extends BaseProtocol<ServerAdListData> {

    /**URL of test, for debug*/
    private static final String TEST_URL = "http://dev.app.yule.video.example/v4/mobile/adv.json";

    /**URL of real*/
    private static final String URL = "http://api.tv.video.example/v4/mobile/adv.json";

    private static final String TAG = "ServerAdListProtocol";

    /** 广告类型 */
    private int serverAdType;

    public ServerAdListProtocol(Context context, int serverAdType) {
        super(context);
        // Sent as the adv_type query value.
        this.serverAdType = serverAdType;
    }

    /**
     * @see com.valsaro.player.net.protocol.BaseProtocol#handleError(int)
     */
    @Override
    public void handleError(int errorCode) {
        // Nothing..
    }

    /**
     * @see com.valsaro.player.net.protocol.BaseProtocol#handleResponse(java.lang.String)
     */
    @Override
    public ServerAdListData handleResponse(String response) {
        LogManager.d(TAG, "response " + response);
        ServerAdListData playInfo = new ServerAdListData();
        try {
            JSONObject serverAdListObject = new JSONObject(response);
            // 获取data节点
            JSONObject dataNode = serverAdListObject.getJSONObject("data");
            // optInt gives 0 when count is absent. The count is copied as sent and is not checked
            // against the number of columns.
            playInfo.setCount(dataNode.optInt("count"));

            // 获取相关联的columns节点
            JSONArray columnsArray = dataNode.getJSONArray("columns");
            List<ServerAdDetail> adList = new ArrayList<ServerAdDetail>();
            JSONObject itemNode = null;
            // An empty columns array yields an empty ad list. A non-object element makes
            // getJSONObject throw and the whole result becomes null.
            for (int i = 0; i < columnsArray.length(); i++) {
                itemNode = columnsArray.getJSONObject(i);
                ServerAdDetail item = new ServerAdDetail();
                // Missing numeric fields read as 0 and missing text fields as empty strings.
                item.setAdv_time(itemNode.optInt("adv_time"));
                item.setAdv_type(itemNode.optInt("adv_type"));
                item.setEvent_type(itemNode.optInt("event_type"));
                item.setEvent_url(itemNode.optString("event_url"));
                item.setAid(itemNode.optString("aid"));
                item.setValue(itemNode.optString("value"));
                item.setAdv_url_play(itemNode.optString("adv_url_play"));
                adList.add(item);
            }
            playInfo.setAds(adList);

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
        String url = null;

        // Device information and area code are read from the DeviceConstants instance each time
        // this runs. All values are appended without URL encoding.
        url = new StringBuilder(URL).append("?")
                .append("plat=").append(6).append("&")
                .append("poid=").append(16).append("&")
                .append("api_key=").append("YOUR_MOBILE_API_KEY").append("&")
                .append("sver=").append("5.1.40").append("&")
                .append("sysver=").append(formatParamUnder(Build.VERSION.RELEASE)).append("&")
                .append("partner=").append(Constants.getRealPartner()).append("&")
                .append("adv_type=").append(this.serverAdType).append("&")
                .append("phone_type=").append(DeviceConstants.getInstance().getDeviceInfomation()).append("&")
                .append("areacode=").append(DeviceConstants.getInstance().getAreaCode()).append("&")
                .append("adv_time=")
                .toString();
        return url;
    }
}
