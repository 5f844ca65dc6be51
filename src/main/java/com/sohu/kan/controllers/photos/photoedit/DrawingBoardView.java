/*
 * A photo-editing board that stacks a brush layer and a sticker layer over an image view and sends
 * touch input to whichever tool is active. The bitmap passed to init is painted on directly, and a
 * copy of its pixels is kept so the image can be restored and mosaics built from it. Each touch is
 * converted from screen to bitmap coordinates through the image matrix. It then goes to the
 * sticker layer, the brush layer or the cropper, depending on mType. The set*Mode methods switch
 * mType and refresh the matrix, and the create*Brush factories build brushes that share the
 * board's paint and current matrix.
 */
package com.sohu.kan.controllers.photos.photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.photos.photoedit.draws.BaseBrush;
import com.sohu.kan.controllers.photos.photoedit.draws.BitmapBrush;
import com.sohu.kan.controllers.photos.photoedit.draws.BlockMosaicBrush;
import com.sohu.kan.controllers.photos.photoedit.draws.BrushMosaicsBrush;
import com.sohu.kan.controllers.photos.photoedit.draws.LightLineBrush;
import com.sohu.kan.controllers.photos.photoedit.draws.NormalLineBrush;
import com.sohu.kan.controllers.photos.photoedit.draws.StickerBrush;
import com.sohu.kan.controllers.photos.photoedit.sticker.TextSticker;
import com.sohu.kan.controllers.photos.photoedit.utils.CropBitmapUtil;

import java.util.ArrayList;

public class DrawingBoardView extends RelativeLayout {
    //当前模式：-1 普通，0 裁剪，2~5 绘制笔刷，7/8 马赛克，100/101 贴纸
    private int mType = 3;
    private float mTouchDownX;
    private float mTouchDownY;
    private float mTouchUpX;
    private float mTouchUpY;
    private float mLastX;
    private float mLastY;

    private Bitmap mBitmap;

    private Matrix mMatrix;

    //存放原始图像的像素值数组
    private int[] mOriginPixels;

    private int mColor;
    private int mColor2;
    private float mStrokeWidth;
    private int mMosaicsWH;
    private float mRatioBmpScreen;

    private PaintFlagsDrawFilter mPaintFilter;
    Paint mPaint;
    Paint mOuterPaint;

    private BlurMaskFilter filter;

    private BaseBrush mCurrDraw;
    private Canvas mCanvas;

    private DrawInvoker mInvoker;
    private CropBitmapUtil mCropper;
    private ImageView mImageView;

    private BitmapShader mBlockMosaicsShader;
    private Bitmap mBlockMosaicsBitmap;

    private Bitmap mBrushMosaicsBitmap;
    //图片笔刷Shader
    private BitmapShader mBitmapBrushShader;
    private DrawingBrushLayer mDrawingLayer;
    private DrawingStickerLayer mStickerLayer;
    private ArrayList<Bitmap> mStickerList;
    private Context mContext;
    private Bitmap mTextBitmap;
    private float mCurrX;
    private float mCurrY;

    /**
     * Scratch buffer that every call to the matrix-to-bitmap coordinate helpers overwrites, so
     * those helpers are not reentrant.
     */
    float[] mMatrixValues = new float[9];

    private static final int INVALID_POINTER_ID = -1;
    /**
     * Ids of the first and second fingers. The first is recorded only on a down event in sticker
     * or normal mode, and the second only when that finger lands on a sticker; either is reset to
     * INVALID_POINTER_ID when it lifts.
     */
    private int mPtID1 = INVALID_POINTER_ID;
    private int mPtID2 = INVALID_POINTER_ID;

    /**
     * Raw view coordinates, kept alongside the bitmap-space mLast/mCurr values because the sticker
     * layer needs both.
     */
    private float mScreenLastX;
    private float mScreenLastY;
    private float mScreenCurrX;
    private float mScreenCurrY;

    /**
     * Positions of both fingers at the moment the second finger went down. They are not updated
     * during moves, so the rotation angle is measured from that starting pose.
     */
    private float mPt1X;
    private float mPt1Y;
    private float mPt2X;
    private float mPt2Y;
    private float mLastAngle;

    private ScaleGestureDetector mScaleDetector;

    private static final int NORMAL_MODE = -1;
    private static final int CROP_MODE = 0;
    //移动不超过4像素的距离，判定为标记，不添加路径与重做列表
    public static final int VALIDATE_MOVE_RANGE = 4;


    public DrawingBoardView(Context context) {
        super(context);
    }

    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DrawingBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Must run before any touch or mode call, because it creates the matrix, canvas, layers and
     * gesture detector that they use. The pixel snapshot is taken before the mosaic bitmap is
     * built because setMosaicsPixels reads from it. Mosaic blocks are 40 bitmap pixels wide.
     */
    public void init(Bitmap bitmap, ImageView imageView, DrawInvoker invoker) {
        mMatrix = imageView.getImageMatrix();
        mImageView = imageView;
        mBitmap = bitmap;
        mOriginPixels = new int[mBitmap.getWidth() * mBitmap.getHeight()];
        mBitmap.getPixels(mOriginPixels, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMosaicsWH = 40;
        mBlockMosaicsBitmap = createMosaicsBitmap(mBitmap, mMosaicsWH);
        mBlockMosaicsShader = new BitmapShader(mBlockMosaicsBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        // The bitmap must be mutable because initCanvas wraps it in a Canvas and brushes draw
        // straight onto it.
        if (!mBitmap.isMutable()) {
            throw new IllegalStateException("only mutable bitmaps may be reconfigured");
        }
        initPaint();
        initCanvas();
        mInvoker = invoker;

        filter = new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER);

        // Software rendering is needed because the BlurMaskFilter used by the light-line paints is
        // not drawn under hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mDrawingLayer = new DrawingBrushLayer(mContext, this, mBitmap.getWidth(), mBitmap.getHeight());
        Log.v("233333333333", "bitmap.getWidth = " + mBitmap.getWidth() + "   bitmap.getHeight = " + mBitmap.getHeight());
        addView(mDrawingLayer);
        mStickerLayer = new DrawingStickerLayer(mContext, this, mMatrix);
        addView(mStickerLayer);


        // Pinch gestures scale the touched sticker in normal and sticker modes, and scale the crop
        // region in crop mode, with the focus point converted to bitmap coordinates. Returning
        // true marks the event as handled, so each scale factor is relative to the previous event.
        ScaleGestureDetector.SimpleOnScaleGestureListener mScaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                //涂鸦板当前处于非绘图模式   则应用贴纸缩放操作
                switch (mType) {
                    case NORMAL_MODE:
                    case 100:
                    case 101:
                        mStickerLayer.onScale(detector);
                        break;
                    case CROP_MODE:
                        mCropper.onScale(detector.getScaleFactor(), computeOriginXFromMatrix(detector.getFocusX()), computeOriginYFromMatrix(detector.getFocusY()));
                        break;
                }

                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return super.onScaleBegin(detector);
            }
        };

        mScaleDetector = new ScaleGestureDetector(mContext, mScaleListener);
    }

    /**
     * Sets up two shared paints, a round-capped stroke paint and a magenta stroke with an outer
     * blur for the glow of light lines. Both start 10 pixels wide.
     */
    private void initPaint() {
        mStrokeWidth = 10f;
        mColor = Color.WHITE;

        mPaintFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        mOuterPaint = new Paint();
        mOuterPaint.setAntiAlias(true);
        mOuterPaint.setColor(0xffff00ff);
        mOuterPaint.setStyle(Paint.Style.STROKE);
        mOuterPaint.setStrokeWidth(10);
        mOuterPaint.setStrokeJoin(Paint.Join.ROUND);
        mOuterPaint.setStrokeCap(Paint.Cap.ROUND);
        mOuterPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        BlurMaskFilter mask = new BlurMaskFilter(10, BlurMaskFilter.Blur.OUTER);
        mOuterPaint.setMaskFilter(mask);
    }

    private void initCanvas() {
        mCanvas = new Canvas(mBitmap);
        mCanvas.setDrawFilter(mPaintFilter);
    }

    /**
     * The scale detector sees every event first, and the cropper also sees it in crop mode, before
     * the action-specific routing below. Every event is consumed by returning true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        if (mCropper != null && mType == CROP_MODE)
            mCropper.onTouchEvent(event);
        //switch只关心动作，不关心是第几个点
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mScreenCurrX = mScreenLastX = event.getX();
                mScreenCurrY = mScreenLastY = event.getY();
                mCurrX = mTouchDownX = mLastX = computeOriginXFromMatrix(event.getX());
                mCurrY = mTouchDownY = mLastY = computeOriginYFromMatrix(event.getY());
                touchDown(event);
                break;
            // Current coordinates are computed before touchMove and copied into the "last" fields
            // afterwards, so each move gets the delta since the previous move.
            case MotionEvent.ACTION_MOVE:
                mCurrX = computeOriginXFromMatrix(event.getX());
                mCurrY = computeOriginYFromMatrix(event.getY());
                mScreenCurrX = event.getX();
                mScreenCurrY = event.getY();

                touchMove(event);
                mScreenLastX = mScreenCurrX;
                mScreenLastY = mScreenCurrY;
                mLastX = mCurrX;
                mLastY = mCurrY;

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchPointerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Any finger that lifts while others remain ends the two-finger rotate, whichever
                // finger it was.
                mPtID2 = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_UP:
                // mTouchUpX/Y hold the lift position in bitmap space. touchUp itself is passed the
                // last move position held in mCurrX/Y.
                mPtID1 = INVALID_POINTER_ID;
                mTouchUpX = computeOriginXFromMatrix(event.getX());
                mTouchUpY = computeOriginYFromMatrix(event.getY());
                mScreenCurrX = event.getX();
                mScreenCurrY = event.getY();
                touchUp(event);
                break;
        }
        return true;
    }

    /**
     * Sticker and normal modes record the first pointer id and let the sticker layer hit-test the
     * press. Brush modes 2 to 5 start a stroke. Both hide the editor tools while the finger is
     * down.
     */
    private void touchDown(MotionEvent event) {
        switch (mType) {
            case NORMAL_MODE:
            case 100:
            case 101:
                mPtID1 = event.getPointerId(event.getActionIndex());
                mStickerLayer.touchDown(mTouchDownX, mTouchDownY);
                mInvoker.dismissUtils();
                break;
            case 4:
            case 2:
            case 3:
            case 5:
                mDrawingLayer.touchDown(mTouchDownX, mTouchDownY);
                mInvoker.dismissUtils();
                break;
        }
    }

    /**
     * Rotation is set up only when the first finger already holds a sticker. The sticker's current
     * rotation becomes the starting angle.
     */
    private void touchPointerDown(MotionEvent event) {
        switch (mType) {
            case NORMAL_MODE:
            case 100:
            case 101:
                if (mStickerLayer != null && mStickerLayer.isTouchedSticker()) {
                    mPtID2 = event.getPointerId(event.getActionIndex());
                    mPt1X = event.getX(event.findPointerIndex(mPtID1));
                    mPt1Y = event.getY(event.findPointerIndex(mPtID1));
                    mPt2X = event.getX(event.findPointerIndex(mPtID2));
                    mPt2Y = event.getY(event.findPointerIndex(mPtID2));
                    mLastAngle = getCurrRotation(mStickerLayer.getTouchedStickerMatrix());
                }
                break;
        }
    }

    /**
     * With two fingers on a sticker, the angle between the finger line at pointer-down and now is
     * computed. Rotation is applied only when its size reaches 3 degrees, which filters out
     * jitter. Dragging is forwarded in every case where a sticker is touched.
     */
    private void touchMove(MotionEvent event) {
        switch (mType) {
            case NORMAL_MODE:
            case 100:
            case 101:
                if (mStickerLayer.isTouchedSticker()) {
                    //当前多点触控，则判断是平移加旋转操作
                    if (mPtID1 != INVALID_POINTER_ID && mPtID2 != INVALID_POINTER_ID) {
                        float mPt1_x, mPt1_y, mPt2_x, mPt2_y, mCurrAngle;
                        mPt1_x = event.getX(event.findPointerIndex(mPtID1));
                        mPt1_y = event.getY(event.findPointerIndex(mPtID1));
                        mPt2_x = event.getX(event.findPointerIndex(mPtID2));
                        mPt2_y = event.getY(event.findPointerIndex(mPtID2));
                        mCurrAngle = computeRotationAngle(mPt2X, mPt2Y, mPt1X, mPt1Y, mPt2_x, mPt2_y, mPt1_x, mPt1_y);
                        if (Math.abs(mCurrAngle) >= 3f) {
                            mStickerLayer.onRotate(mLastAngle - mCurrAngle);
                        }
                        mLastAngle = mCurrAngle;
                    }
                    mStickerLayer.touchMove(mCurrX, mCurrY, mLastX, mLastY, mScreenCurrX, mScreenCurrY);
                }
                break;
            case 2:
            case 4:
            case 3:
            case 5:
                mDrawingLayer.touchMove(mCurrX, mCurrY, mLastX, mLastY);
                break;
        }
    }

    /**
     * Ends the gesture in the active layer and shows the editor tools again, in both sticker and
     * brush modes.
     */
    private void touchUp(MotionEvent event) {
        switch (mType) {
            case NORMAL_MODE:
            case 100:
            case 101:
                mStickerLayer.touchUp(mCurrX, mCurrY, mScreenCurrX, mScreenCurrY);
                mInvoker.showUtils();
                break;
            case 4:
            case 5:
            case 3:
            case 2:
                mDrawingLayer.touchUp(mCurrX, mCurrY);
                mInvoker.showUtils();
                break;
        }
    }

    /**
     * Passing false returns to normal mode; passing true leaves the mode unchanged.
     */
    public void setBrushClick(boolean mBrushClick) {
        if (!mBrushClick) mType = NORMAL_MODE;
    }


    /**
     * A stroke counts as a tap, and is not added to the invoker's history, unless the down and up
     * points differ by more than 4 bitmap pixels on some axis. For example, (10,10) to (13,12) is
     * dropped, while (10,10) to (15,10) is added, and mCurrDraw is cleared.
     */
    private boolean checkToAddPath(BaseBrush draw) {
        boolean res = false;
        if (Math.abs(mTouchDownY - mTouchUpY) > VALIDATE_MOVE_RANGE || Math.abs(mTouchDownX - mTouchUpX) > VALIDATE_MOVE_RANGE) {
            mInvoker.addBrush(draw);
            mCurrDraw = null;
            res = true;
        }
        return res;
    }

    //按下时将屏幕坐标计算为原始图片上的坐标，确保手指滑动使绘图正确
    private float computeOriginXFromMatrix(float x) {
        return computeOriginXFromMatrix(x, mMatrix);
    }

    private float computeOriginYFromMatrix(float y) {
        return computeOriginYFromMatrix(y, mMatrix);
    }

    /**
     * Inverts only the scale and translation parts of the matrix, ignoring rotation and skew: x =
     * (screenX - transX) / scaleX. For example, with scale 2 and translation 100, a screen x of
     * 300 maps to bitmap x 100.
     */
    private float computeOriginXFromMatrix(float x, Matrix matrix) {
        matrix.getValues(mMatrixValues);
        return (1 / mMatrixValues[Matrix.MSCALE_X]) * x - mMatrixValues[Matrix.MTRANS_X] / mMatrixValues[Matrix.MSCALE_X];
    }

    private float computeOriginYFromMatrix(float y, Matrix matrix) {
        matrix.getValues(mMatrixValues);
        return (1 / mMatrixValues[Matrix.MSCALE_Y]) * y - mMatrixValues[Matrix.MTRANS_Y] / mMatrixValues[Matrix.MSCALE_Y];
    }

    /**
     * Replaces the matrix used for coordinate conversion. Most set*Mode calls overwrite it again
     * with the image view's current matrix.
     */
    public void updateMatrix(Matrix matrix) {
        this.mMatrix = matrix;
    }

    /**
     * The copy keeps the source's config, falling back to ARGB_8888 when the config is null, and
     * is made mutable so setMosaicsPixels can write it.
     */
    private Bitmap createMosaicsBitmap(Bitmap src, int mosaicWH) {
        final Bitmap mosaics = src.copy(src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888, true);
        setMosaicsPixels(mOriginPixels, mosaics, mosaicWH);
        return mosaics;
    }

    /**
     * Each pixel takes the colour of the top-left pixel of its mosaicsWH-sized block. For example,
     * with width 100 and block 40, index 4321 is row 43, column 21, which falls in block row 1,
     * column 0. The source index is then 1*100*40 + 0*40 = 4000, the pixel at (0,40). The origin
     * array must be the same size as dst.
     */
    private void setMosaicsPixels(int[] originPixels, Bitmap dst, int mosaicsWH) {
        if (!dst.isMutable()) {
            throw new RuntimeException("can't modify unMutable bitmap");
        }
        final int w = dst.getWidth(), h = dst.getHeight();
        int[] dstPixels = new int[w * h];
        for (int i = 0; i < originPixels.length; i++) {
            int pxLine = i / w;
            int pxColumn = i % w;
            int mscLine = pxLine / mosaicsWH;
            int mscColumn = pxColumn / mosaicsWH;
            dstPixels[i] = originPixels[mscLine * w * mosaicsWH + mscColumn * mosaicsWH];
        }
        dst.setPixels(dstPixels, 0, w, 0, 0, w, h);
    }

    /**
     * Reads the angle from the matrix's skew and scale terms, which cancel a uniform scale. For a
     * matrix rotated by θ degrees this gives -θ, and a null matrix gives 0.
     */
    private float getCurrRotation(Matrix matrix) {
        if (matrix == null) {
            return 0f;
        }
        float[] mv = new float[9];
        matrix.getValues(mv);
        // In degrees
        float angleY = (float) Math.toDegrees(Math.atan2(mv[Matrix.MSKEW_X], mv[Matrix.MSCALE_X])) % 360f;
        return angleY;
    }

    /**
     * Returns the old angle of the pointer1-to-pointer2 line minus its new angle, in degrees and
     * reduced with % 360. For example, if the line starts pointing along +x and now points along
     * +y, the result is 0 - 90 = -90.
     */
    private float computeRotationAngle(float pt2X, float pt2Y, float pt1X, float pt1Y, float pt2_X, float pt2_Y, float pt1_X, float pt1_Y) {
        float angle1 = (float) Math.atan2(pt2Y - pt1Y, pt2X - pt1X);
        float angle2 = (float) Math.atan2(pt2_Y - pt1_Y, pt2_X - pt1_X);
        float angle = ((float) Math.toDegrees(angle1 - angle2)) % 360f;
        return angle;
    }

    /**
     * Releases the shaders and bitmaps, including the bitmap handed to init, which is recycled
     * here. Neither that bitmap nor this board can be used after detaching, and
     * resetOriginalBitmap would fail because the pixel snapshot is cleared.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mImageView = null;
        if (mBlockMosaicsShader != null) {
            mBlockMosaicsShader = null;
        }
        if (mBitmapBrushShader != null) {
            mBitmapBrushShader = null;
        }
        if (mBlockMosaicsBitmap != null) {
            mBlockMosaicsBitmap.recycle();
        }
        if (mBrushMosaicsBitmap != null) {
            mBrushMosaicsBitmap.recycle();
        }
        if (mTextBitmap != null) {
            mTextBitmap.recycle();
        }
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        if (mCanvas != null) {
            mCanvas = null;
        }
        mOriginPixels = null;
        removeAllViewsInLayout();
    }

    /**
     * Writes the snapshot taken in init back into the edited bitmap, undoing every brush stroke,
     * then invalidates the image view so it redraws.
     */
    public void resetOriginalBitmap() {
        mBitmap.setPixels(mOriginPixels, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(),mBitmap.getHeight());
        mImageView.invalidate();
    }

    /**
     * The crop overlay is drawn after the child layers so it sits on top. The save/restore pair
     * keeps any canvas changes by the cropper from leaking.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mType == CROP_MODE) {
            canvas.save();
            mCropper.onDraw(canvas);
            canvas.restore();
        }
    }


    /**
     * The cropper is created once, from the image matrix and screen size at the first call, and
     * reused; startCorp is called again on every entry into crop mode.
     */
    public void setCropMode() {
        mType = CROP_MODE;
        if(mCropper == null) {
            mCropper = new CropBitmapUtil(mInvoker,mImageView.getImageMatrix(),mBitmap.getWidth(),mBitmap.getHeight(),
                    Global.screenWidth,Global.screenHeight,mImageView,this);
        }
        mCropper.startCorp();
        invalidate();
    }

    /**
     * Returns early if already in mode 4 with the same colour, so a new stroke width alone is
     * ignored in that case. The bitmap bounds are mapped to screen space so the brush layer knows
     * the on-screen area of the image.
     */
    public void setNormalColorMode(@ColorInt int color, float strokewidth) {
        if (mType == 4 && mColor == color)
            return;
        mType = 4;
        mColor = color;
        mStrokeWidth = strokewidth;
        mMatrix = mImageView.getImageMatrix();
        Log.v("23333333333", "mMatrix = " + mMatrix.toString());
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(rect, rect);
        mDrawingLayer.updateDrawRect(rect);
        mDrawingLayer.setNormalColorMode(mMatrix);

        invalidate();
    }

    public void setLightLineMode(@ColorInt int color, @ColorInt int color2, float strokeWidth) {
        if (color == mColor && color2 == mColor2 && strokeWidth == mStrokeWidth && strokeWidth == mStrokeWidth && mType == 3)
            return;
        mType = 3;
        mColor = color;
        mColor2 = color2;
        mStrokeWidth = strokeWidth;
        mMatrix = mImageView.getImageMatrix();
        mDrawingLayer.setLightLineMode(mMatrix);
        invalidate();
    }

    public void setBlockMosaicMode() {
        if (mType == 8) return;
        mType = 8;
        mMatrix = mImageView.getImageMatrix();
        invalidate();
    }

    /**
     * Returns early while already in mode 5, even if a different bitmap is passed. The brush
     * shader tiles the given bitmap in both directions, and setWillNotDraw(true) makes the view
     * skip its own onDraw.
     */
    public void setBitmapBrushMode(Bitmap bitmap, float strokeWidth) {
        if (mType == 5)
            return;
        mType = 5;
        mStrokeWidth = strokeWidth;
        mBitmapBrushShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mMatrix = mImageView.getImageMatrix();
        mDrawingLayer.setBitmapBrushMode(mMatrix);
        setWillNotDraw(true);

        invalidate();
    }

    /**
     * A null or empty list, or being in mode 2 already, leaves the mode unchanged.
     */
    public void setStickerBrushMode(ArrayList<Bitmap> bitmaps) {
        if (mType == 2 || bitmaps == null || bitmaps.size() == 0)
            return;
        mType = 2;
        this.mStickerList = bitmaps;
        mMatrix = mImageView.getImageMatrix();
        mDrawingLayer.setStickerBrushMode(mMatrix);
        invalidate();
    }

    /**
     * Only stores the bitmap and width and refreshes the matrix; unlike the other brush modes, the
     * brush layer is not told about this mode.
     */
    public void setBrushMosaicsMode(Bitmap bitmap, float strokeWidth) {
        if (mType == 7 || bitmap == null)
            return;
        mType = 7;
        mBrushMosaicsBitmap = bitmap;
        mStrokeWidth = strokeWidth;
        mMatrix = mImageView.getImageMatrix();
        invalidate();
    }

    /**
     * Centres the text bitmap on the edited bitmap in bitmap coordinates, using integer division.
     * For example, text of 200x100 on an image of 1000x800 is translated to (400,350). The sticker
     * layer gets the current image matrix, and the board switches to mode 100.
     */
    public void setTextSticker(Bitmap bitmap) {
        mTextBitmap = bitmap;
        Matrix matrix = new Matrix();
        matrix.setTranslate((mBitmap.getWidth() - bitmap.getWidth()) / 2, (mBitmap.getHeight() - bitmap.getHeight()) / 2);
        mMatrix = mImageView.getImageMatrix();
        mStickerLayer.updateMatrix(mMatrix);
        mType = 100;
        mStickerLayer.addTextSticker(createTextSticker(mTextBitmap, matrix));
        invalidate();
    }

    /**
     * Every factory passes the same mPaint object and the matrix current at call time, so a brush
     * reflects whichever mode settings were last stored.
     */
    public NormalLineBrush createNormalLineBrush() {
        return new NormalLineBrush(mMatrix, mColor, mStrokeWidth, mPaint);
    }

    public LightLineBrush createLightLineBrush() {
        return new LightLineBrush(mMatrix, mColor,mColor2, mPaint, mOuterPaint, mStrokeWidth, filter);
    }

    public StickerBrush createStickerBrush() {
        return new StickerBrush(mMatrix, mStickerList, mPaint);
    }

    /**
     * The block mosaic brush paints with the shader of the pre-blocked copy, revealing the mosaic
     * wherever it strokes.
     */
    public BlockMosaicBrush createBlockMosaicsBrush() {
        return new BlockMosaicBrush(mMatrix, mBlockMosaicsShader, mPaint, 40f);
    }

    public BitmapBrush createBitmapBrush() {
        return new BitmapBrush(mMatrix, mBitmapBrushShader, mPaint, 40f);
    }

    /**
     * This brush gets the original pixel snapshot and the bitmap's size, along with the bitmap set
     * by setBrushMosaicsMode.
     */
    public BrushMosaicsBrush createBrushMosaicsBrush() {
        return new BrushMosaicsBrush(mMatrix, mPaint, mOriginPixels, mBrushMosaicsBitmap,mBitmap.getWidth(),mBitmap.getHeight());
    }

    public TextSticker createTextSticker(Bitmap bitmap, Matrix matrix) {
        return new TextSticker(bitmap, matrix);
    }


    public DrawInvoker getInvoker() {
        return mInvoker;
    }

}
