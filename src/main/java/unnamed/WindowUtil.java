package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;

import hy.sohu.com.comm_lib.utils.ContextUtil;

/**
 * Window helpers for dialogs. On a screen without a navigation bar a dialog is shown without
 * focus first, so showing it does not bring the system bars back, and then gets its focus.
 */
public abstract class WindowUtil {

    /** Height of the navigation bar in pixels, 0 when the device has none. */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (showId > 0 && !res.getBoolean(showId)) {
            return 0;
        }
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Before show: the window may not take focus yet. */
    public static void prepareWindow(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /** After show: the dialog keeps the system UI state of the screen under it. */
    public static void restoreWindow(Window window) {
        Activity activity = ContextUtil.findActivity(window.getContext());
        if (activity != null) {
            window.getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
        }
    }

    /** Last: the window may take focus again. */
    public static void finishWindow(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
