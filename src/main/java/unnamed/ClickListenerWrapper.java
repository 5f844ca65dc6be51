package unnamed;

import android.view.View;

/**
 * Passes a click on to the wrapped listener unless this wrapper was tapped less than the
 * interval ({@link ClickGuard#INTERVAL_MS} unless given) before; each wrapper counts its own taps,
 * so a wrapper that wraps another (a page's wrapped listener handed to HyNavigation) passes the
 * tap on.
 */
public class ClickListenerWrapper implements View.OnClickListener {
    public final View.OnClickListener listener;
    public final long interval;

    public ClickListenerWrapper(View.OnClickListener listener) {
        this(listener, ClickGuard.INTERVAL_MS);
    }

    public ClickListenerWrapper(View.OnClickListener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && !ClickGuard.isFastClick(this, interval)) {
            listener.onClick(v);
        }
    }
}
