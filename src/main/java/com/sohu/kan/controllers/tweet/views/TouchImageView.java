/*
 * Zooms the drawable by switching the view to the MATRIX scale type and driving its own matrix
 * from two gesture detectors. onTouchEvent feeds each event to the pinch detector and the tap
 * detector. Pinches and double-taps go through zoomBy, while drags move the matrix directly. The
 * zoom level is measured against the matrix that fits the drawable, centred, into the padded area.
 * Reaching level 1 drops the zoom matrix and restores the scale type that was in use before
 * zooming.
 */
package com.sohu.kan.controllers.tweet.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that zooms its picture: pinch to zoom (up to four times), double-tap to zoom in or
 * back, drag to move a zoomed picture. A single tap is a click.
 */
public class TouchImageView extends ImageView {

    /**
     * Upper bound of the zoom level, relative to the fitted size; zoomBy clamps every request to
     * the range 1 to this.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private boolean mZoomEnabled = true;
    /**
     * Null while not zoomed; getCurrentScale then reports 1, and drags are not consumed.
     */
    private Matrix mZoomMatrix;
    /**
     * Scale type captured at the first zoom so that resetZoom can put it back.
     */
    private ScaleType mScaleTypeBeforeZoom;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        super(context);
        initZoom();
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initZoom();
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initZoom();
    }

    /**
     * Turning zoom off also drops any zoom in progress, so the picture returns to its earlier
     * scale type.
     */
    protected void setZoomEnabled(boolean enabled) {
        mZoomEnabled = enabled;
        if (!enabled) {
            resetZoom();
        }
    }

    private void initZoom() {
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin treats float noise near the fitted size as not zoomed. Above it,
                // a double-tap returns to the fitted size; otherwise it doubles the zoom around
                // the tapped point.
                if (getCurrentScale() > 1.01f) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Not zoomed, so the drag is left unhandled.
                if (mZoomMatrix == null) {
                    return false;
                }
                // Scroll distances are the finger's movement reversed, so they are negated to make
                // the picture follow the finger.
                mZoomMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(mZoomMatrix);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without zoom or a drawable, the view behaves as a plain ImageView.
        if (!mZoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed in, the pager must not take the moves away.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getCurrentScale() > 1.01f || event.getPointerCount() > 1);
        }
        // All events are consumed so the detectors receive the whole gesture; clicks come only
        // from confirmed single taps.
        return true;
    }

    private float getCurrentScale() {
        if (mZoomMatrix == null) {
            return 1f;
        }
        float[] values = new float[9];
        mZoomMatrix.getValues(values);
        float[] base = new float[9];
        getBaseMatrix().getValues(base);
        // Ratio of the current horizontal scale to the fitted one: a scale of 3.0 over a fitted
        // 1.5 gives level 2. A zero fitted scale reports 1.
        return base[Matrix.MSCALE_X] == 0 ? 1f : values[Matrix.MSCALE_X] / base[Matrix.MSCALE_X];
    }

    private Matrix getBaseMatrix() {
        Matrix base = new Matrix();
        if (getDrawable() != null) {
            RectF src = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom());
            // CENTER keeps the aspect ratio and centres the drawable within the content width and
            // height.
            base.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        return base;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The first zoom starts from the fitted matrix and switches to MATRIX so that the view
        // draws with mZoomMatrix.
        if (mZoomMatrix == null) {
            mScaleTypeBeforeZoom = getScaleType();
            mZoomMatrix = getBaseMatrix();
            setScaleType(ScaleType.MATRIX);
        }
        float scale = getCurrentScale();
        // Example: at level 1.5, a pinch factor of 4 asks for 6, which is clamped to 4, so the
        // matrix is scaled by 4 / 1.5 ≈ 2.67 around the focus. A factor of 0.5 at level 1.2 asks
        // for 0.6, which is clamped to 1 and resets the zoom.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (target == 1f) {
            resetZoom();
            return;
        }
        mZoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        setImageMatrix(mZoomMatrix);
    }

    /**
     * Drops the matrix; restoring the scale type makes the ImageView lay out the drawable again by
     * itself.
     */
    protected void resetZoom() {
        mZoomMatrix = null;
        if (mScaleTypeBeforeZoom != null) {
            setScaleType(mScaleTypeBeforeZoom);
        }
    }

}
