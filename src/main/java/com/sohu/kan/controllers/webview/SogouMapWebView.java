/*
 * Turns two-finger pinch gestures on a web view into single zoom-in or zoom-out callbacks. When a
 * second pointer goes down, onTouchEvent records the distance between the first two fingers as a
 * baseline. On each two-finger move it compares the current distance with that baseline, and each
 * time the gap grows or shrinks by more than 70 dp it calls the listener once and moves the
 * baseline. Two-finger moves are consumed here. All other events fall through to MyWebView's own
 * touch handling.
 */
package com.sohu.kan.controllers.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.newswebview.MyWebView;

public class SogouMapWebView extends MyWebView {

    private static final int MODE_NONE = 0;
    private static final int MODE_ZOOM = 1;
    /**
     * Becomes MODE_ZOOM once at least two pointers are down, and move distances are measured only
     * in that mode; it returns to MODE_NONE only on ACTION_UP.
     */
    int mCurrentMode;
    /**
     * Baseline distance in pixels. After each callback it is reset to the current distance, so
     * every further 70 dp change fires one more callback.
     */
    private float mDistStart;
    private float mDistEnd;

    private Context mContext;
    ZoomListener mZoomListener;

    public SogouMapWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SogouMapWebView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        int pointCount = event.getPointerCount();
        // Masking strips the pointer-index bits from the action, so ACTION_POINTER_DOWN matches
        // whichever finger is added.
        switch (event.getAction() & event.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: //down
            case MotionEvent.ACTION_POINTER_DOWN: //second point down
            case MotionEvent.ACTION_POINTER_2_DOWN: {
                if (pointCount >= 2) {
                    mCurrentMode = MODE_ZOOM;
                    mDistStart = spacing(event);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (pointCount >= 2) {
                    if (mCurrentMode == MODE_ZOOM) {
                        mDistEnd = spacing(event);
                        // Finger distances of 20 px or less are ignored, so fingers that are
                        // almost touching never trigger a zoom.
                        if (mDistEnd > 20f) {
                            // Example: with a baseline of 300 px and a threshold T from dp2Px,
                            // spreading the fingers past 300+T fires onZoomIn and makes that
                            // distance the new baseline, so a second zoom-in needs another T of
                            // spread.
                            if (mDistEnd - mDistStart > ScreenUtils.dp2Px(mContext, 70f)) {
                                mDistStart = mDistEnd;
                                if (mZoomListener != null) {
                                    mZoomListener.onZoomIn();
                                }
                            }
                            if (mDistStart - mDistEnd > ScreenUtils.dp2Px(mContext, 70f)) {
                                mDistStart = mDistEnd;
                                if (mZoomListener != null) {
                                    mZoomListener.onZoomOut();
                                }
                            }
                        }
                    }
                    // multi-touch moves are consumed here and not passed to the web view
                    return result;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                mCurrentMode = MODE_NONE;
                break;
            default:
                break;
        }
        // Single-finger events and ACTION_UP reach the parent, so scrolling and taps still work.
        result = super.onTouchEvent(event);
        return result;
    }

    /**
     * Euclidean distance between pointers 0 and 1. It needs at least two pointers, which is why
     * both callers check pointCount >= 2 first.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void setZoomListener(ZoomListener zoomListener) {
        mZoomListener = zoomListener;
    }

    public interface ZoomListener {
        void onZoomIn();

        void onZoomOut();
    }
}
