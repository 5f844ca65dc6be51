package com.sohu.kan.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Switch;

import com.sohu.kan.common.utils.SnsUtil;

/**
 * The on/off switch of setting rows, coloured for the day or night theme.
 */
public class SohuSwitch extends Switch {

    private static final int ON_COLOR = 0xffe84e3e;
    private static final int OFF_DAY = 0xffdadada;
    private static final int OFF_NIGHT = 0xff454545;

    private OnCheckedChangeListener mListener;

    public SohuSwitch(Context context) {
        super(context);
    }

    public SohuSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * @param quiet true to change the state without telling the listener, as when a row is bound
     */
    public void setChecked(boolean checked, boolean quiet) {
        if (quiet) {
            super.setOnCheckedChangeListener(null);
            setChecked(checked);
            super.setOnCheckedChangeListener(mListener);
        } else {
            setChecked(checked);
        }
    }

    /** Tints the track and thumb, which Android 6 and later can do. */
    public void applyTheme() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        int off = SnsUtil.isThemeDefault() ? OFF_DAY : OFF_NIGHT;
        ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{ON_COLOR, off});
        setTrackTintList(colors);
        setThumbTintList(colors);
    }
}
