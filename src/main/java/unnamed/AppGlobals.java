/*
 * Static holder for app-wide values: the Application, user token, device id, version, channel and
 * appConfig.
 */
package unnamed;

import android.app.Application;

public abstract class AppGlobals {
    public static Application application;
    public static String userToken;
    public static String deviceId;
    public static String appVersion;
    public static String appChannel;
    public static PushTokenCallback appConfig;
}
