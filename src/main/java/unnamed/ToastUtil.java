package unnamed;

import hy.sohu.com.app.HyApp;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;

public abstract class ToastUtil {
    public static void showNotice(Context context, String notice) {
        // Any context that is not the Application is replaced with the application context, so a
        // caller's Activity is never handed to ToastManager. The other methods here repeat this
        // rule.
        if (context == null || !(context instanceof Application)) {
            context = HyApp.context.getApplicationContext();
        }
        ToastManager.getInstance().showToast(context, 0, notice, null, null, 1);
    }

    public static void showRetryToast(Context context) {
        showToastByResId(context, ViewTagKeys.retryToast);
    }

    public static void showToastByResId(Context context, int stringId) {
        if (context == null || !(context instanceof Application)) {
            context = HyApp.context.getApplicationContext();
        }
        ToastManager.getInstance().showResToast(context, stringId, 3);
    }

    public static void showToastText(Context context, String text) {
        if (context == null || !(context instanceof Application)) {
            context = HyApp.context.getApplicationContext();
        }
        ToastManager.getInstance().showTextToast(context, text, 3);
    }

    /**
     * Builds a top-aligned style with page size 30, 10 dp top and end padding, and 19 dp bottom
     * padding and divider inset. The dp values become pixels per device, so 19 dp is 57 px at
     * density 3.
     */
    public static void showStyledToast(Context context, String text) {
        if (context == null || !(context instanceof Application)) {
            context = HyApp.context.getApplicationContext();
        }

        FeedStyleConfig style = new FeedStyleConfig(context);
        style.setTitleColor(ToastResourceIds.titleColor);
        style.setPaddingTop(DisplayUnits.dpToPx(context, 10.0F));
        style.setPaddingEnd(DisplayUnits.dpToPx(context, 10.0F));
        style.setPaddingBottom(DisplayUnits.dpToPx(context, 19.0F));
        style.setDividerInset(DisplayUnits.dpToPx(context, 19.0F));
        style.setPageSize(30);
        style.setGravity(Gravity.TOP);
        style.setBackgroundColor(ColorTokens.toastBackground);
        style.setItemSpacing(DisplayUnits.dpToPx(context, 100.0F));
        ToastManager.getInstance().showStyledToast(context, text, 3, style);
    }

    public static void showEmptyToast(Context context) {
        showToastByResId(context, ViewTagKeys.emptyToast);
    }
}
