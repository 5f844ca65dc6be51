/*
 * Drives an interactive crop overlay for an image that a shared Matrix places on screen. Each
 * press is classed as either a crop edge or corner, which is then resized, or the image, which is
 * panned or, with a second finger, pinch-scaled through onScale. On release, a resized rectangle
 * is animated to fill mMaxCropperRect and the image follows it; a moved image is animated back so
 * it covers the rectangle. startCorp fits the bitmap into the allowed area and reveals the overlay
 * once that animation ends. The matrix is changed in place, and mCurDrawableRect caches the
 * image's screen bounds between refreshes.
 */
package com.sohu.kan.controllers.photos.photoedit.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.controllers.photos.photoedit.DrawInvoker;
import com.sohu.kan.controllers.photos.photoedit.DrawingBoardView;

/**
 * Nothing here registers for events: onTouchEvent, onScale and onDraw do work only when the host
 * view calls them, and all gesture state lives in fields, so one instance follows one gesture
 * stream.
 */
public class CropBitmapUtil {
    /**
     * Touch state for a finger dragging the image. Values below 1 never count as an edge, because
     * touchMove and touchUp test with >= 1.
     */
    private static final int BITMAP_TOUCH = -1;
    /**
     * Touch state for a two-finger gesture that began on the image. onScale changes the matrix
     * only in this state.
     */
    private static final int MULTIPLE_TOUCH = -2;
    /**
     * Edge and corner handles are numbered 1 to 8, so a single ">= 1" test separates crop resizing
     * from image gestures.
     */
    public static final int POSITION_LEFT = 1;
    public static final int POSITION_TOP = 2;
    public static final int POSITION_RIGHT = 3;
    public static final int POSITION_BOTTOM = 4;
    public static final int POSITION_LEFT_TOP = 5;
    public static final int POSITION_RIGHT_TOP = 6;
    public static final int POSITION_RIGHT_BOTTOM = 7;
    public static final int POSITION_LEFT_BOTTOM = 8;
    private DrawInvoker mInvoker;
    private ImageView mImageView;
    private Paint mCropperBoardPaint;
    private Paint mCornerPaint;
    private Paint mMaskPathPaint;
    /**
     * The caller's matrix, kept by reference. Every postTranslate, postScale and set call made
     * here changes the placement the host draws with. It maps bitmap pixels to screen pixels.
     */
    private Matrix mMatrix;
    /**
     * Inverted once in the constructor, so it reflects the matrix only as it was at that moment.
     */
    private Matrix mInvertMatrix;
    /**
     * Crop rectangle in screen coordinates. Every path below is rebuilt from it.
     */
    private RectF mCropperRect;
    /**
     * Crop rectangle shrunk by mTouchWidth on each side. It is recomputed whenever the crop
     * rectangle changes.
     */
    private RectF mCurCropperInsideRect;
    /**
     * Bitmap bounds shrunk by mTouchWidth, in bitmap coordinates. startCorp maps it through the
     * matrix.
     */
    private RectF mInitCropperInsideRect;
    /**
     * Bitmap bounds in the bitmap's own pixels, from (0, 0) to its width and height. Mapped
     * through mMatrix, it yields mCurDrawableRect.
     */
    private RectF mInitDrawableRect;
    /**
     * Cached screen bounds of the image. It lags behind the matrix during a pan and is refreshed
     * on pointer changes, on release and on each animation frame.
     */
    private RectF mCurDrawableRect;
    /**
     * Area the crop rectangle may occupy and grows into on release: the screen inset by 20 dp on
     * the left and right, 30 dp at the top and 130 dp at the bottom.
     */
    private RectF mMaxCropperRect;
    private Path mCropperPath;
    /**
     * Screen area outside the crop rectangle, filled with a translucent paint to dim it.
     */
    private Path mMaskPath;
    /**
     * Outline of the whole screen, built once at construction. The mask is this area minus the
     * crop rectangle.
     */
    private Path mScreenPath;
    /**
     * Four L-shaped handles: index 0 is top-left, then clockwise through top-right, bottom-right
     * and bottom-left.
     */
    private Path[] mCornerPath;
    /**
     * Position at the previous move event. Each move applies only the difference from it.
     */
    private float mLastX;
    private float mLastY;
    private float mCurX;
    private float mCurY;
    /**
     * Pointer ids of the first and second finger; -1 means that slot is free.
     */
    private int mPtID1 = -1;
    private int mPtID2 = -1;
    /**
     * Holds BITMAP_TOUCH, MULTIPLE_TOUCH or a POSITION_ value. It starts at 0, which matches none
     * of them, so moves, scales and releases before the first press do nothing.
     */
    private int mTouchCropperPosition;
    /**
     * Inset in pixels between the crop rectangle and its inner rectangle.
     */
    private int mTouchWidth;
    /**
     * Length of each corner arm, and half the width of the grab band around each edge.
     */
    private int mCornerLength;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Border stroke width. It is also the offset that pushes the corner handles just outside the
     * border, and part of the minimum crop size.
     */
    private int mCropperLineStroke;
    private int mCornerStroke;
    /**
     * False until the first startDrawableAnim finishes, and cleared again by startCorp, so the
     * overlay stays hidden while the image is being fitted.
     */
    private boolean mShowCropper;
    /**
     * View invalidated after touch changes and on each crop animation frame. The image animation
     * in startDrawableAnim invalidates mImageView instead.
     */
    private DrawingBoardView mParent;

    /**
     * The matrix must already hold the image's current placement, because its inverse is taken
     * here and later code reads it directly. The paints are created after initParam because their
     * stroke widths come from sizes computed there.
     */
    public CropBitmapUtil(DrawInvoker invoker, Matrix matrix, int bitmapWidth, int bitmapHeight, int screenWidth, int screenHeight, ImageView imageView, DrawingBoardView parent) {
        this.mImageView = imageView;
        this.mInvoker = invoker;
        this.mMatrix = matrix;
        this.mInvertMatrix = new Matrix();
        this.mMatrix.invert(this.mInvertMatrix);
        initParam(bitmapWidth, bitmapHeight, screenWidth, screenHeight);
        initPaint();
        this.mParent = parent;
    }

    /**
     * Allocates every rectangle and path once, so touch handling and drawing reuse them. The crop
     * rectangle starts as the bitmap bounds in bitmap coordinates, before any matrix is applied.
     */
    private void initParam(int bitmapWidth, int bitmapHeight, int screenWidth, int screenHeight) {
        this.mCropperRect = new RectF();
        this.mInitCropperInsideRect = new RectF();
        this.mInitDrawableRect = new RectF();
        this.mCurDrawableRect = new RectF();
        this.mMaxCropperRect = new RectF();
        this.mCurCropperInsideRect = new RectF();
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
        this.mMaskPath = new Path();
        this.mScreenPath = new Path();
        this.mScreenPath.moveTo(0.0f, 0.0f);
        this.mScreenPath.lineTo((float) screenWidth, 0.0f);
        this.mScreenPath.lineTo((float) screenWidth, (float) screenHeight);
        this.mScreenPath.lineTo(0.0f, (float) screenHeight);
        this.mCropperPath = new Path();
        this.mCornerPath = new Path[4];
        for (int i = 0; i < this.mCornerPath.length; i++) {
            this.mCornerPath[i] = new Path();
        }
        // Sizes are given in dp and converted to pixels, so the handles keep the same physical
        // size at different screen densities.
        this.mTouchWidth = ScreenUtils.dp2Px(SnsApplication.getInstance(), 10.0f);
        this.mCornerLength = ScreenUtils.dp2Px(SnsApplication.getInstance(), 25.0f);
        this.mCropperLineStroke = ScreenUtils.dp2Px(SnsApplication.getInstance(), 2.0f);
        this.mCornerStroke = ScreenUtils.dp2Px(SnsApplication.getInstance(), 5.0f);
        this.mInitDrawableRect.set(0.0f, 0.0f, (float) bitmapWidth, (float) bitmapHeight);
        this.mCropperRect.set(this.mInitDrawableRect);
        // Inset by mTouchWidth so that, once startCorp maps this rectangle through the matrix, it
        // plays the same role as mCurCropperInsideRect.
        this.mInitCropperInsideRect.set((float) this.mTouchWidth, (float) this.mTouchWidth, ((float) bitmapWidth) - ((float) this.mTouchWidth), ((float) bitmapHeight) - ((float) this.mTouchWidth));
        // Example: on a 1080 x 1920 screen where 20, 30 and 130 dp convert to 60, 90 and 390 px,
        // the rectangle is (60, 90, 1020, 1530), which is 960 wide and 1440 tall.
        this.mMaxCropperRect.set((float) ScreenUtils.dp2Px(SnsApplication.getInstance(), 20.0f), (float) ScreenUtils.dp2Px(SnsApplication.getInstance(), 30.0f), ((float) screenWidth) - ((float) ScreenUtils.dp2Px(SnsApplication.getInstance(), 20.0f)), ((float) screenHeight) - ((float) ScreenUtils.dp2Px(SnsApplication.getInstance(), 130.0f)));
    }

    private void initPaint() {
        this.mCropperBoardPaint = new Paint();
        this.mCropperBoardPaint.setAntiAlias(true);
        // Color -1 is opaque white as an ARGB int.
        this.mCropperBoardPaint.setColor(-1);
        this.mCropperBoardPaint.setStyle(Paint.Style.STROKE);
        this.mCropperBoardPaint.setStrokeWidth((float) this.mCropperLineStroke);
        // setFlags replaces all flags and leaves only anti-aliasing (flag 1), which matches the
        // setAntiAlias call above.
        this.mCropperBoardPaint.setFlags(1);
        this.mCornerPaint = new Paint();
        this.mCornerPaint.setAntiAlias(true);
        this.mCornerPaint.setColor(-1);
        this.mCornerPaint.setStyle(Paint.Style.STROKE);
        this.mCornerPaint.setStrokeWidth((float) this.mCornerStroke);
        this.mCornerPaint.setFlags(1);
        this.mMaskPathPaint = new Paint();
        this.mMaskPathPaint.setAntiAlias(true);
        // Integer.MIN_VALUE is 0x80000000 as ARGB: black at about half opacity, which dims the
        // area outside the crop rectangle.
        this.mMaskPathPaint.setColor(Integer.MIN_VALUE);
        this.mMaskPathPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.mMaskPathPaint.setStrokeWidth(1.0f);
        this.mMaskPathPaint.setFlags(1);
    }

    /**
     * Applies a pinch step about the focus point (px, py), but only during a two-finger gesture
     * that began on the image. If a crop handle was grabbed first, onPointerDown keeps that state
     * and pinches are ignored. mCurDrawableRect is not updated here; it catches up on the next
     * pointer up or release.
     */
    public void onScale(float scale, float px, float py) {
        if (this.mTouchCropperPosition == MULTIPLE_TOUCH) {
            this.mMatrix.postScale(scale, scale, px, py);

            this.mParent.invalidate();
        }
    }

    /**
     * Dispatches on the masked action code, using MotionEvent's ACTION_ values: 0 is down, 1 up, 2
     * move, 5 a second pointer down, and 6 a pointer up while others remain. Moves read getX() and
     * getY(), which report the pointer at index 0.
     */
    public void onTouchEvent(MotionEvent event) {
        switch (event.getAction() & 255) {
            case 0:
                this.mLastX = event.getX();
                this.mCurX = this.mLastX;
                this.mLastY = event.getY();
                this.mCurY = this.mLastY;
                // Remembers the first finger's id, so case 6 can tell which finger left.
                this.mPtID1 = event.getPointerId(event.getActionIndex());
                touchDown(event.getX(), event.getY());
                this.mParent.invalidate();
                return;
            case 1:
                this.mCurX = event.getX();
                this.mCurY = event.getY();
                touchUp(this.mCurX, this.mCurY);
                return;
            // The delta from the previous event drives both resizing and panning, so mLastX and
            // mLastY must be advanced after touchMove, not before.
            case 2:
                this.mCurX = event.getX();
                this.mCurY = event.getY();
                touchMove(this.mCurX, this.mCurY, this.mLastX, this.mLastY);
                this.mParent.invalidate();
                this.mLastX = this.mCurX;
                this.mLastY = this.mCurY;
                return;
            // A second finger only records its id and switches state; the pinch itself arrives
            // through onScale.
            case 5:
                this.mPtID2 = event.getPointerId(event.getActionIndex());
                onPointerDown();
                return;
            // After a finger lifts, the last position is reset to the finger still down. The next
            // move then measures from that finger, and the image or rectangle does not jump by the
            // distance between the two fingers.
            case 6:
                if (event.getPointerId(event.getActionIndex()) == this.mPtID1) {
                    this.mPtID1 = -1;
                } else if (event.getPointerId(event.getActionIndex()) == this.mPtID2) {
                    this.mPtID2 = -1;
                }
                // If neither id is left, both positions stay as they were.
                if (this.mPtID1 == -1 && this.mPtID2 != -1) {
                    this.mCurX = event.getX(event.findPointerIndex(this.mPtID2));
                    this.mLastX = this.mCurX;
                    this.mCurY = event.getY(event.findPointerIndex(this.mPtID2));
                    this.mLastY = this.mCurY;
                } else if (this.mPtID2 == -1 && this.mPtID1 != -1) {
                    this.mCurX = event.getX(event.findPointerIndex(this.mPtID1));
                    this.mLastX = this.mCurX;
                    this.mCurY = event.getY(event.findPointerIndex(this.mPtID1));
                    this.mLastY = this.mCurY;
                }
                onPointerUp();
                return;
            default:
                return;
        }
    }

    /**
     * Only a press already classed as an image drag turns into a pinch; edge and corner drags keep
     * their state. The cached image bounds are refreshed here because panning does not update
     * them.
     */
    private void onPointerDown() {
        if (this.mTouchCropperPosition == BITMAP_TOUCH) {
            this.mTouchCropperPosition = MULTIPLE_TOUCH;
        }
        this.mMatrix.mapRect(this.mCurDrawableRect, this.mInitDrawableRect);
    }

    /**
     * Any finger leaving ends the pinch and makes the gesture an image drag, even if it began on a
     * crop handle. The remaining finger then pans the image, and the final touchUp runs the border
     * check rather than the crop animation.
     */
    private void onPointerUp() {
        this.mTouchCropperPosition = BITMAP_TOUCH;
        this.mMatrix.mapRect(this.mCurDrawableRect, this.mInitDrawableRect);
    }

    /**
     * Classifies the press once. The result holds until a pointer change or the release.
     */
    private void touchDown(float x, float y) {
        this.mTouchCropperPosition = getTouchCropperPosition(x, y);
    }

    /**
     * Edge and corner states resize the crop rectangle and rebuild every overlay path, in the same
     * order as resetCropperPath. An image drag only translates the matrix. MULTIPLE_TOUCH does
     * nothing here because scaling comes through onScale.
     */
    private void touchMove(float x, float y, float startX, float startY) {
        if (this.mTouchCropperPosition >= 1) {
            updateCropperRect(x - startX, y - startY);
            this.mCurCropperInsideRect.set(this.mCropperRect.left + ((float) this.mTouchWidth), this.mCropperRect.top + ((float) this.mTouchWidth), this.mCropperRect.right - ((float) this.mTouchWidth), this.mCropperRect.bottom - ((float) this.mTouchWidth));
            this.mCropperPath.rewind();
            this.mCropperPath.addRect(this.mCropperRect, Path.Direction.CCW);
            lineCornersPath();

            // Recomputing the mask after the crop path keeps the dimmed area exactly outside the
            // new rectangle.
            this.mMaskPath.op(this.mScreenPath, this.mCropperPath, Path.Op.DIFFERENCE);

        } else if (this.mTouchCropperPosition == BITMAP_TOUCH) {
            // Panning changes only the matrix. mCurDrawableRect is brought up to date on release
            // or on a pointer change.
            this.mMatrix.postTranslate(x - startX, y - startY);
        }
    }

    /**
     * A resize ends by animating the crop rectangle to fill mMaxCropperRect, then returns to the
     * image-drag state for the next press. An image gesture ends by measuring the image bounds and
     * letting ensureDrawableBorder correct a copy of them; it animates only when that copy
     * changed. Releases in any other state, including the initial 0, do nothing.
     */
    private void touchUp(float x, float y) {
        if (this.mTouchCropperPosition >= 1) {
            startCropperAnim();
            this.mTouchCropperPosition = BITMAP_TOUCH;
        } else if (this.mTouchCropperPosition == BITMAP_TOUCH) {
            // Fresh bounds are needed because ensureDrawableBorder compares mCurDrawableRect with
            // the crop rectangle.
            this.mMatrix.mapRect(this.mCurDrawableRect, this.mInitDrawableRect);
            RectF toDrawableRect = new RectF(this.mCurDrawableRect);
            // The copy is both input and output: ensureDrawableBorder moves or rescales it in
            // place.
            if (ensureDrawableBorder(toDrawableRect)) {
                startDrawableAnim(toDrawableRect);
            }
            this.mParent.invalidate();
        }
    }

    /**
     * Draws nothing until mShowCropper is set. The image itself is not drawn here.
     */
    public void onDraw(Canvas canvas) {
        if (this.mShowCropper) {
            drawCropperBoarder(canvas);
        }
    }

    /**
     * Computes in toDrawableRect where the image should end so that it covers the crop rectangle
     * with an x scale of at most 15, and returns true when that differs from where it is now.
     * Three cases are tried in order: the image is narrower or shorter than the crop rectangle,
     * the x scale exceeds 15, or only a gap needs closing by translation. The first two cases
     * always return true.
     */
    private boolean ensureDrawableBorder(RectF toDrawableRect) {
        boolean needScale;
        // A positive dl or dt means the image edge lies inside the crop rectangle on the left or
        // top. A negative dr or db means the same on the right or bottom.
        float dl = this.mCurDrawableRect.left - this.mCropperRect.left;
        float dt = this.mCurDrawableRect.top - this.mCropperRect.top;
        float dr = this.mCurDrawableRect.right - this.mCropperRect.right;
        float db = this.mCurDrawableRect.bottom - this.mCropperRect.bottom;
        if (this.mCurDrawableRect.width() < this.mCropperRect.width() || this.mCurDrawableRect.height() < this.mCropperRect.height()) {
            needScale = true;
        } else {
            needScale = false;
        }
        // The limit of 15 is checked against index 0 of the matrix values, which is the x scale.
        float[] matrixValues = new float[9];
        this.mMatrix.getValues(matrixValues);
        float scaleWidth = matrixValues[0];
        float scaleHeight = matrixValues[0];
        boolean maxScale = scaleWidth > 15.0f || scaleHeight > 15.0f;
        boolean needTrans;
        float scale;
        Matrix temp;
        if (needScale) {
            // Taking the larger ratio makes the image at least as wide and as tall as the crop
            // rectangle. Example: a crop of 800 x 600 and an image of 400 x 600 give ratios 2 and
            // 1, so scale 2 yields 800 x 1200.
            scaleWidth = this.mCropperRect.width() / this.mCurDrawableRect.width();
            scaleHeight = this.mCropperRect.height() / this.mCurDrawableRect.height();
            if (scaleWidth > scaleHeight) {
                scale = scaleWidth;
            } else {
                scale = scaleHeight;
            }
            // The scale is tried on a copy, so mMatrix stays untouched until the animation applies
            // the result.
            temp = new Matrix(this.mMatrix);
            // Scaling about the image's centre keeps it roughly in place. Any gap this opens is
            // closed by the translation below, using offsets recomputed from the scaled rectangle.
            temp.postScale(scale, scale, this.mCurDrawableRect.centerX(), this.mCurDrawableRect.centerY());
            temp.mapRect(toDrawableRect, this.mInitDrawableRect);
            dl = toDrawableRect.left - this.mCropperRect.left;
            dt = toDrawableRect.top - this.mCropperRect.top;
            dr = toDrawableRect.right - this.mCropperRect.right;
            db = toDrawableRect.bottom - this.mCropperRect.bottom;
            needScale = calculateTranslateRect(toDrawableRect, dl, dt, dr, db);
            needTrans = true;
        } else if (maxScale) {
            // Reduces the scale to exactly 15, scaling about the crop centre so the visible part
            // stays under the rectangle. Example: an x scale of 20 gives a factor of 0.75.
            scale = 15.0f / scaleWidth;
            temp = new Matrix(this.mMatrix);
            temp.postScale(scale, scale, this.mCropperRect.centerX(), this.mCropperRect.centerY());
            temp.mapRect(toDrawableRect, this.mInitDrawableRect);
            dl = toDrawableRect.left - this.mCropperRect.left;
            dt = toDrawableRect.top - this.mCropperRect.top;
            dr = toDrawableRect.right - this.mCropperRect.right;
            db = toDrawableRect.bottom - this.mCropperRect.bottom;
            needScale = calculateTranslateRect(toDrawableRect, dl, dt, dr, db);
            needTrans = true;
        } else {
            // Neither size nor scale needs changing, so at most a translation is needed, and the
            // result reports whether one was applied.
            needScale = calculateTranslateRect(toDrawableRect, dl, dt, dr, db);
            needTrans = needScale;
        }
        return needTrans;
    }

    /**
     * Shifts toDrawableRect so that no gap remains between its edges and the crop rectangle, using
     * offsets measured before the shift, and returns whether it moved. Horizontally, a left gap
     * wins over a right one; vertically, a top gap wins over a bottom one. Example: an image left
     * of 50 and a crop left of 20 give dl = 30, so the rectangle moves 30 px left and both lefts
     * become 20.
     */
    private boolean calculateTranslateRect(RectF toDrawableRect, float dl, float dt, float dr, float db) {
        boolean needUpdate = false;
        if (dl > 0.0f) {
            toDrawableRect.left -= dl;
            toDrawableRect.right -= dl;
            needUpdate = true;
        } else if (dr < 0.0f) {
            toDrawableRect.right -= dr;
            toDrawableRect.left -= dr;
            needUpdate = true;
        }
        if (dt > 0.0f) {
            toDrawableRect.top -= dt;
            toDrawableRect.bottom -= dt;
            return true;
        } else if (db >= 0.0f) {
            return needUpdate;
        } else {
            toDrawableRect.top -= db;
            toDrawableRect.bottom -= db;
            return true;
        }
    }

    /**
     * The mask is drawn first, so the white border and handles appear on top of the dimmed area.
     */
    private void drawCropperBoarder(Canvas canvas) {
        canvas.drawPath(this.mMaskPath, this.mMaskPathPaint);
        canvas.drawPath(this.mCropperPath, this.mCropperBoardPaint);
        canvas.drawPath(this.mCornerPath[0], this.mCornerPaint);
        canvas.drawPath(this.mCornerPath[1], this.mCornerPaint);
        canvas.drawPath(this.mCornerPath[2], this.mCornerPaint);
        canvas.drawPath(this.mCornerPath[3], this.mCornerPaint);
    }

    /**
     * Moves only the edges of the grabbed handle by the drag delta, limited on two sides. Inner
     * limit: if the width or height would drop to 2 x mCornerLength - 2 x mCropperLineStroke or
     * less, it is set to that size minus 0.5 px. Outer limit: the edge may not pass the image edge
     * or mMaxCropperRect, whichever is tighter. The outer limit is applied second, so it wins when
     * the two conflict.
     */
    private void updateCropperRect(float dx, float dy) {
        float maxLeft;
        float minRight;
        float minRight2;
        float maxTop;
        float maxTop2;
        float minBottom;
        switch (this.mTouchCropperPosition) {
            case POSITION_LEFT:
                // Example: with mCornerLength 75 and mCropperLineStroke 6, a left edge dragged to
                // within 138 px of the right edge is placed so the width is 137.5 px.
                if (this.mCropperRect.left + dx + ((float) (this.mCornerLength * 2)) - ((float) (this.mCropperLineStroke * 2)) >= this.mCropperRect.right) {
                    dx = (this.mCropperRect.right - ((float) (this.mCornerLength * 2))) + ((float) (this.mCropperLineStroke * 2)) - this.mCropperRect.left + 0.5f;
                }
                // The larger of the two left edges is the tighter bound. Example: an image left of
                // 80 and an allowed left of 60 give 80. With the edge at 100, a drag of -50 is cut
                // to -20, which puts the edge at 80.
                if (this.mMaxCropperRect.left > this.mCurDrawableRect.left) {
                    maxLeft = this.mMaxCropperRect.left;
                } else {
                    maxLeft = this.mCurDrawableRect.left;
                }
                if (this.mCropperRect.left + dx <= maxLeft) {
                    dx = maxLeft - this.mCropperRect.left;
                }
                this.mCropperRect.set(this.mCropperRect.left + dx, this.mCropperRect.top, this.mCropperRect.right, this.mCropperRect.bottom);
                return;
            case POSITION_TOP:
                if (this.mCropperRect.top + dy + ((float) (this.mCornerLength * 2)) - ((float) (this.mCropperLineStroke * 2)) >= this.mCropperRect.bottom) {
                    dy = (this.mCropperRect.bottom - ((float) (this.mCornerLength * 2))) + ((float) (this.mCropperLineStroke * 2)) - this.mCropperRect.top + 0.5f;
                }
                if (this.mMaxCropperRect.top > this.mCurDrawableRect.top) {
                    maxTop = this.mMaxCropperRect.top;
                } else {
                    maxTop = this.mCurDrawableRect.top;
                }
                if (this.mCropperRect.top + dy <= maxTop) {
                    dy = maxTop - this.mCropperRect.top;
                }
                this.mCropperRect.set(this.mCropperRect.left, this.mCropperRect.top + dy, this.mCropperRect.right, this.mCropperRect.bottom);
                return;
            // Mirror of the left case: the right edge is kept at least the minimum width from the
            // left edge, and the smaller of the two right bounds limits it.
            case POSITION_RIGHT:
                if (this.mCropperRect.right + dx - ((float) (this.mCornerLength * 2)) + ((float) (this.mCropperLineStroke * 2)) <= this.mCropperRect.left) {
                    dx = ((this.mCropperRect.left + ((float) (this.mCornerLength * 2))) - ((float) (this.mCropperLineStroke * 2))) - this.mCropperRect.right - 0.5f;
                }
                if (this.mMaxCropperRect.right < this.mCurDrawableRect.right) {
                    minRight = this.mMaxCropperRect.right;
                } else {
                    minRight = this.mCurDrawableRect.right;
                }
                if (this.mCropperRect.right + dx >= minRight) {
                    dx = minRight - this.mCropperRect.right;
                }
                this.mCropperRect.set(this.mCropperRect.left, this.mCropperRect.top, this.mCropperRect.right + dx, this.mCropperRect.bottom);
                return;
            // Mirror of the top case; minRight2 holds the tighter bottom bound.
            case POSITION_BOTTOM:
                if (this.mCropperRect.bottom + dy - ((float) (this.mCornerLength * 2)) + ((float) (this.mCropperLineStroke * 2)) <= this.mCropperRect.top) {
                    dy = ((this.mCropperRect.top + ((float) (this.mCornerLength * 2))) - ((float) (this.mCropperLineStroke * 2))) - this.mCropperRect.bottom - 0.5f;
                }
                if (this.mMaxCropperRect.bottom < this.mCurDrawableRect.bottom) {
                    minRight2 = this.mMaxCropperRect.bottom;
                } else {
                    minRight2 = this.mCurDrawableRect.bottom;
                }
                if (this.mCropperRect.bottom + dy >= minRight2) {
                    dy = minRight2 - this.mCropperRect.bottom;
                }
                this.mCropperRect.set(this.mCropperRect.left, this.mCropperRect.top, this.mCropperRect.right, this.mCropperRect.bottom + dy);
                return;
            // Corner cases apply the left or right rule to dx and the top or bottom rule to dy
            // independently, then set both edges in one call.
            case POSITION_LEFT_TOP:
                if (this.mCropperRect.left + dx + ((float) (this.mCornerLength * 2)) - ((float) (this.mCropperLineStroke * 2)) >= this.mCropperRect.right) {
                    dx = (this.mCropperRect.right - ((float) (this.mCornerLength * 2))) + ((float) (this.mCropperLineStroke * 2)) - this.mCropperRect.left + 0.5f;
                }
                if (this.mMaxCropperRect.left > this.mCurDrawableRect.left) {
                    maxLeft = this.mMaxCropperRect.left;
                } else {
                    maxLeft = this.mCurDrawableRect.left;
                }
                if (this.mCropperRect.left + dx <= maxLeft) {
                    dx = maxLeft - this.mCropperRect.left;
                }
                if (this.mCropperRect.top + dy + ((float) (this.mCornerLength * 2)) - ((float) (this.mCropperLineStroke * 2)) >= this.mCropperRect.bottom) {
                    dy = (this.mCropperRect.bottom - ((float) (this.mCornerLength * 2))) + ((float) (this.mCropperLineStroke * 2)) - this.mCropperRect.top + 0.5f;
                }
                if (this.mMaxCropperRect.top > this.mCurDrawableRect.top) {
                    maxTop2 = this.mMaxCropperRect.top;
                } else {
                    maxTop2 = this.mCurDrawableRect.top;
                }
                if (this.mCropperRect.top + dy <= maxTop2) {
                    dy = maxTop2 - this.mCropperRect.top;
                }
                this.mCropperRect.set(this.mCropperRect.left + dx, this.mCropperRect.top + dy, this.mCropperRect.right, this.mCropperRect.bottom);
                return;
            case POSITION_RIGHT_TOP:
                if (this.mCropperRect.right + dx - ((float) (this.mCornerLength * 2)) + ((float) (this.mCropperLineStroke * 2)) <= this.mCropperRect.left) {
                    dx = ((this.mCropperRect.left + ((float) (this.mCornerLength * 2))) - ((float) (this.mCropperLineStroke * 2))) - this.mCropperRect.right - 0.5f;
                }
                if (this.mMaxCropperRect.right < this.mCurDrawableRect.right) {
                    minRight = this.mMaxCropperRect.right;
                } else {
                    minRight = this.mCurDrawableRect.right;
                }
                if (this.mCropperRect.right + dx >= minRight) {
                    dx = minRight - this.mCropperRect.right;
                }
                if (this.mCropperRect.top + dy + ((float) (this.mCornerLength * 2)) - ((float) (this.mCropperLineStroke * 2)) >= this.mCropperRect.bottom) {
                    dy = (this.mCropperRect.bottom - ((float) (this.mCornerLength * 2))) + ((float) (this.mCropperLineStroke * 2)) - this.mCropperRect.top + 0.5f;
                }
                if (this.mMaxCropperRect.top > this.mCurDrawableRect.top) {
                    maxTop = this.mMaxCropperRect.top;
                } else {
                    maxTop = this.mCurDrawableRect.top;
                }
                if (this.mCropperRect.top + dy <= maxTop) {
                    dy = maxTop - this.mCropperRect.top;
                }
                this.mCropperRect.set(this.mCropperRect.left, this.mCropperRect.top + dy, this.mCropperRect.right + dx, this.mCropperRect.bottom);
                return;
            case POSITION_RIGHT_BOTTOM:
                if (this.mCropperRect.right + dx - ((float) (this.mCornerLength * 2)) + ((float) (this.mCropperLineStroke * 2)) <= this.mCropperRect.left) {
                    dx = ((this.mCropperRect.left + ((float) (this.mCornerLength * 2))) - ((float) (this.mCropperLineStroke * 2))) - this.mCropperRect.right - 0.5f;
                }
                if (this.mMaxCropperRect.right < this.mCurDrawableRect.right) {
                    minRight2 = this.mMaxCropperRect.right;
                } else {
                    minRight2 = this.mCurDrawableRect.right;
                }
                if (this.mCropperRect.right + dx >= minRight2) {
                    dx = minRight2 - this.mCropperRect.right;
                }
                if (this.mCropperRect.bottom + dy - ((float) (this.mCornerLength * 2)) + ((float) (this.mCropperLineStroke * 2)) <= this.mCropperRect.top) {
                    dy = ((this.mCropperRect.top + ((float) (this.mCornerLength * 2))) - ((float) (this.mCropperLineStroke * 2))) - this.mCropperRect.bottom - 0.5f;
                }
                if (this.mMaxCropperRect.bottom < this.mCurDrawableRect.bottom) {
                    minBottom = this.mMaxCropperRect.bottom;
                } else {
                    minBottom = this.mCurDrawableRect.bottom;
                }
                if (this.mCropperRect.bottom + dy >= minBottom) {
                    dy = minBottom - this.mCropperRect.bottom;
                }
                this.mCropperRect.set(this.mCropperRect.left, this.mCropperRect.top, this.mCropperRect.right + dx, this.mCropperRect.bottom + dy);
                return;
            case POSITION_LEFT_BOTTOM:
                if (this.mCropperRect.left + dx + ((float) (this.mCornerLength * 2)) - ((float) (this.mCropperLineStroke * 2)) >= this.mCropperRect.right) {
                    dx = (this.mCropperRect.right - ((float) (this.mCornerLength * 2))) + ((float) (this.mCropperLineStroke * 2)) - this.mCropperRect.left + 0.5f;
                }
                if (this.mMaxCropperRect.left > this.mCurDrawableRect.left) {
                    maxLeft = this.mMaxCropperRect.left;
                } else {
                    maxLeft = this.mCurDrawableRect.left;
                }
                if (this.mCropperRect.left + dx <= maxLeft) {
                    dx = maxLeft - this.mCropperRect.left;
                }
                if (this.mCropperRect.bottom + dy - ((float) (this.mCornerLength * 2)) + ((float) (this.mCropperLineStroke * 2)) <= this.mCropperRect.top) {
                    dy = ((this.mCropperRect.top + ((float) (this.mCornerLength * 2))) - ((float) (this.mCropperLineStroke * 2))) - this.mCropperRect.bottom - 0.5f;
                }
                if (this.mMaxCropperRect.bottom < this.mCurDrawableRect.bottom) {
                    minBottom = this.mMaxCropperRect.bottom;
                } else {
                    minBottom = this.mCurDrawableRect.bottom;
                }
                if (this.mCropperRect.bottom + dy >= minBottom) {
                    dy = minBottom - this.mCropperRect.bottom;
                }
                this.mCropperRect.set(this.mCropperRect.left + dx, this.mCropperRect.top, this.mCropperRect.right, this.mCropperRect.bottom + dy);
                return;
            // Any value outside 1 to 8 leaves the rectangle unchanged.
            default:
        }
    }

    /**
     * Maps a press to a handle using bands 2 x mCornerLength wide, centred on each crop edge. A
     * point in both a vertical and a horizontal band is a corner, and a point in no band is an
     * image drag. Example: with a crop of (100, 100, 600, 500) and mCornerLength 75, (110, 480)
     * falls in the left and bottom bands and gives POSITION_LEFT_BOTTOM, while (350, 300) is in no
     * band and gives BITMAP_TOUCH.
     */
    private int getTouchCropperPosition(float x, float y) {
        // A point inside the inset rectangle but outside the crop rectangle goes straight to image
        // dragging, before any band test.
        if (!this.mCropperRect.contains(x, y) && this.mCurCropperInsideRect.contains(x, y)) {
            return BITMAP_TOUCH;
        }
        // The left band is tested first, so an x exactly at left + mCornerLength resolves to the
        // left column rather than the middle.
        if (x <= this.mCropperRect.left + ((float) this.mCornerLength) && x >= this.mCropperRect.left - ((float) this.mCornerLength)) {
            if (y < this.mCropperRect.bottom - ((float) this.mCornerLength) || y > this.mCropperRect.bottom + ((float) this.mCornerLength)) {
                return (y > this.mCropperRect.top + ((float) this.mCornerLength) || y < this.mCropperRect.top - ((float) this.mCornerLength)) ? POSITION_LEFT : POSITION_LEFT_TOP;
            }
            return POSITION_LEFT_BOTTOM;
        } else if (x >= this.mCropperRect.left + ((float) this.mCornerLength) && x <= this.mCropperRect.right - ((float) this.mCornerLength)) {
            if (y < this.mCropperRect.bottom - ((float) this.mCornerLength) || y > this.mCropperRect.bottom + ((float) this.mCornerLength)) {
                return (y > this.mCropperRect.top + ((float) this.mCornerLength) || y < this.mCropperRect.top - ((float) this.mCornerLength)) ? BITMAP_TOUCH : POSITION_TOP;
            }
            return POSITION_BOTTOM;
        } else if (x < this.mCropperRect.right - ((float) this.mCornerLength) || x > this.mCropperRect.right + ((float) this.mCornerLength)) {
            return BITMAP_TOUCH;
        } else {
            if (y < this.mCropperRect.bottom - ((float) this.mCornerLength) || y > this.mCropperRect.bottom + ((float) this.mCornerLength)) {
                return (y > this.mCropperRect.top + ((float) this.mCornerLength) || y < this.mCropperRect.top - ((float) this.mCornerLength)) ? POSITION_RIGHT : POSITION_RIGHT_TOP;
            }
            return POSITION_RIGHT_BOTTOM;
        }
    }

    /**
     * Each handle starts mCornerLength along one side, runs to the corner pushed out by
     * mCropperLineStroke in both directions, and ends mCornerLength along the other side, so it
     * hugs the outside of the border. Rewinding first clears the previous shape and reuses the
     * path object.
     */
    private void lineCornersPath() {
        this.mCornerPath[0].rewind();
        this.mCornerPath[0].moveTo(this.mCropperRect.left - ((float) this.mCropperLineStroke), (this.mCropperRect.top - ((float) this.mCropperLineStroke)) + ((float) this.mCornerLength));
        this.mCornerPath[0].lineTo(this.mCropperRect.left - ((float) this.mCropperLineStroke), this.mCropperRect.top - ((float) this.mCropperLineStroke));
        this.mCornerPath[0].lineTo((this.mCropperRect.left - ((float) this.mCropperLineStroke)) + ((float) this.mCornerLength), this.mCropperRect.top - ((float) this.mCropperLineStroke));
        this.mCornerPath[1].rewind();
        this.mCornerPath[1].moveTo((this.mCropperRect.right + ((float) this.mCropperLineStroke)) - ((float) this.mCornerLength), this.mCropperRect.top - ((float) this.mCropperLineStroke));
        this.mCornerPath[1].lineTo(this.mCropperRect.right + ((float) this.mCropperLineStroke), this.mCropperRect.top - ((float) this.mCropperLineStroke));
        this.mCornerPath[1].lineTo(this.mCropperRect.right + ((float) this.mCropperLineStroke), (this.mCropperRect.top - ((float) this.mCropperLineStroke)) + ((float) this.mCornerLength));
        this.mCornerPath[2].rewind();
        this.mCornerPath[2].moveTo(this.mCropperRect.right + ((float) this.mCropperLineStroke), (this.mCropperRect.bottom + ((float) this.mCropperLineStroke)) - ((float) this.mCornerLength));
        this.mCornerPath[2].lineTo(this.mCropperRect.right + ((float) this.mCropperLineStroke), this.mCropperRect.bottom + ((float) this.mCropperLineStroke));
        this.mCornerPath[2].lineTo((this.mCropperRect.right + ((float) this.mCropperLineStroke)) - ((float) this.mCornerLength), this.mCropperRect.bottom + ((float) this.mCropperLineStroke));
        this.mCornerPath[3].rewind();
        this.mCornerPath[3].moveTo((this.mCropperRect.left - ((float) this.mCropperLineStroke)) + ((float) this.mCornerLength), this.mCropperRect.bottom + ((float) this.mCropperLineStroke));
        this.mCornerPath[3].lineTo(this.mCropperRect.left - ((float) this.mCropperLineStroke), this.mCropperRect.bottom + ((float) this.mCropperLineStroke));
        this.mCornerPath[3].lineTo(this.mCropperRect.left - ((float) this.mCropperLineStroke), (this.mCropperRect.bottom + ((float) this.mCropperLineStroke)) - ((float) this.mCornerLength));
    }


    /**
     * Builds two target transforms for after a resize. One centres the crop rectangle on
     * mMaxCropperRect and scales it to fit. The other applies the same motion to the image, on top
     * of the current matrix. The image part is skipped when the x scale is already 15 or more;
     * otherwise its factor is lowered so the product does not pass 15.
     */
    public void startCropperAnim() {
        float scale;
        // Taking the smaller ratio keeps the crop's aspect ratio and fits it inside the allowed
        // area. Example: a 300 x 200 crop in a 960 x 1440 area gives 3.2 and 7.2, so scale 3.2
        // makes it 960 x 640.
        float scaleWidth = this.mMaxCropperRect.width() / this.mCropperRect.width();
        float scaleHeight = this.mMaxCropperRect.height() / this.mCropperRect.height();
        if (scaleWidth < scaleHeight) {
            scale = scaleWidth;
        } else {
            scale = scaleHeight;
        }
        Matrix toCropperMatrix = new Matrix();
        // Translating first and then scaling about the target centre puts the centre on the
        // allowed area's centre and keeps it there during the scale.
        toCropperMatrix.postTranslate(this.mMaxCropperRect.centerX() - this.mCropperRect.centerX(), this.mMaxCropperRect.centerY() - this.mCropperRect.centerY());
        toCropperMatrix.postScale(scale, scale, this.mMaxCropperRect.centerX(), this.mMaxCropperRect.centerY());
        Matrix toDrawableMatrix = new Matrix();
        float[] matrixValues = new float[9];
        this.mMatrix.getValues(matrixValues);
        float curScale = matrixValues[0];
        if (curScale < 15.0f) {
            // Example: an x scale of 5 with a factor of 3.2 would reach 16, so the image factor
            // becomes 3. The crop matrix above was already built with 3.2.
            if (curScale * scale >= 15.0f) {
                scale = 15.0f / curScale;
            }
            toDrawableMatrix.postTranslate(this.mMaxCropperRect.centerX() - this.mCropperRect.centerX(), this.mMaxCropperRect.centerY() - this.mCropperRect.centerY());
            toDrawableMatrix.postScale(scale, scale, this.mMaxCropperRect.centerX(), this.mMaxCropperRect.centerY());
        }
        // preConcat puts the current placement first, so the translate and scale act on where the
        // image is now on screen. When the image part was skipped, the target is simply the
        // current matrix.
        toDrawableMatrix.preConcat(this.mMatrix);
        startCropperAnim(toCropperMatrix, toDrawableMatrix);
    }

    /**
     * Animates the image from its cached bounds to toDrawableRect over 250 ms. Each frame rebuilds
     * the matrix as a pure translate and scale. The bitmap origin moves linearly from the current
     * top-left to the target top-left, and each scale moves linearly from the current matrix entry
     * to the target ratio, so at the final value the bitmap maps onto toDrawableRect. Any rotation
     * or skew in the matrix is dropped. The start comes from mCurDrawableRect, so that rectangle
     * must be fresh when this is called.
     */
    public void startDrawableAnim(RectF toDrawableRect) {
        final float initDrawableLeft = this.mCurDrawableRect.left;
        final float initDrawableTop = this.mCurDrawableRect.top;
        // Each target scale is the target size over the bitmap size, because the bitmap rectangle
        // is in bitmap pixels.
        final float toScaleX = toDrawableRect.width() / this.mInitDrawableRect.width();
        final float toScaleY = toDrawableRect.height() / this.mInitDrawableRect.height();
        float[] matrixValues = new float[9];
        this.mMatrix.getValues(matrixValues);
        final float initScaleX = matrixValues[0];
        final float initScaleY = matrixValues[4];
        int time = 250;
        // Per-unit steps for an animated value running from 0 to 50. Multiplied by the current
        // value, they give the offset from the start.
        final float dx = (toDrawableRect.left - initDrawableLeft) / 50.0f;
        final float dy = (toDrawableRect.top - initDrawableTop) / 50.0f;
        final float dScaleX = (toScaleX - initScaleX) / 50.0f;
        final float dScaleY = (toScaleY - initScaleY) / 50.0f;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 50.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Translating and then scaling about the same point keeps the bitmap origin at the
                // start top-left while the size changes. The post-translate then carries it
                // towards the target.
                CropBitmapUtil.this.mMatrix.setTranslate(initDrawableLeft, initDrawableTop);
                CropBitmapUtil.this.mMatrix.postScale(initScaleX + (dScaleX * value), initScaleY + (dScaleY * value), initDrawableLeft, initDrawableTop);
                CropBitmapUtil.this.mMatrix.postTranslate(dx * value, dy * value);
                CropBitmapUtil.this.mImageView.invalidate();

                // Keeps the cached bounds in step with each frame, so updateCropperRect and
                // ensureDrawableBorder read the current bounds if a press arrives mid-animation.
                CropBitmapUtil.this.mMatrix.mapRect(CropBitmapUtil.this.mCurDrawableRect, CropBitmapUtil.this.mInitDrawableRect);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                CropBitmapUtil.this.mMatrix.mapRect(CropBitmapUtil.this.mCurDrawableRect, CropBitmapUtil.this.mInitDrawableRect);
                // The overlay is revealed only here, with paths rebuilt from whatever mCropperRect
                // holds at that moment. startCorp sets that rectangle just after starting this
                // animation.
                CropBitmapUtil.this.mShowCropper = true;
                CropBitmapUtil.this.resetCropperPath(CropBitmapUtil.this.mCropperRect);
                CropBitmapUtil.this.mImageView.invalidate();
            }
        });
        animator.setDuration((long) time);
        animator.start();
    }

    /**
     * Animates the crop rectangle and the image together over 250 ms, with the animated value
     * running from 0 to 100. toCropperMatrix supplies only the target rectangle and is then
     * overwritten every frame as scratch, so the caller's matrix ends up holding the last frame's
     * transform. The image follows the same scheme as startDrawableAnim, with each target scale
     * capped at 15.
     */
    public void startCropperAnim(final Matrix toCropperMatrix, final Matrix toDrawableMatrix) {
        int time = 250;
        final RectF toCropperRect = new RectF();
        final RectF initCropperRect = new RectF(this.mCropperRect);
        // Target crop rectangle, computed before any frame changes mCropperRect.
        toCropperMatrix.mapRect(toCropperRect, this.mCropperRect);
        final float initCropperLeft = this.mCropperRect.left;
        final float initCropperTop = this.mCropperRect.top;
        // The crop scale is relative to the crop's current size, so the per-frame scale starts at
        // 1.
        final float toCropperScaleX = toCropperRect.width() / this.mCropperRect.width();
        final float toCropperScaleY = toCropperRect.height() / this.mCropperRect.height();
        final float dCropperX = (toCropperRect.left - initCropperLeft) / 100.0f;
        final float dCropperY = (toCropperRect.top - initCropperTop) / 100.0f;
        final float dCropperScaleX = (toCropperScaleX - 1.0f) / 100.0f;
        final float dCropperScaleY = (toCropperScaleY - 1.0f) / 100.0f;
        final RectF toDrawableRect = new RectF();
        // The image target comes from mapping the bitmap bounds, so only the left, top and size of
        // toDrawableMatrix's result are used.
        toDrawableMatrix.mapRect(toDrawableRect, this.mInitDrawableRect);
        final float initDrawableLeft = this.mCurDrawableRect.left;
        final float initDrawableTop = this.mCurDrawableRect.top;
        float toDrawableScaleX = toDrawableRect.width() / this.mInitDrawableRect.width();
        // Caps each image scale at 15.
        if (toDrawableScaleX > 15.0f) {
            toDrawableScaleX = 15.0f;
        }
        float toDrawableScale = toDrawableRect.height() / this.mInitDrawableRect.height();
        if (toDrawableScale > 15.0f) {
            toDrawableScale = 15.0f;
        }
        float[] matrixValues = new float[9];
        this.mMatrix.getValues(matrixValues);
        final float initDrawableScaleX = matrixValues[0];
        final float initDrawableScaleY = matrixValues[4];
        final float dDrawableX = (toDrawableRect.left - initDrawableLeft) / 100.0f;
        final float dDrawableY = (toDrawableRect.top - initDrawableTop) / 100.0f;
        final float dDrawableScaleX = (toDrawableScaleX - initDrawableScaleX) / 100.0f;
        final float dDrawableScaleY = (toDrawableScale - initDrawableScaleY) / 100.0f;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 100.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Same rebuild as in startDrawableAnim, interpolating from the current matrix
                // scale entries to the target ones.
                CropBitmapUtil.this.mMatrix.setTranslate(initDrawableLeft, initDrawableTop);
                CropBitmapUtil.this.mMatrix.postScale((dDrawableScaleX * value) + initDrawableScaleX, (dDrawableScaleY * value) + initDrawableScaleY, initDrawableLeft, initDrawableTop);
                CropBitmapUtil.this.mMatrix.postTranslate(dDrawableX * value, dDrawableY * value);
                CropBitmapUtil.this.mMatrix.mapRect(CropBitmapUtil.this.mCurDrawableRect, CropBitmapUtil.this.mInitDrawableRect);
                // The crop rectangle is scaled about its starting top-left and then shifted, so at
                // value 100 its top-left and size equal the target. It is always derived from the
                // saved starting rectangle, never from the previous frame.
                toCropperMatrix.setScale((dCropperScaleX * value) + 1.0f, (dCropperScaleY * value) + 1.0f, initCropperLeft, initCropperTop);
                toCropperMatrix.postTranslate(dCropperX * value, dCropperY * value);
                toCropperMatrix.mapRect(CropBitmapUtil.this.mCropperRect, initCropperRect);
                // Rebuilding the paths each frame makes the border, handles and mask follow the
                // moving rectangle.
                CropBitmapUtil.this.resetCropperPath(CropBitmapUtil.this.mCropperRect);
                CropBitmapUtil.this.mParent.invalidate();
            }
        });
        // The end handler applies the last frame's transforms once more, so the cached bounds,
        // rectangle and paths agree after the animation. Unlike startDrawableAnim, it does not set
        // mShowCropper or invalidate.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                CropBitmapUtil.this.mMatrix.mapRect(CropBitmapUtil.this.mCurDrawableRect, CropBitmapUtil.this.mInitDrawableRect);
                toCropperMatrix.mapRect(CropBitmapUtil.this.mCropperRect, initCropperRect);
                CropBitmapUtil.this.resetCropperPath(CropBitmapUtil.this.mCropperRect);
            }
        });
        animator.setDuration((long) time);
        animator.start();
    }

    /**
     * Sets the crop rectangle and rebuilds everything derived from it: the inner rectangle,
     * border, handles and mask. Passing mCropperRect itself is allowed, because setting a
     * rectangle from itself leaves it unchanged.
     */
    private void resetCropperPath(RectF cropperRect) {
        this.mCropperRect.set(cropperRect);
        this.mCurCropperInsideRect.set(this.mCropperRect.left + ((float) this.mTouchWidth), this.mCropperRect.top + ((float) this.mTouchWidth), this.mCropperRect.right - ((float) this.mTouchWidth), this.mCropperRect.bottom - ((float) this.mTouchWidth));
        this.mCropperPath.rewind();
        this.mCropperPath.addRect(this.mCropperRect, Path.Direction.CCW);
        lineCornersPath();

        // Path.op with DIFFERENCE stores the screen minus the crop rectangle in mMaskPath.
        this.mMaskPath.op(this.mScreenPath, this.mCropperPath, Path.Op.DIFFERENCE);

    }

    /**
     * Starts cropping. It hides the overlay, makes the crop rectangle and the cached image bounds
     * equal to the image's current screen bounds, and animates the image so the whole bitmap fits
     * mMaxCropperRect, centred horizontally on the screen. The crop rectangle is then set to the
     * target bounds, so the overlay appears around the fitted image when startDrawableAnim
     * finishes.
     */
    public void startCorp() {
        float scale;
        // The smaller ratio fits the whole bitmap. Example: a 2000 x 1000 bitmap in a 960 x 1440
        // area gives 0.48 and 1.44, so the scale is 0.48.
        float scaleWidth = this.mMaxCropperRect.width() / this.mInitDrawableRect.width();
        float scaleHeight = this.mMaxCropperRect.height() / this.mInitDrawableRect.height();
        if (scaleWidth < scaleHeight) {
            scale = scaleWidth;
        } else {
            scale = scaleHeight;
        }
        this.mMatrix.mapRect(this.mCropperRect, this.mInitDrawableRect);
        this.mMatrix.mapRect(this.mCurCropperInsideRect, this.mInitCropperInsideRect);
        // startDrawableAnim reads its start position from mCurDrawableRect, so this line must run
        // before that call.
        this.mCurDrawableRect.set(this.mCropperRect);
        Matrix matrix = new Matrix();
        // Centres the unscaled bitmap horizontally and moves it down by half the spare height of
        // the allowed area.
        matrix.setTranslate(((float) this.mScreenWidth - this.mInitDrawableRect.width()) / 2.0f, (this.mMaxCropperRect.height() - this.mInitDrawableRect.height()) / 2.0f);
        // The pivot sits at the horizontal centre and at the bitmap's top, so scaling keeps the
        // bitmap centred with its top fixed. Example: with screen width 1080, an area of 960 x
        // 1440 and a 2000 x 1000 bitmap, the translate is (-460, 220), and scaling by 0.48 about
        // (540, 220) gives (60, 220, 1020, 700).
        matrix.postScale(scale, scale, (float) (this.mScreenWidth / 2), (this.mMaxCropperRect.height() - this.mInitDrawableRect.height()) / 2.0f);
        RectF temp = new RectF();
        matrix.mapRect(temp, this.mInitDrawableRect);
        startDrawableAnim(temp);
        // Hidden for the whole animation; the end of startDrawableAnim sets it back to true.
        this.mShowCropper = false;
        // Set after the animation starts but before its end handler runs, so that handler builds
        // the overlay around the fitted bounds.
        this.mCropperRect.set(temp);
    }
}
