/*
 * Turns a pair of clicks into a double-click callback when the second click comes within
 * intervalMs of the first.
 */
package unnamed;

import android.view.View;

public class DoubleClickListener implements View.OnClickListener {
    public int clickCount = 0;
    public int intervalMs = 700;
    public Long lastClickTime = 0L;

    public View view;
    public DoubleClickCallback callback;

    public interface DoubleClickCallback {
        public void onDoubleClick(View view);
    }

    public DoubleClickListener(View view) {
        this.view = view;
    }

    /**
     * Replaces any click listener already set on the view.
     */
    public static DoubleClickListener bind(View view, DoubleClickCallback callback){
        DoubleClickListener doubleClickListener = new DoubleClickListener(view);
        doubleClickListener.callback = callback;
        view.setOnClickListener(doubleClickListener);
        return doubleClickListener;
    }

    @Override
    public void onClick(View v) {
        clickCount++;

        if (1 == clickCount) {
            lastClickTime = System.currentTimeMillis();
        } else if (2 == clickCount) {
            Long currentTime = System.currentTimeMillis();

            // Clicks at 0 and 500 ms fire the callback; clicks at 0 and 900 ms fire nothing.
            // Either way the count resets, so the next click starts a new pair.
            if (currentTime - lastClickTime < intervalMs) {
                if (callback != null){
                    // The view given at construction is passed, not the clicked argument.
                    callback.onDoubleClick(view);
                }
            }
            // 重置计数
            clickCount = 0;
            lastClickTime = 0L;
        }

    }
}
