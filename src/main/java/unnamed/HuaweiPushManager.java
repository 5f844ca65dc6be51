/*
 * Obtains a push token from Huawei Mobile Services and hands it, with a result code, to the app's
 * registered PushTokenCallback. init starts requestTokenAsync, which on a background executor
 * collects package, appId, HMS Core version and availability into an AppInfo, logs them, calls
 * HmsInstanceId.getToken, and routes every reported outcome through dispatchTokenWithCode. That
 * method caches new non-empty tokens in RomState, drops repeats of the cached one, and forwards
 * the rest to the callback. The message helpers only turn numeric codes into log text.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.constant.ErrorEnum;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;

/**
 * 华为Push管理类
 *
 */
public abstract class HuaweiPushManager {

    private final static String TAG = "HuaweiPushManager";

    /**
     * Synchronized so concurrent deliveries cannot both pass the unchanged-token check; an empty
     * token skips caching and comparison, so failures always reach the callback, while a non-empty
     * token equal to the cached one returns first. Codes sent from this class: 0 success, -1
     * unexpected exception, -2 missing appId, or the HMS status code.
     */
    public static synchronized void dispatchTokenWithCode(String token, int errorCode) {
        RomState.pushType = 2;
        if (!TextUtils.isEmpty(token)) {
            if (TextUtils.equals(token, RomState.getToken())) {
                Logger2.info(TAG, "dispatchToken skipped: token unchanged");
                return;
            }
            RomState.saveToken(token);
        }
        PushTokenCallback callback = AppGlobals.appConfig;
        if (callback != null) {
            callback.onTokenResult(token, errorCode);
        }
    }

    /**
     * 华为Push初始化
     */
    public static void init() {
        Logger2.info(TAG, "init huawei push");
        requestTokenAsync();
    }

    /**
     * Filled only by collectAppInfo and read for logging and for the appId passed to getToken.
     */
    private static final class AppInfo {
        private String packageName;
        private int availability;
        private String rawMetaData;
        private String appId;
        private String hmsCoreVersion;
    }

    /**
     * Codes other than 0, 1, 2, 3, 9 and 13 map to UNKNOWN_HMS_AVAILABILITY; the text is used only
     * in log lines.
     */
    public static String getAvailabilityMessage(int availability) {
        switch (availability) {
            case 0:
                return "SUCCESS";
            case 1:
                return "SERVICE_MISSING: device missing HMS Core";
            case 2:
                return "SERVICE_VERSION_UPDATE_REQUIRED: update HMS Core";
            case 3:
                return "SERVICE_DISABLED: HMS Core disabled";
            case 9:
                return "SERVICE_INVALID: HMS Core invalid or unsupported on this device";
            case 13:
                return "CANCELED or interrupted check result: HMS Core check did not return success, but token request can still be attempted";
            default:
                return "UNKNOWN_HMS_AVAILABILITY";
        }
    }

    /**
     * Checks run in order and the first match wins; unmatched codes fall back to a generic
     * configuration hint.
     */
    public static String getApiErrorMessage(int errorCode) {
        if (errorCode == ErrorEnum.ERROR_NO_RIGHT.getExternalCode()) {
            return "no right: usually package name, SHA-256 certificate, or Push Kit permission not configured in AGC";
        }
        if (errorCode == 907122037) {
            return "get token error: often caused by wrong appId, package name mismatch, or HMS Core environment issue";
        }
        if (errorCode == ErrorEnum.ERROR_PUSH_ARGUMENTS_INVALID.getExternalCode()) {
            return "arguments invalid: appId empty/invalid or token scope incorrect";
        }
        if (errorCode == ErrorEnum.ERROR_PUSH_CLIENT_API_INVALID.getExternalCode()) {
            return "client api invalid: HMS Core too old, unavailable, or API mismatch";
        }
        return "unknown api exception, check AGC appId/package/signature and HMS Core status";
    }

    /**
     * A NameNotFoundException from looking up the app's own package escapes to the caller, while a
     * missing HMS Core package only records not_installed.
     */
    public static AppInfo collectAppInfo() throws PackageManager.NameNotFoundException {
        AppInfo info = new AppInfo();
        info.packageName = AppGlobals.application.getPackageName();
        info.availability = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(AppGlobals.application);
        Bundle metaData = AppGlobals.application.getPackageManager()
                .getApplicationInfo(info.packageName, PackageManager.GET_META_DATA).metaData;
        // No meta-data bundle leaves both appId fields empty, which requestTokenAsync reports as
        // code -2.
        if (metaData == null) {
            info.rawMetaData = "";
            info.appId = "";
        } else {
            info.rawMetaData = metaData.getString("com.huawei.hms.client.appid", "");
            // Strips an optional prefix: a stored value of appid=12345 yields appId 12345, and a
            // bare 12345 is used unchanged.
            if (info.rawMetaData.startsWith("appid=")) {
                info.appId = info.rawMetaData.substring("appid=".length());
            } else {
                info.appId = info.rawMetaData;
            }
        }

        try {
            PackageInfo packageInfo = AppGlobals.application.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            info.hmsCoreVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            info.hmsCoreVersion = "not_installed";
        }

        return info;
    }

    public static void logEnvironment(AppInfo info) {
        Logger2.info(TAG, "HMS environment, package=" + info.packageName
                + ", appId=" + info.appId
                + ", rawMeta=" + info.rawMetaData
                + ", hmsCoreVersion=" + info.hmsCoreVersion
                + ", availability=" + info.availability
                + "(" + getAvailabilityMessage(info.availability) + ")");
    }

    public static void dispatchTokenOk(String token) {
        dispatchTokenWithCode(token, 0);
    }

    public static void requestTokenAsync() {
        // Returns without invoking the callback, so no result is reported in this case.
        if (AppGlobals.application == null) {
            Logger2.warn(TAG, "requestTokenAsync skipped: app context is null");
            return;
        }
        // Runs off the calling thread because gathering package info and getToken block.
        ThreadPoolManager.getInstance().getNetExecutor().execute(() -> {
            try {
                AppInfo appInfo = collectAppInfo();
                logEnvironment(appInfo);

                if (appInfo.availability != 0) {
                    Logger2.warn(TAG, "HMS Core availability check is not SUCCESS, continue getToken anyway, reason="
                            + getAvailabilityMessage(appInfo.availability));
                }
                if (TextUtils.isEmpty(appInfo.appId)) {
                    Logger2.error(TAG, "requestTokenAsync failed: appId is empty, package="
                            + appInfo.packageName + ", rawMeta=" + appInfo.rawMetaData);
                    dispatchTokenWithCode("", -2);
                    return;
                }
                HmsInstanceId instanceId = HmsInstanceId.getInstance(AppGlobals.application);
                String token = instanceId.getToken(appInfo.appId, "HCM");
                if (TextUtils.isEmpty(token)) {
                    // 接口可能同步返回空token，后续由onNewToken回调处理
                    Logger2.info(TAG, "token is empty, waiting for onNewToken callback, package="
                            + appInfo.packageName + ", appId=" + appInfo.appId);
                    return;
                }
                Logger2.info(TAG, "getToken success, package=" + appInfo.packageName
                        + ", appId=" + appInfo.appId + ", tokenLength=" + token.length());
                dispatchTokenOk(token);
            } catch (ApiException e) {
                Logger2.exception(TAG, "getToken failed, code=" + e.getStatusCode()
                        + ", reason=" + getApiErrorMessage(e.getStatusCode()), e);
                // The HMS status code is forwarded as the error code with an empty token.
                dispatchTokenWithCode("", e.getStatusCode());
            } catch (Exception e) {
                Logger2.exception(TAG, "getToken failed", e);
                // Anything else, including a NameNotFoundException from collectAppInfo, reports
                // -1.
                dispatchTokenWithCode("", -1);
            }
        });
    }
}
