/*
 * Detects a long press inside this layout and from then on intercepts the rest of that gesture, so
 * children stop receiving it. A down event posts a timer for the system long-press timeout. Moving
 * more than TOUCH_SLOP pixels on either axis, lifting or cancelling removes the timer. If it
 * fires, the intercept flag is set, and each new down event clears it again.
 */
package com.sohu.kan.controllers.newchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

public class KeyboardAutoCloseLayout extends RelativeLayout {

    private boolean interceptTouchFlag;

    /**
     * A fixed pixel distance, not scaled by density and not read from ViewConfiguration.
     */
    private static final int TOUCH_SLOP = 20;
    private int mLastMotionX;
    private int mLastMotionY;
    /**
     * Once true it stays true until the next down event, so later moves in the same gesture are
     * not measured.
     */
    private boolean isMoved;

    public KeyboardAutoCloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            interceptTouchFlag = true;
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptTouchFlag = false;
                mLastMotionX = x;
                mLastMotionY = y;
                isMoved = false;
                postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMoved) {
                    int dx = mLastMotionX - x;
                    int dy = mLastMotionY - y;

                    // Example: down at (100,100) and a move to (115,125) give dy = -25, whose
                    // absolute value exceeds 20, so the timer is removed and no long press is
                    // recognised.
                    if (Math.abs(dx) > TOUCH_SLOP || Math.abs(dy) > TOUCH_SLOP) {
                        isMoved = true;
                        removeCallbacks(mLongPressRunnable);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPressRunnable);
                break;
        }
        // Returning true makes the framework route the rest of the gesture to this layout and send
        // ACTION_CANCEL to the child that had it.
        return (interceptTouchFlag || super.onInterceptTouchEvent(ev));
    }

    /**
     * A value set here lasts only until the next ACTION_DOWN resets it to false.
     */
    public void setInterceptTouchFlag(boolean interceptTouchFlag) {
        this.interceptTouchFlag = interceptTouchFlag;
    }

    private void closeInputView() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
