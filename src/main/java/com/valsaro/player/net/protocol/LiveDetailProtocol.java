/*
 * Loads the detail of one live TV channel. makeRequest asks for the channel given by the
 * constructor's tvid, and handleResponse turns the reply into a LiveDetail holding time and paging
 * values, a LiveVideo describing the channel and a list of menu items. The channel and menu parts
 * are optional: a missing one leaves an empty LiveVideo or no list instead of failing. Text that
 * is not JSON, or a missing "data" object, yields null.
 */
package com.valsaro.player.net.protocol;

import android.content.Context;

import com.valsaro.player.net.entity.LiveDetail;
import com.valsaro.player.net.entity.LiveVideo;
import com.valsaro.player.util.LogManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播
 */
public class LiveDetailProtocol extends BaseProtocol<LiveDetail> {

    private static final String TAG = "LiveDetailProtocol";

    private static final String URL = "http://api.tv.video.example/tv_live/live/LiveDetail.json?";

    /**
     * Page number sent as the p argument.
     */
    private static final int P = 1;
    private static final int N = 100;

    /**
     * Channel id sent as the tvId query argument.
     */
    private int tvid;

    public LiveDetailProtocol(Context context, int tvid) {
        super(context);
        this.tvid = tvid;
    }

    @Override
    public LiveDetail handleResponse(String response) {
        LogManager.d(TAG, "response " + response);
        LiveDetail detail = new LiveDetail();
        // The LiveVideo is attached even when tvMsg is absent, so callers get an object with unset
        // fields instead of null.
        LiveVideo live = new LiveVideo();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.getJSONObject("data");

            detail.setTime(data.optString("time"));
            detail.setCount(data.optInt("count"));
            detail.setPage(data.optInt("page"));

            JSONObject tvMsg = data.optJSONObject("tvMsg");
            if (tvMsg != null) {
                live.setIcoBigPic(tvMsg.optString("icoBigPic"));
                live.setLiveUrl(tvMsg.optString("liveUrl"));
                live.setLowerUrl(tvMsg.optString("lowerUrl"));
                live.setName(tvMsg.optString("name"));
                live.setNow(tvMsg.optString("now"));
                live.setSoon(tvMsg.optString("soon"));
                live.setTime(tvMsg.optString("time"));
                live.setTvId(tvMsg.optInt("tvId"));
            }
            detail.setVideoLive(live);

            // When menu is absent setLiveDetails is never called, leaving LiveDetail's own
            // default; an empty array instead sets an empty list.
            JSONArray menu = data.optJSONArray("menu");
            ArrayList<LiveDetail.LiveDetailItem> liveDetails = new ArrayList<LiveDetail.LiveDetailItem>();
            if (menu != null) {
                for (int i = 0; i < menu.length(); i++) {
                    // getJSONObject throws on a non-object element, which makes the whole parse
                    // return null.
                    JSONObject menuObj = menu.getJSONObject(i);
                    LiveDetail.LiveDetailItem item = new LiveDetail.LiveDetailItem();
                    item.setId(menuObj.optInt("id"));
                    item.setName(menuObj.optString("name"));
                    item.setStartDate(menuObj.optString("startDate"));
                    liveDetails.add(item);
                }
                detail.setLiveDetails(liveDetails);
            }
            return detail;
        } catch (Exception e) {
            LogManager.d(TAG, "json resolve error" + e.getMessage());
            return null;
        }
    }

    @Override
    public void handleError(int errorCode) {

    }

    @Override
    public String makeRequest() {
        // Example: tvid 5 gives "...LiveDetail.json?api_key=…&tvId=5&plat=6&p=1&n=20".
        String url = URL + "api_key=" + "YOUR_API_KEY" + "&" + "tvId=" + tvid + "&" + "plat="
                + "6" + "&" + "p=" + P + "&" + "n=" + 20;

        return url;
    }

}
