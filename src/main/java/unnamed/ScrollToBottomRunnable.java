/*
 * Scrolls the dialog's scroll view to its bottom, reaching the dialog through the
 * LayoutAdjustRunnable that posted it after showing the empty view.
 */
package unnamed;

import android.view.View;

public class ScrollToBottomRunnable implements Runnable {
        public final LayoutAdjustRunnable adjustRunnable;

        public ScrollToBottomRunnable(LayoutAdjustRunnable adjustRunnable) {
        this.adjustRunnable = adjustRunnable;
        }

@Override
public void run() {
        adjustRunnable.dialog.scrollView.fullScroll(View.FOCUS_DOWN);
        }
        }
