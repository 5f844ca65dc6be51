/*
 * Shows one view in a toast-type window for mDuration seconds. show builds wrap-content,
 * unfocusable, translucent window params with the chosen gravity, offsets and animation style, and
 * adds the view to the WindowManager. If that add throws, a plain Toast shows the same view, with
 * its length picked from the seconds. Either way mShowing is set and a delayed hide is posted on
 * the main looper. hide clears the flag, drops the pending runnable and removes the view from
 * whichever path showed it.
 */
package com.sohu.kan.common.view.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * A toast window whose view stays for a given number of seconds and enters and leaves with a
 * given window animation style. Where the system refuses a toast window to the app, the view is
 * shown by a plain Toast instead.
 */
public class ExToast {

    private final Context mContext;
    private final WindowManager mWindowManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mView;
    private Toast mFallback;
    private int mDuration = 2;
    private int mGravity;
    private int mX;
    private int mY;
    private int mAnimations;
    private boolean mShowing;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public ExToast(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * @param seconds how long the view stays on screen
     */
    public void setDuration(int seconds) {
        mDuration = seconds;
    }

    public void setView(View view) {
        mView = view;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mX = xOffset;
        mY = yOffset;
    }

    public void setAnimatons(int animationStyle) {
        mAnimations = animationStyle;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        // A second show while one is showing, or a show with no view set, does nothing.
        if (mShowing || mView == null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                PixelFormat.TRANSLUCENT);
        params.gravity = mGravity;
        params.x = mX;
        params.y = mY;
        params.windowAnimations = mAnimations;
        try {
            mWindowManager.addView(mView, params);
        } catch (RuntimeException e) {
            mFallback = new Toast(mContext);
            mFallback.setView(mView);
            mFallback.setGravity(mGravity, mX, mY);
            // Toast has just two lengths: more than 2 seconds maps to LENGTH_LONG, and 2 or less
            // to LENGTH_SHORT. The posted hide cancels the toast after mDuration seconds, so a
            // 1-second duration cuts a short toast early.
            mFallback.setDuration(mDuration > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            mFallback.show();
        }
        mShowing = true;
        // Seconds become milliseconds in long arithmetic. hide removes this same runnable, so a
        // manual hide leaves no stale callback behind.
        mHandler.postDelayed(mHideRunnable, mDuration * 1000L);
    }

    public void hide() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        mHandler.removeCallbacks(mHideRunnable);
        if (mFallback != null) {
            mFallback.cancel();
            mFallback = null;
        } else if (mView.getParent() != null) {
            mWindowManager.removeViewImmediate(mView);
        }
    }
}
