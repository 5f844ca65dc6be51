/*
 * Builds DaylilyRequest objects for a domain list, screen message history and edu chat history,
 * each created with method code 0. The domain and screen history requests put base parameters from
 * RequestBase into a key-sorted TreeMap, then pass it to UrlUtil to build a signed URL. The edu
 * request instead appends the room id to a fixed query string. init stores a Context in a static
 * field.
 */
package com.valsaro.qfsdkpomelo.net;

import android.content.Context;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.daylily.http.DaylilyRequest;
import com.valsaro.qfsdkbase.net.RequestBase;
import com.valsaro.qfsdkbase.utils.UrlUtil;

import java.util.TreeMap;

/**
 * 请求工厂类
 */
public class RequestFactory {

    // edu聊天记录请求地址
    private static final String URL_EDU_MESSAGE_LIST = "http://edu.video-host.example/chat-history/getChatHistory.do?chatCount=10&roomId=";

    // 获取域名列表地址
    private static final String URL_HOST_LIST = "https://mbl.video-host.example/audience/chat/getDomain.union.do";

    // 获取屏幕历史消息列表
    private static final String URL_MESSAGE_LIST = "https://mbl.video-host.example/audience/chat/getScreenHistory.video";

    private static Context mContext = null;

    /**
     * 获取域名列表
     *
     * @param cookStr 请求附带的Cookie，为空时不添加
     */
    public static DaylilyRequest getHostDomainRequest(String cookStr) {
        // The map starts empty, so only the base parameters go into the signed URL.
        TreeMap<String, String> params = new TreeMap<String, String>();
        RequestBase.appendBaseParams(params);

        String address = UrlUtil.buildCommonSignUrl(URL_HOST_LIST, params);

        DaylilyRequest request = new DaylilyRequest(address, 0);
        // A null or blank cookie string means no Cookie header is added.
        if (StringUtils.isNotBlank(cookStr)) {
            request.addHeaderParam("Cookie", cookStr);
        }
        return request;
    }

    /**
     * 获取历史消息
     *
     * @param params 请求参数，会追加基础参数
     */
    public static DaylilyRequest getHistoryMessageRequest(TreeMap<String, String> params) {
        // The caller's map is changed in place, so afterwards it also holds the base parameters.
        RequestBase.appendBaseParams(params);

        String address = UrlUtil.buildCommonSignUrl(URL_MESSAGE_LIST, params);
        DaylilyRequest request = new DaylilyRequest(address, 0);

        return request;
    }

    /**
     * 获取edu历史消息
     *
     * @param roomId 房间id
     */
    public static DaylilyRequest getEduHistoryMessageRequest(String roomId) {
        StringBuffer strBuf = new StringBuffer(URL_EDU_MESSAGE_LIST);
        // The room id is appended as given, so a null id adds the text "null".
        strBuf.append(roomId);
        DaylilyRequest request = new DaylilyRequest(strBuf.toString(), 0);
        return request;
    }

    public static void init(Context context) {
        // Each call replaces any Context stored before.
        mContext = context;
    }

}
