/*
 * Wraps a click listener so it runs at most once per 700 ms; clicks that arrive sooner after the
 * last forwarded click are dropped.
 */
package com.sohu.kan.common.utils;

import android.view.View;

public class DoubleOnClickListener implements View.OnClickListener {

    private long time=0;

    private static long INTERVAL=700;

    private View.OnClickListener onClickListener;

    public DoubleOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }

    @Override
    public void onClick(View v) {
        long curr = System.currentTimeMillis();
        // Only forwarded clicks move the timestamp, so with clicks at 0, 500 and 800 ms the first
        // and third pass. The first click always passes because time starts at 0.
        if (curr-time>= INTERVAL){
            time=curr;
            if (onClickListener!=null){
                onClickListener.onClick(v);
            }
        }
    }
}
