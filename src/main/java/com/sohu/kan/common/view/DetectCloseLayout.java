/*
 * Detects a rightward, nearly level swipe that starts near the left edge and reports it to a
 * CloseListener. Once enabled with setStartDetectClose, touches in the left eighth and lower three
 * quarters are taken from children; onTouchEvent records the down and up points and checkToClose
 * judges the gesture.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DetectCloseLayout extends RelativeLayout {
    private float mTouchX;

    private float mTouchY;
    private float mUpX;
    private float mUpY;

    private boolean mStartDetect;
    private CloseListener mListener;
    private int width;
    private int height;

    /**
     * tan of 30 degrees, about 0.577: the swipe may rise or fall at most that much per unit moved
     * right.
     */
    private double maxTan = Math.tan(Math.PI / 6);
    private int xMinMove = 80;   // 滑动的像素值

    public DetectCloseLayout(Context context) {
        super(context);
    }

    public DetectCloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mTouchX = ev.getX();
        mTouchY = ev.getY();
        // 从最左侧的1/8处开始拦截后续事件
        // 从y轴方向1/4处开始检测关闭
        if (mStartDetect && mTouchX <= width / 8 && mTouchY >= height / 4) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                mTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                mUpX = event.getX();
                mUpY = event.getY();
                checkToClose();
                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture,
        // including ACTION_UP.
        return true;
    }

    public void setStartDetectClose(boolean start) {
        this.mStartDetect = start;
    }

    public void setCloseListener(CloseListener l) {
        this.mListener = l;
    }

    private void checkToClose() {
        // 检查角度为向右且在30度范围内: 向右向上最大tan(30)，向右向下最大tan(30)
        float moveX = mUpX - mTouchX;
        float moveY = mUpY - mTouchY;
        boolean isRightFlat = true;
        // A purely vertical move leaves isRightFlat true, but a moveX of 0 then fails the distance
        // test below.
        if (moveX != 0) {
            float moveTan = Math.abs(moveY / moveX);
            isRightFlat = moveTan < maxTan;
        }

        // Moving 200 right and 100 up gives tan 0.5, under 0.577, and 200 exceeds 80, so onClose
        // fires.
        if (isRightFlat && moveX > xMinMove) {
            if (mListener != null) {
                mListener.onClose();
            }
        }
    }

    public interface CloseListener {
        void onClose();
    }
}
