/*
 * Converts between dp, sp and px, reads screen sizes and system bar heights, and sets window and
 * system-bar flags, all as static methods. Each reads the metrics of the given Context, or the
 * system Resources when the context is null. Many public methods are one-line aliases that forward
 * to one implementation, so changing dp2pxF, getScreenWidth, getStatusBarHeight or
 * setStatusBarLightMode changes every alias with it. The status bar height is read once and kept
 * in a static field until refreshStatusBar clears it. getRootViewHeight and
 * getCurrentNavigationBarHeight combine the real display height, the usable height and the bar
 * dimensions.
 */
package hy.sohu.com.comm_lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import unnamed.Logger2;
import unnamed.ScreenUtils2;

/**
 * Density, screen and status-bar helpers (one class behind the app's several helper names).
 */
public final class DensityUtils {
    /**
     * -1 means not read yet. Any value of 0 or more is kept, including 0 when the dimension is
     * missing, and every later call reuses it whatever context it passes.
     */
    private static int cachedStatusBarHeight = -1;

    private DensityUtils() {
    }

    /**
     * A null context falls back to the system Resources, so callers without a context still get
     * the whole display's metrics. A non-null context's own resources follow its configuration.
     */
    private static DisplayMetrics metrics(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    // ---- dp / sp / px ----

    public static float dp2pxF(Context context, float dp) {
        // applyDimension multiplies by the density: 16 dp at density 2.75 gives 44.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 and becomes 28.
        return Math.round(dp2pxF(context, dp));
    }

    /**
     * The int overloads and the aliases below forward here, so every name rounds in the same way.
     */
    public static int dp2px(Context context, int dp) { return dp2px(context, (float) dp); }
    public static int dpToPx(Context context, float dp) { return dp2px(context, dp); }
    public static int dpToPx(Context context, int dp) { return dp2px(context, (float) dp); }
    public static int dp2Px(Context context, float dp) { return dp2px(context, dp); }
    public static int dp2Px(Context context, int dp) { return dp2px(context, (float) dp); }
    public static int dip2px(Context context, float dp) { return dp2px(context, dp); }
    public static int dip2px(Context context, int dp) { return dp2px(context, (float) dp); }
    public static int dipToPx(Context context, float dp) { return dp2px(context, dp); }
    public static int dipToPx(Context context, int dp) { return dp2px(context, (float) dp); }
    public static int convertDpToPx(Context context, float dp) { return dp2px(context, dp); }
    public static int toPx(Context context, float dp) { return dp2px(context, dp); }
    public static int toPx(Context context, int dp) { return dp2px(context, (float) dp); }
    public static int dp(Context context, float dp) { return dp2px(context, dp); }
    public static int dp(Context context, int dp) { return dp2px(context, (float) dp); }
    public static int dpToPxInt(Context context, float dp) { return dp2px(context, dp); }

    /**
     * These keep the unrounded value from dp2pxF.
     */
    public static float dpToPxFloat(Context context, float dp) { return dp2pxF(context, dp); }
    public static float dpToPxF(Context context, float dp) { return dp2pxF(context, dp); }
    public static float dp2PxF(Context context, float dp) { return dp2pxF(context, dp); }
    public static float dp2PxFloat(Context context, float dp) { return dp2pxF(context, dp); }
    public static float dp2pxFloat(Context context, float dp) { return dp2pxF(context, dp); }
    public static float j(Context context, float dp) { return dp2pxF(context, dp); }

    public static int px2dp(Context context, float px) {
        // Divides by density, then rounds: 44 px at density 2.75 is exactly 16, and 45 px is
        // 16.36, which rounds to 16 as well.
        return Math.round(px / metrics(context).density);
    }

    public static int px2Dp(Context context, float px) { return px2dp(context, px); }

    /** A pixel height expressed in dp. */
    public static int adjustHeight(Context context, int heightPx) { return px2dp(context, heightPx); }

    public static int sp2px(Context context, float sp) {
        // Scaled pixels also apply the user's font scale: 14 sp at density 3 and font scale 1.15
        // gives 48.3, rounded to 48.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)));
    }

    // ---- screen ----

    public static float getScreenDensity(Context context) {
        return metrics(context).density;
    }

    /** Screen width in dp for the given density. */
    public static int screenWidthFromDensity(Context context, float density) {
        // Truncates rather than rounds: 1080 px at density 2.75 is 392.7 dp and gives 392.
        return (int) (metrics(context).widthPixels / density);
    }

    public static int getScreenWidth(Context context) {
        // Usable width from the context's metrics, which can be smaller than the physical display;
        // getRealScreenHeight is the full-panel counterpart for height.
        return metrics(context).widthPixels;
    }

    public static int screenWidth(Context context) { return getScreenWidth(context); }
    public static int getDisplayWidth(Context context) { return getScreenWidth(context); }
    public static int getWindowWidth(Context context) { return getScreenWidth(context); }
    public static int d(Context context) { return getScreenWidth(context); }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDisplayHeight(Context context) { return getScreenHeight(context); }
    public static int getWindowHeight(Context context) { return getScreenHeight(context); }

    /** Full display height including system decorations. */
    public static int getRealScreenHeight(Context context) {
        // Without a context or window manager, the usable height from the metrics is returned
        // instead.
        WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenHeight(context);
        }
        DisplayMetrics real = new DisplayMetrics();
        // getRealMetrics reports the full panel, including the system bars, unlike
        // getDisplayMetrics.
        wm.getDefaultDisplay().getRealMetrics(real);
        return real.heightPixels;
    }

    /** Height of the activity's content root, or the screen height less the status bar. */
    public static int getRootViewHeight(Context context) {
        // Only an Activity has a content view to measure, and its measured height is used before
        // any estimate.
        if (context instanceof Activity) {
            View content = ((Activity) context).findViewById(android.R.id.content);
            // The height is 0 before the first layout pass, so a call made before layout falls
            // through to the estimate.
            if (content != null && content.getHeight() > 0) {
                return content.getHeight();
            }
        }
        // Estimate: a real height of 2400, minus a status bar of 80, minus a shown navigation bar
        // of 130, gives 2190.
        return getRealScreenHeight(context) - getStatusBarHeight(context) - getCurrentNavigationBarHeight(context);
    }

    public static int getContentHeight(Context context) { return getRootViewHeight(context); }

    /** Lowest top a dragged page may reach: just under the status bar. */
    public static int getTopBound(Context context) { return getStatusBarHeight(context); }

    public static boolean isSmallScreen(Context context) { return ScreenUtils2.isSmallScreen(context); }

    public static boolean isLargeScreen(Context context) {
        // Compares width in dp with 600: 1080 px at density 2.75 is 392.7 dp, so not large, while
        // 1600 px at density 2 is 800 dp, so large. The width follows the current orientation.
        return (metrics(context).widthPixels / metrics(context).density) >= 600;
    }

    public static boolean isPad(Context context) {
        // Uses the configured screen size class rather than pixel width. A null context counts as
        // not a pad.
        return context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Taller than 16:9. */
    public static boolean isLongScreen(Context context) {
        int w = getScreenWidth(context);
        int h = getRealScreenHeight(context);
        // Cross-multiplies the sides instead of dividing: 1080x2400 gives 21600 > 17280, so long,
        // while exactly 1080x1920 gives 17280 = 17280, so not long. Max and min make the test work
        // in either orientation.
        return Math.max(w, h) * 9 > Math.min(w, h) * 16;
    }

    /** Re-reads the cached status bar height after a configuration change. */
    public static void refreshStatusBar(Context context) {
        // Clearing the field first is what makes getStatusBarHeight read the resource again, using
        // the context given here; without it the old value comes back.
        cachedStatusBarHeight = -1;
        getStatusBarHeight(context);
    }

    public static void refreshScreenSize(Context context) {
        if (context != null) {
            // Applies the current configuration again together with the current metrics.
            context.getResources().updateConfiguration(context.getResources().getConfiguration(), metrics(context));
        }
    }

    public static Rect getViewRect(View view) {
        int[] loc = new int[2];
        // Coordinates are relative to the whole screen, not to the parent or the window.
        view.getLocationOnScreen(loc);
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }

    public static float measureTextWidth(TextView textView, String text) {
        Paint paint = textView.getPaint();
        // Measures with the view's own paint, so its text size and typeface apply. Null text is
        // measured as empty and gives 0.
        return paint.measureText(text == null ? "" : text);
    }

    // ---- status / navigation bar ----

    private static int dimen(Context context, String name) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        // The framework dimension is looked up by name at runtime in the android package.
        int id = res.getIdentifier(name, "dimen", "android");
        // A missing resource gives id 0, and the result is then 0 rather than an exception.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        // Only the first call, or the first after refreshStatusBar, reads the resource; a result
        // of 0 is cached as well.
        if (cachedStatusBarHeight < 0) {
            cachedStatusBarHeight = dimen(context, "status_bar_height");
        }
        return cachedStatusBarHeight;
    }

    public static int statusBarHeight(Context context) { return getStatusBarHeight(context); }

    public static int getNavigationBarHeight(Context context) {
        // Not cached, and the configured size is returned even when the bar is hidden;
        // getCurrentNavigationBarHeight checks whether the bar takes space.
        return dimen(context, "navigation_bar_height");
    }

    /** The navigation bar height if it is shown now, else 0. */
    public static int getCurrentNavigationBarHeight(Context context) {
        // The gap between the real and usable heights: 2400 real and 2270 usable gives 130, capped
        // at the nominal navigation bar height. A gap of 0 or less gives 0.
        int diff = getRealScreenHeight(context) - getScreenHeight(context);
        return diff > 0 ? Math.min(diff, getNavigationBarHeight(context)) : 0;
    }

    /** Sets dark (true) or light status bar icons; returns whether the system supports it. */
    public static boolean setStatusBarLightMode(Activity activity, Window window, boolean darkIcons) {
        // The light-status-bar flag exists from API 23, so older systems get false and no change.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only this one flag is set or cleared; other visibility flags on the decor view stay as
        // they were.
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        return true;
    }

    public static boolean setStatusBarDarkText(Activity a, Window w, boolean dark) { return setStatusBarLightMode(a, w, dark); }
    public static boolean setStatusBarMode(Activity a, Window w, boolean dark) { return setStatusBarLightMode(a, w, dark); }
    public static boolean setStatusBarStyle(Activity a, Window w, boolean dark) { return setStatusBarLightMode(a, w, dark); }
    public static boolean setStatusBarDarkMode(Activity a, Window w, boolean dark) { return setStatusBarLightMode(a, w, dark); }
    public static boolean setStatusBar(Activity a, Window w, boolean dark) { return setStatusBarLightMode(a, w, dark); }
    public static void setStatusBarDark(Activity a) { setStatusBarLightMode(a, a.getWindow(), true); }
    public static void setStatusBarLight(Activity a) { setStatusBarLightMode(a, a.getWindow(), false); }

    public static boolean setStatusBarTransparent(Activity activity, Window window, boolean darkIcons) {
        // Both steps OR into the decor's existing visibility flags, so the icon mode keeps the
        // layout flags set just before.
        setTransparentStatusBar(window);
        return setStatusBarLightMode(activity, window, darkIcons);
    }

    public static boolean setNavBarLight(Window window, boolean light) {
        // The light-navigation-bar flag exists from API 26, so earlier systems get false.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(flags);
        return true;
    }

    public static boolean isNavigationBarVisible(Window window, boolean defaultValue) {
        if (window == null) {
            return defaultValue;
        }
        // Visible here only means the hide-navigation flag is clear; whether the device has a
        // navigation bar is not checked.
        return (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    private static void setTransparentStatusBar(Window window) {
        if (window == null) {
            return;
        }
        // The translucent flag is cleared and system bar backgrounds are enabled, so the window
        // draws the bar colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // Lays content out under the status bar while keeping insets stable as the bars show and
        // hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    public static void setTransparentStatusBar(Activity activity) { setTransparentStatusBar(activity.getWindow()); }
    public static void setTranslucentStatus(Activity activity) { setTransparentStatusBar(activity.getWindow()); }
    public static void setupStatusBar(Activity activity) { setTransparentStatusBar(activity.getWindow()); }
    public static void initStatusBar(Activity activity) { setTransparentStatusBar(activity.getWindow()); }
    public static void configureWindow(Window window) { setTransparentStatusBar(window); }

    public static void setupWindow(Activity activity) {
        setTransparentStatusBar(activity.getWindow());
        // Unlike the other entry points, this one also makes the navigation bar colour
        // transparent.
        activity.getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);
    }

    public static void hideStatusBar(Activity activity) {
        // FLAG_FULLSCREEN hides the status bar for the whole window; showStatusBar clears the same
        // flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setFullScreen(Activity activity) { setWindowFullScreen(activity.getWindow()); }

    public static void setWindowFullScreen(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // No-limits lets the window extend past the screen edges and under the system
            // decorations.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /** Landscape video: hide the status and navigation bars. */
    public static void setLandscapeLayout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Replaces every visibility flag instead of adding to them. Immersive sticky lets a swipe
        // show the bars for a moment before they hide again.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static void setPortraitLayout(Activity activity) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears all visibility flags, including the layout
        // flags set by setTransparentStatusBar.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Logs when the system can't switch the status bar icon color. */
    public static void remindNotSupport(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Only logs; the window is left unchanged.
            Logger2.w("DensityUtils", "light status bar not supported on " + Build.VERSION.SDK_INT + ": " + activity);
        }
    }

    /** Makes a view that only shows (a divider row) not react to touches. */
    public static void dealClickView(View view) {
        if (view != null) {
            // Both flags are cleared, so neither touch nor focus lands on the view.
            view.setClickable(false);
            view.setFocusable(false);
        }
    }

    // ---- installed share targets ----

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package. RuntimeException
            // is also caught, so a null context gives false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /**
     * Each check looks for one fixed package name; isAppInstalled and isInstalled are aliases of
     * two of these checks.
     */
    public static boolean isWxInstalled(Context context) { return isPackageInstalled(context, "com.tencent.mm"); }
    public static boolean isAppInstalled(Context context) { return isWxInstalled(context); }
    public static boolean isQQInstalled(Context context) { return isPackageInstalled(context, "com.tencent.mobileqq"); }
    public static boolean isWeiboInstalled(Context context) { return isPackageInstalled(context, "com.sina.weibo"); }
    public static boolean isInstalled(Context context) { return isWeiboInstalled(context); }

    public static String buildShareText(String title, String link) {
        // With a null or empty title the result is the link alone, or "" when the link is null.
        // Otherwise: the title alone when the link is null or empty, else title and link joined by
        // one space, so "abc" and "xyz" give "abc xyz".
        if (title == null || title.isEmpty()) {
            return link == null ? "" : link;
        }
        return link == null || link.isEmpty() ? title : title + " " + link;
    }
}
