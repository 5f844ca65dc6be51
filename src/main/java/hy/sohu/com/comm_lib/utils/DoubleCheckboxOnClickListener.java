/*
 * Wraps a checkbox change listener so that a change arriving within 1500 ms of the last accepted
 * change is undone and not forwarded.
 */
package hy.sohu.com.comm_lib.utils;

import android.widget.CompoundButton;

public class DoubleCheckboxOnClickListener implements CompoundButton.OnCheckedChangeListener {
    private long time = 0;
    private CompoundButton.OnCheckedChangeListener onClickListener;
    private static long INTERVAL = 1500;

    public DoubleCheckboxOnClickListener(CompoundButton.OnCheckedChangeListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        long nowTime = System.currentTimeMillis();
        // A rejected change sets the box back to its previous state. time is not updated here, so
        // the 1500 ms window always runs from the last accepted change.
        if (nowTime - time < INTERVAL) {
            buttonView.setChecked(!isChecked);
            return;
        }
        time = nowTime;
        if (onClickListener != null) {
            onClickListener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
