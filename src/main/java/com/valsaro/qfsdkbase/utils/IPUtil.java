/*
 * Looks up the device's public IP from a web service whose reply wraps a JSON object in a script
 * assignment. The first non-blank answer is kept in a static field that getIP returns.
 */
package com.valsaro.qfsdkbase.utils;

import android.text.TextUtils;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;

import org.json.JSONObject;

public class IPUtil {

    private static final String URL_GET_PUBLIC_IP = "http://pv.example/cityjson?ie=utf-8";

    private static final String TAG = IPUtil.class.getSimpleName();

    /**
     * Empty until initIp gets a non-blank answer; after that initIp makes no further requests.
     */
    private static String mIP = "";

    public static void initIp() {
        if (StringUtils.isBlank(mIP)) {
            String ip = getIpNow();
            if (StringUtils.isNotBlank(ip)) {
                mIP = ip;
            }
        }
    }

    public static String getIpNow() {
        // A one-element array lets the anonymous callback store its result in a local. The method
        // returns whatever the callback has written by the time getResponse returns, or "" if it
        // has not run or onFailure was called.
        final String[] ip = {""};
        URLConnectionUtil.getResponse(URL_GET_PUBLIC_IP, new URLConnectionUtil.IOnResponseCallback() {
            @Override
            public void onSuccess(String responseMessage) {
                // var returnCitySN = {"cip": "203.0.113.119", "cid": "000000", "cname": "CITY"};
                if (!TextUtils.isEmpty(responseMessage)) {
                    try {
                        // The object is cut from the first "{" to the first "}" inclusive, so a
                        // reply like var x = {"cip": ...}; yields the object, and optString gives
                        // "" when "cip" is absent. A missing "}" makes endPos 0 and skips parsing;
                        // a "}" before the "{" throws and is logged.
                        int startPos = responseMessage.indexOf("{");
                        int endPos = responseMessage.indexOf("}") + 1;
                        if (startPos >= 0 && endPos > 0) {
                            String jsonString = responseMessage.substring(startPos, endPos);
                            JSONObject jsonObject = new JSONObject(jsonString);
                            ip[0] = jsonObject.optString("cip");
                            LogUtils.e(TAG, "ip====" + ip[0]);
                        }
                    } catch (Exception e) {
                        LogUtils.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
        return ip[0];
    }

    public static final String DEFAULT_IP = "203.0.113.239";

    public static String getIP() {
        return mIP;
    }
}
