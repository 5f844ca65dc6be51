/*
 * Detects two clicks on one view within 700 ms and passes that view to a DoubleClicked callback.
 * setToView creates the listener and installs it as the view's click listener; single clicks
 * produce no callback.
 */
package com.sohu.kan.common.utils;

import android.view.View;

public class DoubleClickListener implements View.OnClickListener {
    public interface DoubleClicked {
        void call(View view);
    }

    private DoubleClicked mDoubleClicked;
    private Long prev = 0L;
    private int mCount = 0;

    private int TimeSpan = 700;   // 700毫秒里双击才会被判定为双击

    private View mView;

    private DoubleClickListener(View view) {
        mView = view;
    }

    public static DoubleClickListener setToView(View view, final DoubleClicked doubleClicked) {
        DoubleClickListener doubleClickListener = new DoubleClickListener(view);

        doubleClickListener.mDoubleClicked = doubleClicked;
        view.setOnClickListener(doubleClickListener);

        return doubleClickListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are counted in pairs: the first records the time, the second decides and resets.
        // With clicks at 0, 1000 and 1100 ms, the second only resets, and the third starts a new
        // pair instead of completing one.
        ++mCount;

        if (mCount == 1) {
            prev = System.currentTimeMillis();
        } else if (mCount == 2) {
            Long now = System.currentTimeMillis();
            if (now - prev < TimeSpan) {    // 可能有双击事件
                if (mDoubleClicked != null) {
                    mDoubleClicked.call(mView);
                }
            }
            mCount = 0;
            prev = 0L;
        }
    }
}
