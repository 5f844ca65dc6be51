/*
 * Throttles a click listener. A click is forwarded only if at least the interval (700 ms by
 * default, or the value passed in) has passed since the last forwarded click; all other clicks are
 * dropped.
 */
package hy.sohu.com.comm_lib.utils;

import android.view.View;

public class DoubleOnClickListener implements View.OnClickListener {
    private long time = 0;
    private View.OnClickListener onClickListener;
    private static long INTERVAL = 700;
    private long mInterval;
    public DoubleOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        mInterval = INTERVAL;
    }
    public DoubleOnClickListener(View.OnClickListener onClickListener, long interval) {
        this.onClickListener = onClickListener;
        mInterval = interval;
    }
    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // Dropped clicks don't update time, so the window runs from the last forwarded click. For
        // example, with 700 ms, clicks at 0, 500 and 800 ms forward only the first and the last.
        if (Math.abs(nowTime - time) < mInterval) {
            return;
        }
        time = nowTime;
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}
