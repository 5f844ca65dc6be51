/*
 * Card that turns a horizontal swipe into a left or right callback. It intercepts all touches and
 * records the finger position on ACTION_DOWN. On ACTION_UP it compares the total movement with the
 * system touch slop and a 60-degree angle limit before calling FlingCallback. Only the start and
 * end points matter, since moves in between are not tracked, and swipes are reported only while a
 * callback is set.
 */
package com.sohu.kan.userguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_pay.widget.cardview.CardView;

public class CareCardView extends CardView {
    private static final String TAG = "CareCardView";

    /**
     * Results of checkDirection; NONE_FLING means the gesture was too short or too steep.
     */
    private static final int NONE_FLING = 0;
    private static final int LEFT_FLING = 1;
    private static final int RIGHT_FLING = 2;

    /**
     * Finger position from the last ACTION_DOWN, in view coordinates, used as the swipe's start on
     * ACTION_UP.
     */
    private float mTouchX;
    private float mTouchY;
    private int mTouchSlop;
    private double mAngleSlop;

    private FlingCallback mFlingCallback;
    public void setFlingCallback(FlingCallback callback) {
        mFlingCallback = callback;
    }

    public CareCardView(Context context) {
        this(context, null);
    }

    public CareCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Minimum horizontal travel, in pixels already scaled for the device density.
        mTouchSlop = configuration.getScaledTouchSlop();
        // tan(60°) ≈ 1.732, and dy/dx grows with the angle, so a swipe counts only if it is at
        // most 60 degrees off horizontal.
        mAngleSlop = Math.tan(Math.PI / 3);
        LogUtils.d(TAG, "touch slop: " + mTouchSlop);
    }

    /**
     * Always intercepts, so this card handles every touch itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Actions other than up, including ACTION_MOVE, fall through with true, so the rest of the
        // gesture keeps arriving here.
        boolean res = true;
        LogUtils.d(TAG, "event getAction: " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                mTouchY = event.getY();
                LogUtils.d(TAG, "down touch x: " + mTouchX + " y: " + mTouchY );
                break;
            case MotionEvent.ACTION_UP:
                float flingToX = event.getX();
                float flingToY = event.getY();
                LogUtils.d(TAG, "up touch x: " + flingToX + " y: " + flingToY );

                float deltaX = flingToX - mTouchX;
                float deltaY = flingToY - mTouchY;
                if ( mFlingCallback != null) {
                    res = true;
                    int flingDirection = checkDirection(deltaX, deltaY);
                    LogUtils.d(TAG, "direction: " + flingDirection);
                    if (flingDirection == LEFT_FLING) {
                        mFlingCallback.left();
                    } else if (flingDirection == RIGHT_FLING) {
                        mFlingCallback.right();
                    }
                } else {
                    // With no callback set, the up event is reported as unhandled.
                    res = false;
                }
                break;
        }

        return res;
    }

    private int checkDirection(float deltaX, float deltaY) {
        int res = NONE_FLING;
        float absDeltaX;
        float absDeltaY;
        float alpha;

        LogUtils.d(TAG, "x: " + deltaX + " y: " + deltaY + " slop: " + mTouchSlop);
        // Horizontal movement below the touch slop counts as no fling.
        if (Math.abs(deltaX) < mTouchSlop) {
            return res;
        }

        absDeltaX = Math.abs(deltaX);
        absDeltaY = Math.abs(deltaY);
        // The horizontal delta is at least the slop here. Example: dx = -120 and dy = 60 give 0.5, which
        // is under 1.732, so the result is LEFT_FLING.
        alpha = absDeltaY / absDeltaX;
        LogUtils.d(TAG, "absDeltaX: " + absDeltaX + " absDeltaY: " + absDeltaY + " ratio: " + alpha );
        // Steeper than 60 degrees, meaning mostly vertical movement, gives no fling.
        if (alpha > mAngleSlop) {
            return res;
        }

        // Positive deltaX means the finger ended to the right of where it went down.
        if (deltaX > 0 ) {
            res = RIGHT_FLING;
        } else {
            res = LEFT_FLING;
        }
        
        return res;
    }

    /**
     * Receives the swipe result; neither method is called for a short or steep gesture.
     */
    public interface FlingCallback{
        void left();

        void right();
    }
}
