/*
 * Runs a delayed long click next to LinkMovementMethod's link handling. ACTION_DOWN clears the
 * flag and posts a runnable that performs the TextView's long click after the system long-press
 * timeout. UP or CANCEL removes that runnable; if the long click already ran and was handled, the
 * event is consumed so the link is not clicked as well. Every other event, and a release after a
 * short press, goes to LinkMovementMethod. The state sits in one shared instance, so one touch
 * sequence is tracked at a time.
 */
package com.sohu.kan.common.view.emotion.lib;

import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * LinkMovementMethod that keeps long clicks working on text with links: holding the finger
 * for the long-press timeout performs the TextView's long click, and the release after it does
 * not also click the link.
 */
public class LongClickableLinkMovementMethod extends LinkMovementMethod {

    private static LongClickableLinkMovementMethod sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mLongClickCallback;
    private boolean mLongClicked;

    public static LongClickableLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LongClickableLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLongClicked = false;
                // A callback still pending from an earlier press is cancelled, so only the current
                // press can fire a long click.
                removeLongClickCallback();
                mLongClickCallback = new Runnable() {
                    @Override
                    public void run() {
                        mLongClicked = widget.performLongClick();
                    }
                };
                mHandler.postDelayed(mLongClickCallback, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeLongClickCallback();
                // mLongClicked holds performLongClick's result, so only a long click that a
                // listener handled swallows the release.
                if (mLongClicked) {
                    mLongClicked = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /** Cancels a long click that is still pending. */
    public void removeLongClickCallback() {
        if (mLongClickCallback != null) {
            mHandler.removeCallbacks(mLongClickCallback);
            mLongClickCallback = null;
        }
    }
}
