/*
 * Chooses a BrowserView by API level: Android 15 (VANILLA_ICE_CREAM) or newer gets BrowserWebView.
 * Older systems, or a null context, get X5BrowserView.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public abstract class VersionAdaptiveFactory {

    /**
     * 判断是否使用新版API（Android 15及以上）
     */
    public static boolean isNewApi(Context context) {
        if (context == null) return false;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    /**
     * 根据系统版本创建合适的BrowserView实现
     */
    public static BrowserView create(Context context) {
        if (isNewApi(context)) {
            return new BrowserWebView(context);
        } else {
            return new X5BrowserView(context);
        }
    }

}
