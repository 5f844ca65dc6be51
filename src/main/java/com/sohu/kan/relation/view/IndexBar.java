package com.sohu.kan.relation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Letter index beside the friend list, A to Z and "#". Only letters that the list holds are
 * enabled; touching or sliding over an enabled letter reports it, lifting the finger reports
 * the end so the indicator can be hidden.
 */
public class IndexBar extends LinearLayout implements View.OnTouchListener {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private static final int TEXT_COLOR = 0xff454545;
    private static final int DISABLED_COLOR = 0xffdadada;

    private OnIndexChangedListener mListener;

    public interface OnIndexChangedListener {
        /**
         * @param index         the letter under the finger
         * @param showIndicator true while the finger is down, false once it is lifted
         */
        void onIndexChanged(String index, boolean showIndicator);
    }

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        for (String letter : LETTERS) {
            TextView tv = new TextView(context);
            tv.setText(letter);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tv.setTextColor(DISABLED_COLOR);
            tv.setEnabled(false);
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        }
        setOnTouchListener(this);
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        mListener = listener;
    }

    /**
     * Enables the letters that are keys of the map (a letter to the list position of its first
     * friend) and greys out the others.
     */
    public void updateIndexView(Map<String, Integer> pinyinIndexMap) {
        for (int i = 0; i < LETTERS.length; i++) {
            TextView tv = (TextView) getChildAt(i);
            boolean enabled = pinyinIndexMap != null && pinyinIndexMap.containsKey(LETTERS[i]);
            tv.setEnabled(enabled);
            tv.setTextColor(enabled ? TEXT_COLOR : DISABLED_COLOR);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getHeight() == 0) {
            return false;
        }
        int index = (int) (event.getY() * LETTERS.length / getHeight());
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        String letter = LETTERS[index];
        int action = event.getAction();
        boolean up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        setBackgroundColor(up ? Color.TRANSPARENT : 0x22000000);
        if (mListener != null) {
            if (up) {
                mListener.onIndexChanged(letter, false);
            } else if (getChildAt(index).isEnabled()) {
                mListener.onIndexChanged(letter, true);
            }
        }
        return true;
    }
}
