/*
 * Installs itself as a view's click listener and counts clicks in pairs. The first click records
 * the time. The second click calls DoubleClicked.call with the bound view if it came within 700
 * ms, and then resets the count whether or not it fired.
 */
package hy.sohu.com.comm_lib.utils;

import android.view.View;

public class DoubleClickListener implements View.OnClickListener {
    private Long prev = 0L;
    private int mCount = 0;
    private int TimeSpan = 700;
    private View mView;
    private DoubleClicked mDoubleClicked;

    private DoubleClickListener(View view){
        mView = view;
    }

    /**
     * A listener can only be created here because the constructor is private. Installing it
     * replaces whatever click listener the view already had.
     */
    public static DoubleClickListener setToView(View view, DoubleClicked doubleClicked) {
        DoubleClickListener listener = new DoubleClickListener(view);
        listener.mDoubleClicked = doubleClicked;
        view.setOnClickListener(listener);
        return listener;
    }

    @Override
    public void onClick(View v)
    {
        mCount ++;
        if (mCount == 1)
        {
            prev = System.currentTimeMillis();
        }
        else if (mCount == 2)
        {
            // A slow second click still ends the pair, so it cannot start a new one. For example,
            // clicks at 0, 900 and 1200 ms fire nothing, because the click at 1200 only counts as
            // a new first click.
            if (Long.valueOf(System.currentTimeMillis()) - prev < TimeSpan) {
                if (mDoubleClicked != null) {
                    mDoubleClicked.call(mView);
                }
            }
            mCount = 0;
            prev = 0L;
        }
    }

    public interface DoubleClicked {
        void call(View view);
    }
}
