package com.sohu.kan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel picker over a list of display strings; its value is the index into that list (with a
 * minimum of 0). Built on the platform NumberPicker.
 */
public class NumberPickerView extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private int mScrollState = NumberPicker.OnScrollListener.SCROLL_STATE_IDLE;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnScrollListener(new NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                mScrollState = scrollState;
            }
        });
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    /**
     * Shows new display strings; the current value is kept when it still fits, else the last one
     * is chosen.
     */
    public void refreshByNewDisplayedValues(String[] values) {
        int value = getValue();
        setDisplayedValues(null);
        setMaxValue(getMinValue() + Math.max(0, (values == null ? 0 : values.length) - 1));
        if (values != null && values.length > 0) {
            setDisplayedValues(values);
        }
        setValue(Math.min(value, getMaxValue()));
    }

    /**
     * @return the display string of the current value, "" when there is none
     */
    public String getContentByCurrValue() {
        String[] values = getDisplayedValues();
        int index = getValue() - getMinValue();
        return values != null && index >= 0 && index < values.length ? values[index] : "";
    }

    /**
     * @return 0 when idle, else the NumberPicker.OnScrollListener state
     */
    public int getCurScrollState() {
        return mScrollState;
    }
}
