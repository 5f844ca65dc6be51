/*
 * Undoes LayoutAdjustRunnable's resize after the keyboard hides: only while keyboardShown is set,
 * it puts back the saved width, returns the content height to WRAP_CONTENT and clears the flag, so
 * a repeated run changes nothing.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class LayoutRestoreRunnable implements Runnable {
        public final RepostMsgDialog dialog;

        public LayoutRestoreRunnable(RepostMsgDialog dialog) {
        this.dialog = dialog;
        }

@Override
public void run() {
        if (dialog.keyboardShown) {
        RelativeLayout.LayoutParams paramsIN = (RelativeLayout.LayoutParams) dialog.contentLayout.getLayoutParams();
        paramsIN.width = dialog.savedWidth;
        paramsIN.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.contentLayout.setLayoutParams(paramsIN);
        dialog.keyboardShown = false;
        }
        }
        }
