// Stand-in for the China Mobile SSO SDK's AuthHelper (not served by any registry): reports which carrier the SIM belongs to (operatortype 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown).
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthHelper {

    private static AuthHelper instance;

    private AuthHelper() {
    }

    public static synchronized AuthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthHelper();
        }
        return instance;
    }

    public JSONObject getOperatorInfo(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephony == null ? null : telephony.getSimOperator();
        JSONObject info = new JSONObject();
        try {
            info.put("operatortype", operatorType(simOperator));
        } catch (JSONException e) {
            return null;
        }
        return info;
    }

    /** One-tap login is a vendor sign-in service: the masked-phone lookup answers "not available". */
    public void requestPhoneInfo(String appId, String appKey, TokenListener listener) {
        listener.onGetTokenComplete(notAvailable());
    }

    /** One-tap login is a vendor sign-in service: the authorisation answers "not available". */
    public void requestLoginAuth(String appId, String appKey, TokenListener listener) {
        listener.onGetTokenComplete(notAvailable());
    }

    private static JSONObject notAvailable() {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "-1");
            result.put("desc", "China Mobile one-click login service is not available");
        } catch (JSONException e) {
            return null;
        }
        return result;
    }

    /** Maps the SIM's MCC+MNC to the operator type. */
    private static String operatorType(String simOperator) {
        if (simOperator == null) {
            return "0";
        }
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "1";
            case "46001":
            case "46006":
            case "46009":
                return "2";
            case "46003":
            case "46005":
            case "46011":
                return "3";
            default:
                return "0";
        }
    }
}
