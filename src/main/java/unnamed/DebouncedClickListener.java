/*
 * Tells single clicks from double clicks. Each click bumps pendingClick and schedules a dispatch
 * 300 ms later. The first dispatch to run reports a count of one or two, cancels the other
 * scheduled dispatches and resets the count.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener, ClickHandler {

    private static final int SINGLE_CLICK = 1;
    private static final int DOUBLE_CLICK = SINGLE_CLICK << 1;

    public final Handler handler = new Handler();

    public int pendingClick;

    public static void dispatchClick(DebouncedClickListener debouncedClickListener, View view) {
        if (debouncedClickListener.pendingClick == SINGLE_CLICK) {
            debouncedClickListener.onSingleClick(view);
        } else if (debouncedClickListener.pendingClick == DOUBLE_CLICK) {
            debouncedClickListener.onDoubleClick(view);
        }
        // Cancelling here keeps a second click's dispatch from running with a zero count; three or
        // more clicks in the window report nothing.
        debouncedClickListener.handler.removeCallbacksAndMessages(null);
        debouncedClickListener.pendingClick = 0;

    }

    @Override
    public void onClick(View v) {
        // getClass throws NullPointerException for a null view before the count is touched.
        v.getClass();
        pendingClick++;
        handler.postDelayed(() -> {
            dispatchClick(this, v);
        }, 300);
    }
}
