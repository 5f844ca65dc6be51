/*
 * Runnable that reverses KeyboardShownTask's change after the keyboard hides: while layoutAdjusted
 * is set, it puts back the saved content width, returns the height to WRAP_CONTENT and clears the
 * flag, so a repeated run changes nothing.
 */
package hy.sohu.com.app.common.dialog;

import android.widget.RelativeLayout;

public class KeyboardHiddenTask implements Runnable {
    public final RepostMsgDialog host;

    public KeyboardHiddenTask(final RepostMsgDialog host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.layoutAdjusted) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) host.contentLayout.getLayoutParams();
            params.width = host.savedContentWidth;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            host.contentLayout.setLayoutParams(params);
            host.layoutAdjusted = false;
        }
    }
}
