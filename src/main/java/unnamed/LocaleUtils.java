/*
 * Exposes an empty root locale and a layout-direction lookup that delegates through a nested
 * holder to TextUtils.getLayoutDirectionFromLocale.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

public abstract class LocaleUtils {

    /**
     * 语言和国家均为空的Locale。
     */
    public static final Locale ROOT_LOCALE = new Locale("", "");

    /**
     * 返回给定语区的布局方向。
     */
    public static int getLayoutDirection(Locale locale) {
        // Forwards straight to the nested helper, so results match TextUtils for the same locale.
        return LayoutDirectionApi17.getLayoutDirection(locale);
    }

    /**
     * 通过{@link TextUtils#getLayoutDirectionFromLocale}获取布局方向。
     */
    public abstract static class LayoutDirectionApi17 {
        public static int getLayoutDirection(Locale locale) {
            return TextUtils.getLayoutDirectionFromLocale(locale);
        }
    }
}
