/*
 * Stamps bitmaps along the recorded path instead of stroking it. Each draw measures the current
 * path and stops every 200 units, starting at 1. At each stop it draws the next bitmap from the
 * list in turn, centered on the point and rotated to follow the path's direction. The stamps are
 * worked out again on every draw, so a longer path gets more of them.
 */
package com.sohu.kan.controllers.photos.photoedit.draws;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathMeasure;

import java.util.ArrayList;

/**
 * Description: 贴图画笔
 *
 */
public class StickerBrush extends BaseBrush {


    private int mBitmapCount;
    private ArrayList<Bitmap> mBitmapList;
    private Matrix mBitmapMatrix;
    private Paint mPaint;
    private PathMeasure mPathMeasure;
    private float[] pos = new float[2];
    private float[] tan = new float[2];
    private float mPathLength;
    private int mBitmapWidth;
    private int mBitmapHeight;


    /**
     * The list must be non-empty, because draw picks each bitmap by taking its counter modulo this
     * size.
     */
    public StickerBrush(Matrix matrix, ArrayList<Bitmap> list, Paint paint) {
        super(TYPE_STICKERS_BRUSH, Level.BRUSH, matrix);
        mBitmapList = list;
        mBitmapCount = mBitmapList.size();
        mPaint = paint;
        mBitmapMatrix = new Matrix();
        // draw binds the measure to the current path again each time, so this first binding is not
        // relied on.
        mPathMeasure = new PathMeasure(mPath, false);
    }


    @Override
    public int getType() {
        return TYPE_STICKERS_BRUSH;
    }

    @Override
    public void draw(Canvas canvas) {

        resetBasePaint(mPaint);


        //贴图开始
        mPathMeasure.setPath(mPath, false);
        mPathLength = mPathMeasure.getLength();


        int count = 0;
        // Example: a length of 450 gives stops at 1, 201 and 401, which is three stamps.
        for (float i = 1; i < mPathLength; i = i + 200) {
            mPathMeasure.getPosTan(i, pos, tan);
            // Turns the tangent into an angle in degrees, so a tangent of (0,1) gives 90.
            float degrees = (float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI);

            canvas.save();

            // With two bitmaps, stops 0, 1 and 2 pick bitmaps 0, 1 and 0.
            int position = count % mBitmapCount;
            mBitmapWidth=mBitmapList.get(position).getWidth();
            mBitmapHeight=mBitmapList.get(position).getHeight();
            // Integer halving puts the bitmap's center on the point, so a width of 51 shifts it 25
            // to the left. postRotate then turns it about that same point.
            mBitmapMatrix.setTranslate(pos[0] - mBitmapWidth / 2, pos[1] - mBitmapHeight / 2);
            mBitmapMatrix.postRotate(degrees, pos[0], pos[1]);
            canvas.drawBitmap(mBitmapList.get(position), mBitmapMatrix, null);
            canvas.restore();
            count++;
        }


    }

}
