/*
 * Colors a window's status and navigation bars and picks light or dark bar icons so they stay
 * readable. applySystemBarColors takes the bar colors from the theme, or uses transparent when
 * default colors are requested, and sets them on the window. It then chooses each icon shade from
 * the resolved color, falling back to the caller's color or the theme background when the bar is
 * transparent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public abstract class WindowBarColorUtil {
    /**
     * The flag goes straight to setLightStatusBars, where true asks for dark icons.
     */
    public static void setStatusBarIconsDark(Window window, boolean dark) {
        WindowInsetsHelper.getInsetsController(window, window.getDecorView()).setLightStatusBars(dark);
    }

    public static void setNavigationBarIconsDark(Window window, boolean dark) {
        WindowInsetsHelper.getInsetsController(window, window.getDecorView()).setLightNavigationBars(dark);
    }

    public static void applySystemBarColors(
            Window window,
            boolean useDefaultSystemBarColors,
            @Nullable @ColorInt Integer statusBarColor,
            @Nullable @ColorInt Integer navigationBarColor) {

        // A null or 0 color counts as missing, so fully transparent black can't be passed
        // explicitly. Missing colors take the theme background, or black if it can't be resolved.
        // These substitutes only feed the icon decision and are never set on the window.
        boolean statusColorMissing = (statusBarColor == null) || (statusBarColor == 0);
        boolean navigationColorMissing = (navigationBarColor == null) || (navigationBarColor == 0);
        if (statusColorMissing || navigationColorMissing) {
            @ColorInt int defaultColor = ThemeColors.resolveColor(window.getContext(), android.R.attr.colorBackground, Color.BLACK);
            if (statusColorMissing) {
                statusBarColor = defaultColor;
            }
            if (navigationColorMissing) {
                navigationBarColor = defaultColor;
            }
        }

        // With default colors the decor is told not to fit system windows; otherwise it fits them.
        WindowInsetsHelper.setDecorFitsSystemWindows(window, !useDefaultSystemBarColors);

        @ColorInt int resolvedStatusBarColor = getStatusBarColor(window.getContext(), useDefaultSystemBarColors);
        @ColorInt int resolvedNavigationColor = getNavigationBarColor(window.getContext(), useDefaultSystemBarColors);

        window.setStatusBarColor(resolvedStatusBarColor);
        window.setNavigationBarColor(resolvedNavigationColor);

        // Example: a resolved status color of 0 with a light caller color gives dark icons, while
        // an opaque dark theme color gives light icons whatever the caller passed.
        boolean statusIconsDark = shouldUseDarkIcons(resolvedStatusBarColor, ThemeColors.isLight(statusBarColor));
        setStatusBarIconsDark(window, statusIconsDark);

        boolean navigationIconsDark = shouldUseDarkIcons(resolvedNavigationColor, ThemeColors.isLight(navigationBarColor));
        setNavigationBarIconsDark(window, navigationIconsDark);
    }

    @ColorInt
    public static int getStatusBarColor(Context context, boolean useDefaultSystemBarColors) {
        // Returns 0 so the status bar stays transparent while default colors are in use.
        if (useDefaultSystemBarColors) {
            return 0;
        }
        return ThemeColors.resolveColor(context, android.R.attr.statusBarColor, Color.BLACK);
    }

    @ColorInt
    public static int getNavigationBarColor(Context context, boolean useDefaultSystemBarColors) {
        if (useDefaultSystemBarColors) {
            // Before O_MR1 the theme navigation color is returned with alpha applied instead of 0;
            // unless that result is 0, the icon shade then follows its own lightness alone.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                @ColorInt int defaultColor = ThemeColors.resolveColor(context, android.R.attr.navigationBarColor, Color.BLACK);
                return ColorAlpha.withAlpha(defaultColor, 128); // Apply 50% alpha to default color
            } else {
                return 0;
            }
        } else {
            return ThemeColors.resolveColor(context, android.R.attr.navigationBarColor, Color.BLACK);
        }
    }

    /**
     * Dark icons are chosen when the color is light, or when it is exactly 0 and the fallback is
     * light; any nonzero color ignores the fallback.
     */
    public static boolean shouldUseDarkIcons(@ColorInt int color, boolean fallbackDarkIconColor) {
        return ThemeColors.isLight(color)
                || ((color == 0) && fallbackDarkIconColor);
    }
}
