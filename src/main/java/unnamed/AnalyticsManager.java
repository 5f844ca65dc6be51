/*
 * Routes analytics calls through one shared SDK object. A static block builds and configures it
 * when the class loads, and the singleton from getInstance only forwards each call to it. Because
 * sdk is static, every instance and caller share its configuration and state.
 */
package unnamed;

import android.content.Context;

import java.util.Properties;

/**
 * 事件打点接口类
 */
public class AnalyticsManager {

    /**
     * Volatile, so double-checked locking in getInstance never gives another thread a partly built
     * object.
     */
    public volatile static AnalyticsManager instance;

    public static AnalyticsSdk sdk;
    static {
        (sdk = new AnalyticsSdk()).configure("YOUR_APP_ID", "https://kycwa.tencentcloudapi.com/rcrm-codcs/mob-data-collect");
    }


    public static AnalyticsManager getInstance() {
        // The first check skips locking once the instance exists.
        if (null == instance) {
            synchronized (AnalyticsManager.class) {
                // The second check, inside the lock, stops two threads that both passed the first
                // check from each creating an instance.
                if (null == instance) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化SDK
     */
    public boolean initSdk(Context context, ShareConfig config) {
        return sdk.initSdk(context, config);
    }

    /**
     * 传递事件
     *
     * @param context   上下文
     * @param event     事件ID
     * @param label     事件参数
     * @param aryCustom 自定义事件参数
     */
    public void onEvent(Context context, String event, String label, Properties aryCustom) {
        sdk.onEvent(context, event, label, aryCustom);
    }

    public void onEventWithProperties(Context context, String event, String label, Properties aryCustom) {
        sdk.onEventWithProperties(context, event, label, aryCustom);
    }

    public void setUserProperty(String key, String value) {
        sdk.setUserProperty(key, value);
    }

    public void setDebugMode(boolean enable) {
        sdk.setDebugMode(enable);
    }

}
