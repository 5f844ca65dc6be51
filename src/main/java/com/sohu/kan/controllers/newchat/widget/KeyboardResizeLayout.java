/*
 * Tracks how far this layout's height has moved from its first measured height and reports that
 * difference through OnResizeListener. Callers can also open or close the soft keyboard, and these
 * calls arm a flag that lets the next unchanged layout pass skip laying out the children. An
 * OnTouchListener hears about each down event without the layout taking the touch.
 */
package com.sohu.kan.controllers.newchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class KeyboardResizeLayout extends RelativeLayout {

    /**
     * First non-zero height, recorded once when the view first gets a size; every later change is
     * measured against it.
     */
    private int heightMax = 0;
    /**
     * Last difference stored, used so the same value is not reported twice in a row.
     */
    private int heightChange = 0;

    private boolean noRefreshFlag = false;

    private OnResizeListener mListener;
    private OnTouchListener mTouchListener;

    public KeyboardResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnResizeListener {
        void OnResize(int h);
    }

    public interface OnTouchListener {
        void onTouchDown();
    }

    public void setmTouchListener(OnTouchListener mTouchListener) {
        this.mTouchListener = mTouchListener;
    }

    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 && heightMax == 0 && h != oldh) {
            heightMax = h;
        }
        int change = Math.abs(h - heightMax);

        // Example: heightMax 1800 and a shrink to 1000 give change 800, so OnResize(800) fires.
        // Returning to 1800 gives 0, which is stored but not reported. Shrinking to 1000 again
        // reports 800 again, since it differs from the stored 0.
        if (oldh != 0
                && h != oldh
                && heightChange != change) {
            heightChange = change;
            if (mListener != null && heightChange != 0) {
                mListener.OnResize(heightChange);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The flag covers at most one pass: both branches clear it, and a pass with changed ==
        // true still lays out the children.
        if (!changed && noRefreshFlag) {
            noRefreshFlag = false;
        } else {
            noRefreshFlag = false;
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mTouchListener != null) {
                    mTouchListener.onTouchDown();
                }
        }
        // Down events are only observed here; whether to intercept is left to RelativeLayout.
        return super.onInterceptTouchEvent(event);
    }

    public void skipNextLayout() {
        noRefreshFlag = true;
    }

    public void closeInputView() {
        // The flag is armed only when the current height differs from heightMax.
        this.noRefreshFlag = this.getHeight() != heightMax;
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showInputView(EditText etInput) {
        if (etInput != null) {
            etInput.requestFocus();
            // Here the flag is armed only when the layout is still at heightMax.
            this.noRefreshFlag = this.getHeight() == heightMax;
            try {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etInput, 0);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
