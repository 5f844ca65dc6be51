/*
 * Screen measurements and status bar styling: dp and pixel conversion, framework bar heights, view
 * positions, and the status bar colour. The colour is set through the standard window flags, or on
 * MIUI through its reflected setExtraFlags, which setImmersiveStatusBar tries first. The night
 * skin in Global.skin forces light status bar icons in both paths.
 */
package com.sohu.kan.common.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 屏幕尺寸、单位换算与状态栏
 */
public class ScreenUtils {

    public static int dp2Px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10.2 dp at density 3 is 30.6, which gives 31.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2Dp(Context context, float px) {
        // The inverse, rounded the same way: 31 px at density 3 gives 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        // Looks the dimension up by name in the framework's package, and returns 0 when the name
        // is not there.
        int resId = context.getResources().getIdentifier(name, "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Height of the whole display, system bars included.
     */
    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // Without the window service it falls back to the metrics height, which may leave out
            // the system bars.
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    /**
     * Height left under the status bar, which the empty row of the set-up-relation list fills.
     */
    public static int getsetNewRelationEmptyViewHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels - getStatusBarHeight(context);
    }

    /**
     * The view's bounds in screen coordinates.
     */
    public static Rect getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Colours the status bar like the page from minSdk on: dark text on white by day (when
     * lightStatusBar), light text on the night background otherwise.
     */
    public static void setImmersiveStatusBar(Activity activity, boolean lightStatusBar, int minSdk) {
        // When MIUI accepts its own flag, the standard flags below are not set at all. That path
        // picks the icon colour from the skin alone, not from lightStatusBar.
        if (Build.VERSION.SDK_INT < minSdk || MIUISetImmersiveStatusBar(activity)) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag must be cleared and the bar background drawn by the window, or the
        // status bar colour and the light flag do not take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (lightStatusBar && Global.skin != ThemeUtility.Theme_Night) {
            // setSystemUiVisibility replaces all the flags, so either branch also clears any flag
            // set earlier, such as a fullscreen layout.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Lets the page draw under a transparent status bar.
     */
    public static void setStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Here the flags are added to the current ones, so the page lays out behind the status bar
        // and keeps any earlier flags.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Sets the status bar text colour through MIUI's setExtraFlags; false when the system is not
     * MIUI.
     */
    public static boolean MIUISetImmersiveStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        try {
            // On other systems this class is missing, and the resulting exception makes the method
            // return false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            boolean night = Global.skin == ThemeUtility.Theme_Night;
            // setExtraFlags takes the value and then the mask. A value of 0 clears dark icons at
            // night, and the flag itself sets them by day.
            extraFlagField.invoke(window, night ? 0 : darkModeFlag, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
