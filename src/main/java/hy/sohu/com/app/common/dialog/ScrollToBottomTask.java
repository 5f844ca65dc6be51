/*
 * Runnable posted by KeyboardShownTask that scrolls the host's ScrollView to the bottom once the
 * spacer has been resized.
 */
package hy.sohu.com.app.common.dialog;

import android.widget.ScrollView;

public class ScrollToBottomTask implements Runnable {
    public final KeyboardShownTask task;

    public ScrollToBottomTask(final KeyboardShownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.host.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
