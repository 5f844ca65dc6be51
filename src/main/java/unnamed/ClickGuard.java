package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import hy.sohu.com.app.HyApp;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Guards against repeated taps (one global clock and one per key), plus the small UI checks the
 * pages ask for next to it: night mode, keyboard, clipboard, network.
 */
public final class ClickGuard {
    /** Taps closer together than this count as one. */
    public static final long INTERVAL_MS = 500L;
    private static long lastClick;
    private static final Map<Object, Long> lastClickByKey = new HashMap<>();
    /** Views, listeners and other objects: held weakly so their pages can be freed. */
    private static final Map<Object, Long> lastClickByObject = new WeakHashMap<>();
    private static Boolean darkMode;
    private static boolean needClear;

    private ClickGuard() {
    }

    // ---- repeated taps ----

    /** True when the previous tap was less than {@link #INTERVAL_MS} ago; records this tap. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < INTERVAL_MS;
        lastClick = now;
        return fast;
    }

    /** The same check, counted separately for each key (a view, a name). */
    public static synchronized boolean isFastClick(Object key) {
        return isFastClick(key, INTERVAL_MS);
    }

    /** The same check with an interval of the caller's choosing, in milliseconds. */
    static synchronized boolean isFastClick(Object key, long interval) {
        long now = SystemClock.elapsedRealtime();
        Map<Object, Long> map = key instanceof String || key instanceof Number ? lastClickByKey : lastClickByObject;
        Long last = map.get(key);
        map.put(key, now);
        return last != null && now - last < interval;
    }

    public static boolean isFastClickFor(String key) { return isFastClick(key); }
    public static boolean isRepeated(String key) { return isFastClick(key); }
    public static boolean isViewFastClick(View view) { return isFastClick(view); }
    public static boolean isClickTooFast() { return isFastClick(); }
    public static boolean isFastDoubleClick() { return isFastClick(); }
    public static boolean isRepeatClick() { return isFastClick(); }
    public static boolean isBlocked() { return isFastClick(); }
    public static boolean isBlocked(Object key) { return isFastClick(key); }
    public static boolean check() { return isFastClick(); }
    public static boolean w() { return isFastClick(); }

    /** True when the previous tap was less than the given number of seconds ago. */
    public static boolean isFastDoubleClick(int seconds) {
        return isFastClick("seconds:" + seconds, seconds * 1000L);
    }

    /** The same check as {@link #isFastClick()}: its callers act only when it is false. */
    public static boolean isAllowed() {
        return isFastClick();
    }

    /** Forgets the recorded taps, e.g. when a page comes back. */
    public static synchronized void reset(Context context) {
        lastClick = 0;
        lastClickByKey.clear();
        lastClickByObject.clear();
        needClear = true;
    }

    public static void clear(Context context) { reset(context); }

    /** Whether the taps were reset since the last call. */
    public static synchronized boolean isNeedClear() {
        boolean value = needClear;
        needClear = false;
        return value;
    }

    /**
     * Keeps two fingers from tapping two controls of a tree at once: touch events of a group are
     * no longer split between its children.
     */
    public static void guard(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.setMotionEventSplittingEnabled(false);
            for (int i = 0; i < group.getChildCount(); i++) {
                guard(group.getChildAt(i));
            }
        }
    }

    public static void install(View view) { guard(view); }
    public static void watch(View view) { guard(view); }
    public static void apply(View view) { guard(view); }
    public static void guardView(View view) { guard(view); }

    /** Before a submit from a page: the keyboard goes away. */
    public static void guard(Context context) {
        hideKeyboard(context);
    }

    /** A page stops because another page of the app takes over (or it is only recreated). */
    public static boolean isInAppNavigation(Activity activity) {
        return activity.isChangingConfigurations() || HyApp.getTopActivity() != activity && HyApp.getTopActivity() != null;
    }

    // ---- night mode ----

    public static boolean isDarkMode(Context context) {
        if (darkMode == null) {
            darkMode = StartUpSpMigrationProvider.INSTANCE.getBoolean("sp_key_dark_mode");
        }
        if (darkMode) {
            return true;
        }
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNightMode(Context context) { return isDarkMode(context); }
    public static boolean isForceDark(Context context) { return isDarkMode(context); }

    /** Re-reads the stored dark mode switch. */
    public static void refresh() {
        darkMode = null;
    }

    // ---- system ----

    public static boolean isBelowQ() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static boolean isEnabled() {
        return isEnabled(HyApp.getContext());
    }

    /** Whether a network connection is up. */
    public static boolean isEnabled(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Context get(Context context) {
        return context != null ? context : HyApp.getContext();
    }

    public static String getPackageName(Context context) {
        return get(context).getPackageName();
    }

    /** Prefix for the app's own cached files. */
    public static String getFilePrefix(Context context) {
        return getPackageName(context).replace('.', '_') + "_";
    }

    public static void showKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) get(context).getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) get(context).getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    public static void copyToClipboard(Context context, String text) { copyText(context, text); }
}
