/*
 * Handler that invalidates its view for messages whose what is 0 and ignores other codes. After
 * clearView drops the view, such messages do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class ViewInvalidateHandler extends Handler {
    public View view;

    public ViewInvalidateHandler(View view) {
        this.view = view;
    }

    public void clearView() {
        view = null;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            View view = this.view;
            if (view != null) {
                view.invalidate();
            }
        }
    }
}
