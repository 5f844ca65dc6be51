/*
 * Keeps a transparent off-screen bitmap of committed strokes and draws it, along with the stroke
 * in progress, through the image matrix and clipped to the current draw rect. A mode setter first
 * stores the brush type, matrix and level. touchDown then asks the parent board for a fresh brush
 * of that type, and touchMove extends its path and redraws. touchUp hands the brush to the shared
 * DrawInvoker only when the finger travelled more than 4 pixels on either axis, then paints the
 * invoker's last brush into the bitmap. Until a mode setter has run, onDraw draws nothing.
 */
package com.sohu.kan.controllers.photos.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.sohu.kan.controllers.photos.photoedit.draws.BaseBrush;
import com.sohu.kan.controllers.photos.photoedit.draws.IBrush;

/**
 * 笔刷涂抹层
 */
public class DrawingBrushLayer extends View {
    /**
     * Wraps mBitmap, so any stroke committed on touchUp is drawn through it into the bitmap and
     * persists there.
     */
    private Canvas mCanvas;
    /**
     * 画布
     */
    private Bitmap mBitmap;
    /**
     * 笔刷，每次更新笔刷时会切换
     */
    private BaseBrush mCurrBrush;
    /**
     * ImageView的矩阵变化
     */
    private Matrix mMatrix;
    private DrawingBoardView mParent;
    /**
     * Stays null until one of the mode setters runs; onDraw skips all drawing while it is null.
     */
    private IBrush.Level mLevel;
    // 笔刷类型：2 贴纸，3 荧光线，4 普通颜色，5 位图
    private int mType;
    private PaintFlagsDrawFilter mPaintFilter;
    /**
     * 当前画笔修改的区域Rect
     */
    private Rect mDrawRect;

    /**
     * Down and up positions are compared in checkToAddPath to tell a drag from a tap.
     */
    private float mTouchDownX;
    private float mTouchDownY;
    private float mTouchUpX;
    private float mTouchUpY;

    private DrawInvoker mInvoker;

    private Paint mPaint;

    public DrawingBrushLayer(Context context, DrawingBoardView parent
            , int bmpWidth, int bmpHeight) {
        super(context);
        mParent = parent;
        // Adds anti-aliasing and bitmap filtering to every draw made through a canvas that carries
        // this filter.
        mPaintFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Sized to the given dimensions and cleared to fully transparent, so only strokes cover
        // whatever lies beneath this layer.
        mBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        mBitmap.eraseColor(0x00000000);
        mCanvas = new Canvas(mBitmap);
        mCanvas.setDrawFilter(mPaintFilter);

        mInvoker = mParent.getInvoker();
        mDrawRect = new Rect();

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        mPaint.setColor(Color.RED);

    }

    // 以下方法为通知模式切换
    public void updateMatrix(Matrix matrix) {
        mMatrix = matrix;
    }

    /**
     * Each float edge is cast to int, which truncates toward zero, e.g. a left of 10.7 becomes 10.
     */
    public void updateDrawRect(RectF rect) {
        mDrawRect.left = (int) rect.left;
        mDrawRect.top = (int) rect.top;
        mDrawRect.right = (int) rect.right;
        mDrawRect.bottom = (int) rect.bottom;
    }

    public void setNormalColorMode(Matrix matrix) {
        // Calling the setter again for the current mode does nothing, not even storing the new
        // matrix; updateMatrix is the way to change it then.
        if (mType != 4) {
            mType = 4;
            mMatrix = matrix;
            mLevel = IBrush.Level.BRUSH;

            invalidate(mDrawRect);
        }
    }

    public void setLightLineMode(Matrix matrix) {
        if (mType != 3) {
            mType = 3;
            mMatrix = matrix;
            mLevel = IBrush.Level.BRUSH;

            invalidate(mDrawRect);
        }
    }

    public void setBitmapBrushMode(Matrix matrix) {
        if (mType != 5) {
            mType = 5;
            mMatrix = matrix;
            mLevel = IBrush.Level.BRUSH;

            invalidate(mDrawRect);
        }
    }

    public void setStickerBrushMode(Matrix matrix) {
        if (mType != 2) {
            mType = 2;
            mMatrix = matrix;
            mLevel = IBrush.Level.BRUSH;

            invalidate(mDrawRect);
        }
    }

    // 以下方法对应屏幕触摸事件
    public void touchDown(float x, float y) {
        mTouchDownX = x;
        mTouchDownY = y;

        // Any other mType, including the initial 0, leaves mCurrBrush as it was. The third
        // initPath argument is true for the colour and bitmap brushes and false for light-line and
        // sticker.
        switch (mType) {
            case 4: {
                mCurrBrush = mParent.createNormalLineBrush();
                mCurrBrush.initPath(x, y, true);
                break;
            }
            case 3: {
                mCurrBrush = mParent.createLightLineBrush();
                mCurrBrush.initPath(x, y, false);
                break;
            }
            case 5: {
                mCurrBrush = mParent.createBitmapBrush();
                mCurrBrush.initPath(x, y, true);
                break;
            }
            case 2: {
                mCurrBrush = mParent.createStickerBrush();
                mCurrBrush.initPath(x, y, false);
                break;
            }
        }
    }

    public void touchMove(float x, float y, float dx, float dy) {
        if (mCurrBrush != null) {
            mCurrBrush.movePath(x, y, dx, dy);

            invalidate(mDrawRect);
        }
    }

    public void touchUp(float x, float y) {
        mTouchUpX = x;
        mTouchUpY = y;

        if (mCurrBrush != null) {
            // A tap fails the check, so the brush is not added and stays current; onDraw keeps
            // drawing it until the next touchDown replaces it.
            if (checkToAddPath(mCurrBrush)) {
                // checkToAddPath must run first, because it adds the brush to the invoker that
                // drawLastBrush then bakes into the bitmap.
                mInvoker.drawLastBrush(mCanvas);
                invalidate(mDrawRect);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLevel != null) {
            // The clip is set before concat, so it applies in view coordinates rather than image
            // coordinates.
            canvas.clipRect(mDrawRect, Region.Op.INTERSECT);
            canvas.concat(mMatrix);
            canvas.setDrawFilter(mPaintFilter);

            // 绘制历史笔触
            canvas.drawBitmap(mBitmap, 0, 0, null);

            // 绘制当前笔触
            mInvoker.drawBrush(canvas, mCurrBrush);
        }
    }

    /**
     * 判断能否生成笔触
     *
     * @param brush 当前笔刷
     * @return true 能生成有效笔触 反之则不能
     */
    private boolean checkToAddPath(BaseBrush brush) {

        // For example, down at (100,100) and up at (102,105) gives dy 5 > 4, so the brush is
        // committed; up at (102,103) is treated as a tap.
        if (Math.abs(mTouchDownY - mTouchUpY) > 4 || Math.abs(mTouchDownX - mTouchUpX) > 4) {

            mInvoker.addBrush(brush);
            mCurrBrush = null;
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mBitmap != null) {
            // Releases the stroke bitmap's pixels, so this layer cannot draw or commit strokes
            // afterwards.
            mBitmap.recycle();
        }
        mCanvas = null;
        mParent = null;
        super.onDetachedFromWindow();
    }

}
