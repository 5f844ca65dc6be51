/*
 * Every public method funnels into show(), passing a Binder lambda that fills a fresh TipView. The
 * text variants pass no icon, subtitle or listener. show() wraps the tip's view in a new system
 * Toast and shows it. A call made on the main thread builds the toast at once; a call from any
 * other thread is posted to the main Handler and runs later there.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

/**
 * Shows the app's toasts: a {@link TipView} of the requested style inside a system toast, on
 * the main thread.
 */
public final class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Read and replaced only inside the task, which always runs on the main thread, so it needs no
     * locking.
     */
    private Toast current;

    private ToastManager() {
    }

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    /** A toast with an icon (style 2) or a hook (1), a title and an optional subtitle. */
    public void showToast(Context context, int iconResId, String title, String subTitle,
                          View.OnClickListener listener, int style) {
        show(context, style, tip -> tip.showTip(context, iconResId, title, subTitle, listener, style, null));
    }

    public void showResToast(Context context, int stringId, int style) {
        showTextToast(context, context.getString(stringId), style);
    }

    /** A text-only toast (style 3). */
    public void showTextToast(Context context, String text, int style) {
        showStyledToast(context, text, style, null);
    }

    public void showStyledToast(Context context, String text, int style, FeedStyleConfig config) {
        show(context, style, tip -> tip.showTip(context, 0, text, null, null, style, config));
    }

    private interface Binder {
        void bind(TipView tip);
    }

    private void show(Context context, int style, Binder binder) {
        Runnable task = () -> {
            TipView tip = new TipView(context, style);
            binder.bind(tip);
            // At most one toast of this manager stays up: the previous one is cancelled before the
            // new one is shown.
            if (current != null) {
                current.cancel();
            }
            Toast toast = new Toast(context);
            toast.setView(tip.getView());
            // The tip's own display time picks the system length; for example 3000 ms gives
            // LENGTH_LONG, while 2000 ms or less gives LENGTH_SHORT.
            toast.setDuration(TipView.getDuration(tip) > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
            current = toast;
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            main.post(task);
        }
    }
}
