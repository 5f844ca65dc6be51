/*
 * Turns the result returned from the authorization flow into calls on the listener that
 * AuthManager holds under 11101. onResult reads a result code from the intent. On RESULT_OK it
 * checks the attached bundle with isAuthDataValid and, if the bundle is valid, sends it back to
 * AuthManager.startAuth as an action_login intent. On RESULT_CANCELED it reports a cancel. Any
 * other code, or a missing intent or bundle, ends in onError with code -6.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 鉴权插件回调Handler
 */
public class AuthResultHandler implements IntentCallback {
    /**
     * 检验鉴权返回的bundle数据是否有效
     *
     * @param data bundle数据
     * @return true: 有效; false: 无效
     */
    public static boolean isAuthDataValid(Bundle data) {
        // A null bundle, malformed JSON or any other exception is caught below, logged, and ends
        // in the false return.
        try {
            String infoJson = data.getString("key_response");
            if (!TextUtils.isEmpty(infoJson)) {
                JSONObject jsonObject = new JSONObject(infoJson);
                String openId = jsonObject.optString("openid");
                String accessToken = jsonObject.optString("access_token");

                // optLong returns 0 when proxy_expires_in is absent or cannot be read as a number,
                // so the check below treats 0 as missing.
                String proxyCode = jsonObject.optString("proxy_code");
                long proxyExpire = jsonObject.optLong("proxy_expires_in");
                // Either form of credential is enough: a non-empty openid with a non-empty
                // access_token, or a non-empty proxy_code with a non-zero expiry. For example,
                // openid "a" with an empty token still passes if proxy_code is "p" and the expiry
                // is 7200.
                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                    SdkLogger.info("AuthActionHandler", "--checkAuthJsonDataValid--openid and token not empty, setResult ACTIVITY_OK");
                    return true;
                } else if (!TextUtils.isEmpty(proxyCode) && proxyExpire != 0) {
                    SdkLogger.info("AuthActionHandler", "--checkAuthJsonDataValid--proxy_code and proxy_expires_in are valid");
                    return true;
                } else {
                    SdkLogger.warn("AuthActionHandler", "--checkAuthJsonDataValid--openid or token is empty, setResult ACTIVITY_CANCEL");
                    return false;
                }
            }
        } catch (Exception e) {
            SdkLogger.fatal("AuthActionHandler", "--checkAuthJsonDataValid--parse response failed");
            SdkLogger.fatalWithThrowable("AuthActionHandler", "--checkAuthJsonDataValid--parse response exception", e);
        }
        // This line is reached for an empty or absent key_response as well as after an exception.
        return false;
    }

    @Override
    public void onResult(Intent data, Bundle extras) {
        // The listener is looked up before the intent is checked, so with no listener the result
        // is dropped and no callback fires.
        AuthListener listener = AuthManager.getInstance().getListener(11101);
        if(listener == null) {
            SdkLogger.fatal("AuthActionHandler", "handleActionAuth listener is null");
            return;
        }

        if (data == null) {
            SdkLogger.fatal("AuthActionHandler", "handleActionAuth intent null");
            listener.onError(new AuthError(-6, "无法解析回调数据：intent数据为空", "无法解析回调数据：intent数据为空"));
            return;
        }

        // MIN_VALUE is the fallback when the extra is absent, so a missing code lands in the
        // default error branch.
        int resultCode = data.getIntExtra("key_auth_result_code", Integer.MIN_VALUE);
        SdkLogger.info("AuthActionHandler", "handleActionAuth resultCode: " + resultCode);
        switch (resultCode) {
            case Activity.RESULT_OK:
                Bundle resultData = data.getBundleExtra("key_auth_result_data");
                if (resultData == null) {
                    SdkLogger.fatal("AuthActionHandler", "handleActionAuth resultOk but data is null");
                    listener.onError(new AuthError(-6, "无法解析回调数据：data为空", "无法解析回调数据：data为空"));
                    return;
                }

                if (!isAuthDataValid(resultData)) {
                    SdkLogger.fatal("AuthActionHandler", "handleActionAuth resultOk but data is invalid");
                    listener.onError(new AuthError(-6, "无法解析回调数据：data解析异常", "无法解析回调数据：data解析异常"));
                    return;
                }

                // No listener callback fires here on success. The validated extras and the same
                // listener go to startAuth with key_action set to action_login, so any further
                // callback comes from there.
                Intent loginIntent = new Intent();
                loginIntent.putExtra("key_action", "action_login");
                loginIntent.putExtras(resultData);
                AuthManager.getInstance().startAuth(loginIntent, listener);
                return;
            case Activity.RESULT_CANCELED:
                listener.onCancel();
                return;
            default:
                listener.onError(new AuthError(-6, "无法解析回调数据：resultCode=" + resultCode, "无法解析回调数据：resultCode=" + resultCode));
        }
    }
}
