/*
 * Static helpers that show toasts through ToastManager, always with the application context. Each
 * core method replaces a null or non-Application context with HyApp's application context before
 * calling the manager, so an activity context is never passed on. The core forms take plain text,
 * a string resource, a styled layout or a notice. The many short aliases route to them, and the
 * fixed-message helpers map network error, unknown error and login cases to string resources.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public abstract class ToastUtil {
    public static void showNotice(Context context, String notice) {
        // Only an Application instance passes through; an activity or service context is replaced,
        // so no toast holds on to a screen.
        if (context == null || !(context instanceof Application)) {
            context = HyApp.context.getApplicationContext();
        }
        ToastManager.getInstance().showToast(context, 0, notice, null, null, 1);
    }

    public static void showRetryToast(Context context) {
        showToastByResId(context, R.string.tip_network_error);
    }

    public static void showToastByResId(Context context, int stringId) {
        if (context == null || !(context instanceof Application)) {
            context = HyApp.context.getApplicationContext();
        }
        // The trailing 3 is the same value that the text and styled helpers pass.
        ToastManager.getInstance().showResToast(context, stringId, 3);
    }

    public static void showToastText(Context context, String text) {
        if (context == null || !(context instanceof Application)) {
            context = HyApp.context.getApplicationContext();
        }
        ToastManager.getInstance().showTextToast(context, text, 3);
    }

    public static void showStyledToast(Context context, String text) {
        if (context == null || !(context instanceof Application)) {
            context = HyApp.context.getApplicationContext();
        }

        // Sizes are given in dp and converted to pixels for this context before they are set on
        // the style.
        FeedStyleConfig style = new FeedStyleConfig(context);
        style.setTitleColor(R.drawable.tooltip_frame_dark);
        style.setPaddingTop(DensityUtils.dpToPx(context, 10.0F));
        style.setPaddingEnd(DensityUtils.dpToPx(context, 10.0F));
        style.setPaddingBottom(DensityUtils.dpToPx(context, 19.0F));
        style.setDividerInset(DensityUtils.dpToPx(context, 19.0F));
        style.setPageSize(30);
        style.setGravity(Gravity.TOP);
        style.setBackgroundColor(R.style.TextAppearance_AppCompat_Tooltip);
        style.setItemSpacing(DensityUtils.dpToPx(context, 100.0F));
        ToastManager.getInstance().showStyledToast(context, text, 3, style);
    }

    public static void showEmptyToast(Context context) {
        showToastByResId(context, R.string.tip_un_know_error);
    }
    // ---- the names other callers use ----

    public static void show(Context context, CharSequence text) { showToastText(context, text == null ? "" : text.toString()); }
    /**
     * show(context, text) turns a null CharSequence into an empty string, and show(text) passes a
     * null context, which falls back to the application context.
     */
    public static void show(Context context, int stringId) { showToastByResId(context, stringId); }
    public static void show(CharSequence text) { show(null, text); }
    public static void showText(Context context, CharSequence text) { show(context, text); }
    public static void showToast(Context context, CharSequence text) { show(context, text); }
    public static void showToast(Context context, int stringId) { showToastByResId(context, stringId); }
    public static void showMessage(Context context, CharSequence text) { show(context, text); }
    public static void showTip(Context context, CharSequence text) { show(context, text); }
    public static void showTextToast(Context context, CharSequence text) { show(context, text); }
    /**
     * b and g forward exactly like the named aliases, b for text and g for a string resource.
     */
    public static void b(Context context, CharSequence text) { show(context, text); }
    public static void showRes(Context context, int stringId) { showToastByResId(context, stringId); }
    public static void showTextRes(Context context, int stringId) { showToastByResId(context, stringId); }
    public static void showShort(Context context, int stringId) { showToastByResId(context, stringId); }
    public static void showToastRes(Context context, int stringId) { showToastByResId(context, stringId); }
    public static void showResToast(Context context, int stringId) { showToastByResId(context, stringId); }
    public static void showMessageRes(Context context, int stringId) { showToastByResId(context, stringId); }
    public static void g(Context context, int stringId) { showToastByResId(context, stringId); }

    /** The network is down. */
    public static void showNetError(Context context) { showRetryToast(context); }
    /**
     * Every network-error alias shows the same tip_network_error resource.
     */
    public static void showNetworkError(Context context) { showRetryToast(context); }
    public static void showNoNetwork(Context context) { showRetryToast(context); }

    /** Something failed without a message of its own. */
    public static void showError(Context context) { showEmptyToast(context); }
    /**
     * Both failure aliases show tip_un_know_error.
     */
    public static void showFailed(Context context) { showEmptyToast(context); }

    /** The action needs a logged-in user. */
    public static void showLoginHint(Context context) { showToastByResId(context, R.string.widget_login_hint); }
}
