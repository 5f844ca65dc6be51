/*
 * Holds static configuration for the whole process: the current API environment, passport keys and
 * version strings. setGradleTaskApiEnvironment reads the APP_CHANNEL meta-data at startup and sets
 * API_NOW_ENV. isRelease, isDev and getLogLevel all read API_NOW_ENV.
 */
package com.sohu.kan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sohu.kan.sns_requests.ApiEnvironment;

public final class SnsConfig {

    /**
     * Defaults to ONLINE, so if the channel lookup fails before assignment, the online environment
     * stays in effect.
     */
    public static ApiEnvironment API_NOW_ENV = ApiEnvironment.ONLINE;

    public static final String WEBVIEW_VERSION = "2.4.1";

    public final static String PASSPORT_APPKEY_TEST = "YOUR_PASSPORT_APPKEY_TEST";

    public final static String PASSPORT_APPKEY_RELEASE = "YOUR_PASSPORT_APPKEY_RELEASE";

    public static String PLUGIN_UPDATE_VERSION = "6.0.4";

    public static String jenkinsVersion = "";

    public static String PASSPORT_APP_ID = "YOUR_PASSPORT_APP_ID";

    public static String PASSPORT_APP_KEY = PASSPORT_APPKEY_RELEASE;

    public static String PASSPORT_APP_VS = "1.12.0";

    public static void setGradleTaskApiEnvironment(Context application) {
        try {
            String packageName = application.getPackageName();
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // If the application has no meta-data bundle, the resulting NullPointerException is
            // caught and API_NOW_ENV keeps its previous value.
            String channel = appInfo.metaData.getString("APP_CHANNEL");

            // the "dev" channel from the build selects the test environment
            if ("dev".equals(channel)) {
                API_NOW_ENV = ApiEnvironment.TEST;
            } else {
                API_NOW_ENV = ApiEnvironment.ONLINE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isRelease() {
        return API_NOW_ENV == ApiEnvironment.ONLINE;
    }

    public static boolean isDev(){
        return API_NOW_ENV == ApiEnvironment.TEST;
    }

    /**
     * Each ApiEnvironment carries its own log level; under the default ONLINE, this returns the
     * online level.
     */
    public static int getLogLevel() {
        return API_NOW_ENV.logLevel;
    }

}
