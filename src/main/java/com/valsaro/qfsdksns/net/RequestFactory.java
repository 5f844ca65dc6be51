/*
 * Builds signed request URLs for two endpoints. Each method collects its query parameters in a
 * TreeMap, so they stay sorted by key, and lets RequestBase add the shared base parameters. It
 * then hands the map and a fixed endpoint to a UrlUtil signing helper: the common one for room
 * info, the uid one for login.
 */
package com.valsaro.qfsdksns.net;

import android.text.TextUtils;

import com.valsaro.qfsdkbase.net.RequestBase;
import com.valsaro.qfsdkbase.utils.BuildConstant;
import com.valsaro.qfsdkbase.utils.UrlUtil;

import java.util.TreeMap;

public class RequestFactory {

    private static final String URL_PLAY_BASE_V2 = "https://mbl.56.com/play/v2/";

    private static final String URL_GET_ROOM_INFO_V2 = URL_PLAY_BASE_V2 + "getRoomInfo.video.android";

    private static final String URL_LOGIN_QIANFAN_V2 = "https://sso.56.com/outer/login_v2.do?";

    public static String getRoomInfoRequest(String roomId) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        // The caller supplies only the room id; every other parameter comes from the base
        // parameters.
        treeMap.put("roomId", roomId);
        RequestBase.appendBaseParams(treeMap);

        String url = UrlUtil.buildCommonSignUrl(URL_GET_ROOM_INFO_V2, treeMap);

        return url;
    }

    public static String getUrlLoginQianfanV2(String pp, String token, String ip, String gid,
            String appid, String appvs, String ua) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("appid", appid);
        treeMap.put("pp", pp);
        treeMap.put("token", token);

        // The partner constant becomes a string by concatenation with an empty string.
        treeMap.put("channelId", BuildConstant.QFSDK_PARTNER + "");
        // rip and gid are optional: a null or empty value leaves the key out rather than sending
        // it empty.
        if (!TextUtils.isEmpty(ip)) {
            treeMap.put("rip", ip);
        }
        if (!TextUtils.isEmpty(gid)) {
            treeMap.put("gid", gid);
        }

        treeMap.put("appvs", appvs);
        treeMap.put("ua", ua);
        RequestBase.appendBaseParams(treeMap);

        return UrlUtil.buildUidSignUrl(URL_LOGIN_QIANFAN_V2, treeMap);
    }
}
