/*
 * Checks whether the dialog's left button reaches below the window's visible display frame. When
 * it does, it fixes the content layout at its current height, gives the empty view a height equal
 * to the overlap, shows it and posts a scroll to the bottom. keyboardShown and savedWidth are
 * written here for LayoutRestoreRunnable.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

// Pads the dialog with the empty view when the keyboard covers the buttons
public class LayoutAdjustRunnable implements Runnable {
        public final RepostMsgDialog dialog;

public LayoutAdjustRunnable(RepostMsgDialog dialog) {
        this.dialog = dialog;
        }

@Override
public void run() {
        if (dialog.getActivity() == null) return;

        Rect r = new Rect();
        dialog.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int[] location = {0, 0};
        dialog.leftButton.getLocationOnScreen(location);
        // y is the overlap in pixels: a button at 1500 px, 100 px tall, against a visible bottom
        // of 1400 px gives 200.
        int y = location[1] + dialog.leftButton.getHeight() - r.bottom;

        dialog.keyboardShown = false;
        if (y > 0) {
        dialog.keyboardShown = true;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialog.contentLayout.getLayoutParams();
        dialog.savedWidth = params.width;
        params.height = dialog.contentLayout.getHeight();
        dialog.contentLayout.setLayoutParams(params);
        RelativeLayout.LayoutParams emptyParams = (RelativeLayout.LayoutParams) dialog.emptyView.getLayoutParams();
        emptyParams.height = Math.abs(y);
        dialog.emptyView.setLayoutParams(emptyParams);
        dialog.emptyView.setVisibility(View.VISIBLE);

        new Handler().post(new ScrollToBottomRunnable(this));
        }
        }
        }
