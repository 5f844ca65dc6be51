/*
 * Holds one bitmap and a matrix that places it over the photo, and changes that matrix as gestures
 * arrive. move translates by the finger's delta, while onScale and onRotate pivot on the sticker's
 * current centre so it stays in place. isTouched maps a point back through the inverse matrix and
 * tests it against the bitmap's bounds. draw adds a white frame while the touched flag is set.
 */
package com.sohu.kan.controllers.photos.photoedit.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ScaleGestureDetector;

/**
 * A picture laid over the photo (in the photo's coordinates) that can be moved, scaled and
 * rotated; the touched one is drawn framed.
 */
public class BaseSticker implements ISticker {

    private final int mType;
    private final Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mTouched;
    private int mOrder;

    public BaseSticker(int type, Bitmap bitmap) {
        mType = type;
        mBitmap = bitmap;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2);
    }

    public void setMatrix(Matrix matrix) {
        if (matrix != null) {
            // The values are copied, so later changes to the passed matrix do not move the
            // sticker. A null matrix is ignored.
            mMatrix.set(matrix);
        }
    }

    public Matrix getMatrix() {
        // Returns the live matrix: any change a caller makes to it moves the sticker.
        return mMatrix;
    }

    @Override
    public int getType() {
        return mType;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setTouched(boolean touched) {
        mTouched = touched;
    }

    public boolean getTouched() {
        return mTouched;
    }

    /**
     * Whether the point (in the photo's coordinates) lies on the sticker.
     */
    public boolean isTouched(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one scaled to zero, counts as not touched.
        if (mBitmap == null || !mMatrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Edges count as inside, so a 100×50 bitmap accepts points from 0 to 100 across and from 0
        // to 50 down.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        if (mTouched) {
            RectF frame = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            // mapRect gives the bounding box of the mapped corners, so a rotated sticker gets an
            // upright frame around it.
            mMatrix.mapRect(frame);
            canvas.drawRect(frame, mFramePaint);
        }
    }

    /**
     * Follows the finger from (lastX, lastY) to (x, y).
     */
    @Override
    public void move(float x, float y, float lastX, float lastY) {
        mMatrix.postTranslate(x - lastX, y - lastY);
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        float[] center = getCenter();
        mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), center[0], center[1]);
    }

    @Override
    public void onRotate(float degrees) {
        float[] center = getCenter();
        mMatrix.postRotate(degrees, center[0], center[1]);
    }

    /**
     * The bitmap's middle, mapped into the photo: for a 100×50 bitmap, (50, 25) is passed through
     * the current matrix. With no bitmap, the result is the mapped origin.
     */
    private float[] getCenter() {
        float[] center = {0, 0};
        if (mBitmap != null) {
            center[0] = mBitmap.getWidth() / 2f;
            center[1] = mBitmap.getHeight() / 2f;
        }
        mMatrix.mapPoints(center);
        return center;
    }
}
