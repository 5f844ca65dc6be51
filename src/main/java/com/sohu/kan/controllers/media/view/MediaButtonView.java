/*
 * Turns touches on the shutter into click and long-press callbacks, and draws the button from two
 * fields, mode and status, which only setModeAndStatus changes. The public transition methods are
 * named after the screen's tabs and states, and each ends in that one setter, which also redraws.
 * A long press is timed on a main-looper handler: ACTION_DOWN posts mLongPressRunnable, which sets
 * mLongPressing and calls longPressDown. ACTION_UP or ACTION_CANCEL removes the runnable and sends
 * longPressUp if it ran; an up without a long press sends onClick instead. Touches never change
 * mode or status themselves, so the caller must move the button between states.
 */
package com.sohu.kan.controllers.media.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The round shutter button of the media screen. In camera mode a tap takes a photo; in record
 * mode a tap starts or stops recording and holding it records while held; in live mode it shows
 * a label ("开始直播", "安装") and a tap starts. It draws a ring and a core whose colour and size
 * follow the current status.
 */
public class MediaButtonView extends View {

    public interface OnCustomClickListener {
        void onClick();
    }

    public interface OnCustomLongPressListener {
        void longPressDown();

        void longPressUp();
    }

    private static final int MODE_CAMERA = 0;
    private static final int MODE_RECORD = 1;
    private static final int MODE_LIVE = 2;

    private static final int STATUS_NORMAL = 0;
    private static final int STATUS_CLICKED = 1;
    private static final int STATUS_LONG_PRESS = 2;

    private static final int COLOR_RING = Color.WHITE;
    private static final int COLOR_CAMERA = Color.WHITE;
    private static final int COLOR_RECORD = Color.parseColor("#FFE33C3C");
    private static final int COLOR_LIVE = Color.parseColor("#FFFFD000");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts in record mode with normal status, the only state in which a down arms the long-press
     * timer.
     */
    private int mMode = MODE_RECORD;
    private int mStatus = STATUS_NORMAL;
    private String mText;
    private boolean mEnableClick = true;
    private boolean mLongPressing;
    private OnCustomClickListener mClickListener;
    private OnCustomLongPressListener mLongPressListener;

    /**
     * The mode is checked again when the runnable fires. If the mode left record during the hold,
     * nothing starts and the release is delivered as an ordinary click.
     */
    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMode == MODE_RECORD && mLongPressListener != null) {
                mLongPressing = true;
                mLongPressListener.longPressDown();
            }
        }
    };

    public MediaButtonView(Context context) {
        this(context, null);
    }

    public MediaButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCustomClickListener(OnCustomClickListener listener) {
        mClickListener = listener;
    }

    public void setOnCustomLongPressListener(OnCustomLongPressListener listener) {
        mLongPressListener = listener;
    }

    public void setEnableClick(boolean enable) {
        mEnableClick = enable;
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    /**
     * Both checks read only the status, so a pressed camera shutter and a recording started by a
     * tap both count as clicked.
     */
    public boolean isClickedStatus() {
        return mStatus == STATUS_CLICKED;
    }

    public boolean isLongPressStatus() {
        return mStatus == STATUS_LONG_PRESS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event to the parent; when this happens on the down, the rest
        // of that gesture does not reach this view.
        if (!mEnableClick || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared on every down so a flag left from an earlier gesture cannot turn this
                // tap into a longPressUp.
                mLongPressing = false;
                // A recording started by a tap is stopped by the next tap, not by holding.
                if (mMode == MODE_RECORD && mStatus == STATUS_NORMAL) {
                    mHandler.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                // The down must be consumed for the up and cancel of the same gesture to arrive
                // here.
                return true;
            case MotionEvent.ACTION_UP:
                // The runnable is removed before the flag is checked, so a release before the
                // long-press timeout always ends as a click.
                mHandler.removeCallbacks(mLongPressRunnable);
                if (mLongPressing) {
                    mLongPressing = false;
                    if (mLongPressListener != null) {
                        mLongPressListener.longPressUp();
                    }
                } else if (mClickListener != null) {
                    mClickListener.onClick();
                }
                return true;
            // A cancel ends a hold with longPressUp but never sends a click.
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongPressRunnable);
                if (mLongPressing) {
                    mLongPressing = false;
                    if (mLongPressListener != null) {
                        mLongPressListener.longPressUp();
                    }
                }
                return true;
            // Moves are consumed without a check, so sliding a finger off the button still ends in
            // a click or a longPressUp on release.
            default:
                return true;
        }
    }

    // camera mode
    public void setCameraNormalStatus() {
        setModeAndStatus(MODE_CAMERA, STATUS_NORMAL);
    }

    /**
     * Same as setCameraNormalStatus; the transition methods below likewise map onto one of the
     * mode and status pairs.
     */
    public void drawCameraNormalStatus() {
        setCameraNormalStatus();
    }

    /**
     * The shutter was pressed: shown pressed until the tab resets it.
     */
    public void clickCameraBtn() {
        setModeAndStatus(MODE_CAMERA, STATUS_CLICKED);
    }

    // record mode
    public void drawRecordNormalStatus() {
        setModeAndStatus(MODE_RECORD, STATUS_NORMAL);
    }

    public void normalToRecordClickStatus() {
        setModeAndStatus(MODE_RECORD, STATUS_CLICKED);
    }

    public void normalToLongPressStatus() {
        setModeAndStatus(MODE_RECORD, STATUS_LONG_PRESS);
    }

    public void clickToRecordNormalStatus() {
        drawRecordNormalStatus();
    }

    public void longPressToRecordNormalStatus() {
        drawRecordNormalStatus();
    }

    // switching between the tabs
    public void cameraToRecordStatus() {
        drawRecordNormalStatus();
    }

    public void cameraToLiveStatus() {
        setModeAndStatus(MODE_LIVE, STATUS_NORMAL);
    }

    public void recordToCameraStatus() {
        setCameraNormalStatus();
    }

    public void recordToLiveStatus() {
        setModeAndStatus(MODE_LIVE, STATUS_NORMAL);
    }

    public void liveToCameraStatus() {
        setCameraNormalStatus();
    }

    public void liveToRecordStatus() {
        drawRecordNormalStatus();
    }

    /**
     * The only writer of mMode and mStatus; invalidate makes onDraw pick up the new colour and
     * sizes.
     */
    private void setModeAndStatus(int mode, int status) {
        mMode = mode;
        mStatus = status;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half side keeps the button round in a non-square view; before layout the
        // size is zero and nothing is drawn.
        float radius = Math.min(cx, cy);
        if (radius <= 0) {
            return;
        }
        boolean active = mStatus != STATUS_NORMAL;
        // The ring grows while recording or pressed; the core shrinks to a square-ish dot.
        float ringWidth = radius * (active ? 0.2f : 0.12f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ringWidth);
        mPaint.setColor(COLOR_RING);
        // A stroke is centred on its path, so the radius is reduced by half the width to keep the
        // ring inside the view's bounds.
        canvas.drawCircle(cx, cy, radius - ringWidth / 2, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        // The core colour follows the mode alone, whatever the status.
        mPaint.setColor(mMode == MODE_CAMERA ? COLOR_CAMERA : mMode == MODE_RECORD ? COLOR_RECORD : COLOR_LIVE);
        // The core sits inside the ring. With radius 100 and normal status, the ring is 12 wide
        // and the core is (100 - 12) * 0.85 = 74.8. When clicked or long-pressed, the ring is 20
        // and the core is (100 - 20) * 0.5 = 40.
        float core = (radius - ringWidth) * (active ? 0.5f : 0.85f);
        canvas.drawCircle(cx, cy, core, mPaint);

        // The label is drawn only in live mode, so text set in another mode appears only once the
        // button switches to live.
        if (mMode == MODE_LIVE && mText != null) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(radius * 0.35f);
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyphs are centred on cy.
            canvas.drawText(mText, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }
}
