package unnamed;

import android.view.View;

/**
 * Passes a click on to the wrapped listener unless the same view was tapped less than
 * {@link ClickGuard#INTERVAL_MS} before.
 */
public class ClickListenerWrapper implements View.OnClickListener {
    public final View.OnClickListener listener;

    public ClickListenerWrapper(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && !ClickGuard.isFastClick(v)) {
            listener.onClick(v);
        }
    }
}
