/*
 * Draws every sticker held by the shared DrawInvoker through the image matrix, and lets the user
 * pick one by touch, then move, rotate and scale it, or delete it by dropping it low on the
 * screen. touchDown asks the invoker for the sticker under the point, marks it touched and
 * reorders the stickers. touchMove moves it and records the finger's screen position. touchUp
 * deletes it when the finger lifts at or below a drop line at seven eighths of the view height,
 * then clears the selection. While a sticker is held, onDraw shows a marker icon on that line,
 * which switches to a red band and a delete icon once the finger is below it.
 */
package com.sohu.kan.controllers.photos.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.controllers.photos.photoedit.sticker.BaseSticker;
import com.sohu.kan.controllers.photos.photoedit.sticker.TextSticker;

public class DrawingStickerLayer extends View {

    /**
     * ImageView的矩阵变化
     */
    private Matrix mMatrix;
    private PaintFlagsDrawFilter mPaintFilter;
    private DrawingBoardView mParent;
    private DrawInvoker mInvoker;
    private BaseSticker mCurSticker;

    /**
     * Centre of the drop icon in view pixels, set in onSizeChanged; index 1 also serves as the
     * delete threshold.
     */
    private float[] mDraftPos = new float[2];
    private Matrix mDraftMatrix;
    private Bitmap mDraftNormalLight;
    private Bitmap mDraftDeleteLight;
    private RectF mDeletableRect;
    private Paint mPaint;
    /**
     * Finger position in screen coordinates; it holds a non-zero value only while a sticker is
     * being dragged.
     */
    private float mCurScreenX;
    private float mCurScreenY;

    public DrawingStickerLayer(Context context, DrawingBoardView parent, Matrix matrix) {
        super(context);
        mParent = parent;
        mInvoker = mParent.getInvoker();

        mMatrix = matrix;
        mPaintFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mDraftNormalLight = BitmapFactory.decodeResource(getResources(), R.drawable.ic_draft_normal_light, null);
        mDraftDeleteLight = BitmapFactory.decodeResource(getResources(), R.drawable.ic_draft_delete_light, null);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 1080×1920 view, x = 540 and y = (1920*7)>>3 = 1680.
        mDraftPos[0] = w >> 1;
        mDraftPos[1] = (h * 7) >> 3;
        mDraftMatrix = new Matrix();
        // Moves the icon's top-left corner so that its centre lands on mDraftPos; both icons are
        // placed using the normal icon's size.
        mDraftMatrix.postTranslate(mDraftPos[0] - mDraftNormalLight.getWidth() / 2
                                , mDraftPos[1] - mDraftNormalLight.getHeight() / 2);

        if (mDeletableRect == null) {
            mDeletableRect = new RectF();
        }
        mDeletableRect.left = 0;
        // The band spans the full width, from half the delete icon's height above the drop line
        // down to the bottom edge.
        mDeletableRect.top = mDraftPos[1] - mDraftDeleteLight.getHeight() / 2;
        mDeletableRect.right = w;
        mDeletableRect.bottom = h;

    }

    public void updateMatrix(Matrix matrix) {
        mMatrix = matrix;
    }

    public void addTextSticker(TextSticker sticker) {
        mInvoker.addSticker(sticker);
        invalidate();
    }

    // 以下方法对应屏幕触摸事件
    public void touchDown(float x, float y) {
        // Null when no sticker lies under the point; move, rotate and scale then do nothing until
        // the next touchDown.
        mCurSticker = mInvoker.getTouchedSticker(x, y);

        if (mCurSticker != null) {
            mInvoker.setStickerTouched(mCurSticker);
            mInvoker.orderStickers();
            invalidate();
        }
    }

    public Matrix getTouchedStickerMatrix() {
        return mCurSticker == null ? null : mCurSticker.getMatrix();
    }

    public boolean isTouchedSticker() {
        return mCurSticker != null;
    }

    public void touchMove(float x, float y, float dx, float dy, float screenCurX, float screenCurY) {
        // Reset on every move so that a stale position cannot trigger the delete highlight once no
        // sticker is held.
        mCurScreenX = mCurScreenY = 0;

        if (mCurSticker != null) {
            mCurSticker.move(x, y, dx, dy);

            mCurScreenX = screenCurX;
            mCurScreenY = screenCurY;

            invalidate();
        }
    }

    public void onRotate(float rotate) {
        if (mCurSticker != null) {
            mCurSticker.onRotate(rotate);
        }
    }

    public void touchUp(float x, float y, float screenUpX, float screenUpY) {

        // Deletion uses >= while the highlight in onDraw uses >, so a lift exactly on the line
        // deletes even though the normal icon was showing.
        if (screenUpY >= mDraftPos[1]) {
            if (mCurSticker != null) {
                mInvoker.deleteSticker(mCurSticker);
            }
        }

        // The selection is cleared on every lift, so each drag needs a new touchDown.
        mCurSticker = null;
        mCurScreenX = mCurScreenY = 0;

        invalidate();
    }

    public void onScale(ScaleGestureDetector detector) {
        if (mCurSticker != null) {
            mCurSticker.onScale(detector);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mPaintFilter);

        // 绘制所有贴纸
        canvas.save();
        // setMatrix replaces the canvas matrix instead of concatenating; save and restore return
        // the drop icons drawn afterwards to view coordinates.
        canvas.setMatrix(mMatrix);
        mInvoker.drawAllSticker(canvas);
        canvas.restore();

        if (mCurSticker != null) {
            if (mCurScreenY > mDraftPos[1]) {
                canvas.drawRect(mDeletableRect, mPaint);
                canvas.drawBitmap(mDraftDeleteLight, mDraftMatrix, null);
            } else {
                canvas.drawBitmap(mDraftNormalLight, mDraftMatrix, null);
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        mParent = null;
        super.onDetachedFromWindow();
    }

}
