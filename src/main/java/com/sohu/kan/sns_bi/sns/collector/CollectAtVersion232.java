/*
 * Decides whether a server response counts as a logical failure and, if it does, submits the url
 * and raw body through NetworkAnalysis. A response is accepted when its status is 100000, when a
 * chat url returns status 200, or when a play-info response from the video play endpoint carries a
 * non-empty m3u8 url or a non-empty first mp4 url. The network-error overloads record nothing: the
 * three-argument form only guards its inputs, and the four-argument form has an empty body.
 */
package com.sohu.kan.sns_bi.sns.collector;

import android.text.TextUtils;

import com.sohu.kan.common.utils.OpStringUtils;
import com.sohu.kan.sns_bi.sns.NetworkAnalysis;
import com.sohu.kan.sns_requests.ApiAddress;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对2.3.2老模式的兼容上报
 */
@Deprecated
public class CollectAtVersion232 {
    /**
     * 服务器返回的逻辑错误，对2.3.2老模式兼容
     */
    public static void recordIfLogicalError(final String url, final String JSON_OBJECT_RESPONSE) {
        // isOK starts false, so a body that fails to parse (JSONException is caught) or that has
        // neither an accepted status nor usable play info is reported as a logic error.
        boolean isOK = false;
        try {
            JSONObject jObject = new JSONObject(JSON_OBJECT_RESPONSE);
            if (jObject != null && jObject.has("status")) {
                // optInt falls back to -1, so a missing or non-numeric status never equals 100000.
                isOK = jObject.optInt("status", -1) == 100000;

                // Chat urls also accept 200; a chat response with status 200 passes, while the
                // same status on any other url is reported.
                if (!isOK && ApiAddress.isChatUrl(url)) {
                    isOK = jObject.optInt("status", -1) == 200;
                }
            }
            //区分视频返回结构
            if (!TextUtils.isEmpty(url) && url.contains("http://api.video.example/v2/video/play.do") && jObject != null && jObject.has("playinfo")) {
                // This block runs even when the status test failed, and it can still turn isOK
                // true; only the first playinfo entry is inspected.
                JSONArray videoArray = jObject.optJSONArray("playinfo");
                if (videoArray != null) {
                    JSONObject jsonObject = videoArray.optJSONObject(0);
                    if (jsonObject != null) {
                        String m3u8PlayUrl = jsonObject.optString("m3u8PlayUrl");
                        JSONArray mp4PlayUrl = jsonObject.optJSONArray("mp4PlayUrl");
                        //两个有一个有值就认为是请求成功
                        if (!TextUtils.isEmpty(m3u8PlayUrl) || (mp4PlayUrl != null && !TextUtils.isEmpty(mp4PlayUrl.optString(0)))) {
                            isOK = true;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!isOK) {
            NetworkAnalysis.builder().setUrl(url).setLogicErrorResponse(JSON_OBJECT_RESPONSE).submit();
        }
    }

    /**
     * 客户端本地的网络错误，对2.3.2老模式兼容
     */
    public static void recordIfNetworkError(final String url, final Exception netErrorResponse,
                                            Map<String, String> actionHeader) {
        // An empty url or a null exception returns early; otherwise the call goes to the
        // four-argument form, which does nothing.
        if (OpStringUtils.isEmpty(url) || netErrorResponse == null)
            return;
        recordIfNetworkError(url, netErrorResponse, actionHeader, false);
    }

    /**
     * 客户端本地的网络错误，对2.3.2老模式兼容（不再上报）
     */
    public static void recordIfNetworkError(final String url, final Exception netErrorResponse,
                                            Map<String, String> actionHeader, final boolean isDown) {
    }
}
