/*
 * Draws an on/off toggle as a rounded track twice as wide as it is high, right-aligned and
 * vertically centred, with a white knob at the right end when on. A tap only reports the opposite
 * state to the listener. The shown state changes only through setIsToggleOn, so the owner can
 * refuse or delay the change.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sohu.kan.R;

/**
 * An on/off switch. A tap does not flip it: the listener is told the state asked for and decides,
 * through setIsToggleOn, what the switch shows.
 */
public class SwitchButton extends View implements View.OnClickListener {

    public interface OnToggleChangeListener {
        void onChange(boolean isToggleOn);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    /**
     * Starts off. Only setIsToggleOn changes it.
     */
    private boolean mIsToggleOn;
    private OnToggleChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view listens to its own clicks, so a caller's later setOnClickListener replaces the
        // toggle behaviour.
        setOnClickListener(this);
    }

    public void setIsToggleOn(boolean isToggleOn) {
        // Redraws only on a real change, so repeated calls with the same state cost nothing.
        if (mIsToggleOn != isToggleOn) {
            mIsToggleOn = isToggleOn;
            invalidate();
        }
    }

    public boolean isToggleOn() {
        return mIsToggleOn;
    }

    public void setOnToggleChangeListener(OnToggleChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // With no listener, a tap changes nothing.
            mListener.onChange(!mIsToggleOn);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Track height is the smaller of the padded height and half the padded width, so the 2:1
        // track always fits. A 120x50 view without padding gives height 50 and width 100.
        float height = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(),
                (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f);
        if (height <= 0) {
            return;
        }
        float width = height * 2;
        // In that example left is 120 - 100 = 20 and top is 0. Top centres on the full height, not
        // the padded one.
        float left = getWidth() - getPaddingRight() - width;
        float top = (getHeight() - height) / 2f;
        float radius = height / 2f;
        mTrack.set(left, top, left + width, top + height);
        mPaint.setColor(getResources().getColor(mIsToggleOn ? R.color.Ylw_1 : R.color.Blk_7));
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        mPaint.setColor(0xffffffff);
        // The knob centre sits one radius in from the track end. In the example, with radius 25,
        // it is at x 95 when on and 45 when off.
        float cx = mIsToggleOn ? left + width - radius : left + radius;
        // The knob is inset by a twelfth of the height, here 50/12 ≈ 4.2 px, leaving a ring of
        // track colour around it.
        canvas.drawCircle(cx, top + radius, radius - height / 12f, mPaint);
    }
}
