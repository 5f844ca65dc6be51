/*
 * Static facade over the SdkManager singleton: each method passes its arguments to getInstance()
 * and returns the result, so callers never hold an instance.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public abstract class AppSettingsHelper {
    public static String getSdkToken(Context context) {
        return SdkManager.getInstance().getToken(context);
    }

    public static void setEnabled(Context context, boolean enabled) {
        SdkManager.getInstance().setEnabled(context, enabled);
    }

    public static boolean isEnabled(Context context) {
        return SdkManager.getInstance().isEnabled(context);
    }

    /**
     * Sends a request with no body by passing null to sendRequestWithBody; the callback receives
     * the outcome.
     */
    public static void sendRequest(Context context, String requestMethod, String requestURI, InitCallback callback) {
        sendRequestWithBody(context, requestMethod, requestURI, null, callback);
    }

    public static void sendRequestWithBody(Context context, String requestMethod, String requestURI, JSONObject requestBody, InitCallback callback) {
        SdkManager.getInstance().sendRequestWithBody(context, requestMethod, requestURI, requestBody, callback);
    }
}
