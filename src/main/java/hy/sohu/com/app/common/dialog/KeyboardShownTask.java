/*
 * Runnable, posted 100 ms after the keyboard appears, that checks whether the left button ends
 * below the window's visible frame. If it does, it fixes the content layout at its current height,
 * saves its width for KeyboardHiddenTask, grows emptyView by the overlap and posts
 * ScrollToBottomTask.
 */
package hy.sohu.com.app.common.dialog;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

public class KeyboardShownTask implements Runnable {
    public final RepostMsgDialog host;

    public KeyboardShownTask(final RepostMsgDialog host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.getActivity() == null) {
            return;
        }
        Rect rect = new Rect();
        host.getActivity().getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        int[] loc = new int[2];
        host.leftButton.getLocationOnScreen(loc);
        // Positive only when the button's bottom edge is below the visible frame, e.g. top 1800 +
        // height 120 − frame bottom 1700 = 220 px of overlap.
        int offset = loc[1] + host.leftButton.getHeight() - rect.bottom;
        // Reset first so that a run finding no overlap leaves nothing for KeyboardHiddenTask to
        // restore.
        host.layoutAdjusted = false;
        if (offset > 0) { //键盘挡住了底部按钮，需要进行布局调整
            host.layoutAdjusted = true;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) host.contentLayout.getLayoutParams();
            host.savedContentWidth = params.width;
            params.height = host.contentLayout.getHeight();
            host.contentLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams emptyViewParams = (RelativeLayout.LayoutParams) host.emptyView.getLayoutParams();
            emptyViewParams.height = Math.abs(offset);
            host.emptyView.setLayoutParams(emptyViewParams);
            host.emptyView.setVisibility(View.VISIBLE);

            new Handler().post(new ScrollToBottomTask(this));
        }
    }
}
