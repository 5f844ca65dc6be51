/*
 * Finishes its activity with a slide animation when the user flings from left to right, at a
 * shallow angle, across more than a quarter of the screen. target classifies a fling as right (1),
 * left (-1) or none (0). onFling acts only on a rightward fling, and only when the activity is not
 * the task root. A host activity that implements LRGoBackCallback is registered automatically and
 * notified before finish.
 */
package com.sohu.kan.controllers.fragments;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sohu.kan.R;

public class LRGestureListener extends GestureDetector.SimpleOnGestureListener {

    /* 识别可以通行的最小横向速度 */
    private int xMinVelocity = 1; // 每秒1px

    /* 识别可以通行的最小横向距离 */
    private int xMinMove = 80;

    private Activity mActivity;

    private LRGoBackCallback mCallback;

    // 纵横扫描角（30度），大于此角度不当成手势识别
    private double maxTan = Math.tan(Math.PI / 6);

    public LRGestureListener(Activity activity) {
        mActivity = activity;
        int mScreenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        // Replaces the default of 80 with a quarter of the screen width, so 1080 px gives 270.
        xMinMove = mScreenWidth / 4;

        if (mActivity instanceof LRGoBackCallback) {
            setCallback((LRGoBackCallback) mActivity);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    public int target(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int result = 0;

        // 横向速度不足或事件为空，不响应
        if ((Math.abs(velocityX) < xMinVelocity) || (e1 == null) || (e2 == null)) {
            return 0;
        }

        // Start minus end, so a positive ex means the finger moved left. Example: moving from x
        // 100 to x 500 with ey 100 gives ex -400 and a slope of 0.25. That is under tan 30°, about
        // 0.577, and 400 exceeds a 270 px threshold, so the result is 1.
        float ex = e1.getX() - e2.getX();
        float ey = e1.getY() - e2.getY();

        boolean xy = true;

        // 判断纵横，要横向的
        if (ex != 0) {
            float current = Math.abs(ey / ex);
            xy = xy && (current < maxTan);
        }

        if (xy)
        {
            if (ex > xMinMove) {
                result = -1;
            } else if (-ex > xMinMove) {
                result = 1;
            }
        }

        return result;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = false;

        int direction = target(e1, e2, velocityX, velocityY);
        if ((direction == 1) && (!mActivity.isTaskRoot())) {
            goBack();
            handled = true;
        }

        return handled;
    }

    protected void goBack() {
        if (mCallback != null) {
            mCallback.onLRGoBack();
        }
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


    public LRGestureListener setCallback(LRGoBackCallback mCallback) {
        this.mCallback = mCallback;
        return this;
    }

    public interface LRGoBackCallback {

        /**
         * 回退的时候回调
         */
        void onLRGoBack();
    }
}
