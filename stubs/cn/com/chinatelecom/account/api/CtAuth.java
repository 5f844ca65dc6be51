// Stand-in for the China Telecom account SDK's CtAuth (not served by any registry): one-click login is a vendor sign-in service, so pre-login answers with a failed result ("service not available").
package cn.com.chinatelecom.account.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class CtAuth {

    private static final String TAG = "CtAuth";
    private static final int RESULT_SERVICE_NOT_AVAILABLE = -1;
    private static final CtAuth INSTANCE = new CtAuth();

    private TraceLogger logger;

    private CtAuth() {
    }

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, TraceLogger logger) {
        this.logger = logger;
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        String message = "China Telecom one-click login service is not available";
        if (logger != null) {
            logger.info(TAG, "requestPreLogin: " + message);
        }
        if (listener != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("result", RESULT_SERVICE_NOT_AVAILABLE);
                result.put("msg", message);
            } catch (JSONException e) {
                // put with a String key and plain values cannot fail.
            }
            listener.onResult(result.toString());
        }
    }
}
