/*
 * Records one freehand stroke as an Android Path and holds the state every brush shares: a type
 * code, a layer level, a matrix, a touch-up flag and an order number. initPath must run first to
 * create the path, and movePath then adds smoothed segments to it. Subclasses override draw to
 * render mPath with a Paint that resetBasePaint has first reset to a round stroke.
 */
package com.sohu.kan.controllers.photos.photoedit.draws;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Description:base brush
 */
public class BaseBrush implements IBrush {

    private boolean mTouchUpped;
    private int mOrder;

    private Matrix mMatrix;
    /**
     * Filled only in the constructor, with the nine values of the given matrix in Matrix.getValues
     * order.
     */
    public float[] mv = new float[9];
    /**
     * Null until initPath runs, so movePath and every subclass draw need initPath to have been
     * called first.
     */
    public Path mPath;
    private int mType;
    private Level mLevel;

    BaseBrush(int type, Level level,Matrix matrix) {
        mLevel = level;
        mType = type;
        mMatrix = matrix;
        matrix.getValues(mv);
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public Level getLevel() {
        return mLevel;
    }


    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void initPath(float x, float y, boolean pntOnBmp) {
        float[] pnts = new float[2];
        pnts[0] = x;
        pnts[1] = y;

        // Each call starts a new Path and drops any earlier stroke.
        mPath = new Path();

        mPath.moveTo(pnts[0],pnts[1]);

    }

    @Override
    public void movePath(float nowX, float nowY, float lastX, float lastY) {
        float[] pnts = new float[2];
        pnts[0] = nowX;
        pnts[1] = nowY;
        
      // Example: last (10,10) and now (11,13) give dx 1 and dy 3, so a segment is added with
      // control point (10,10) that ends at (10.5,11.5).
      float dx = Math.abs(nowX - lastX);
      float dy = Math.abs(nowY - lastY);

         // ignore moves shorter than 2px; smooth with a quadratic curve to the midpoint
         if (dx >= 2 || dy >= 2) {
             // The previous point is the control point and the midpoint is the end, so each
             // segment starts where the last one ended.
             mPath.quadTo(lastX, lastY,(pnts[0]+lastX)/2,(pnts[1]+lastY)/2);
         }
    }

    public void updateMatrix(Matrix matrix) {
        mMatrix = matrix;
    }

    public void setTouchUp(boolean touchUp) {
        mTouchUpped = touchUp;
    }

    public boolean getTouchUp() {
        return mTouchUpped;
    }

    public void setOrder(int order ) {
        mOrder = order;
    }

    public int getOrder() {
        return mOrder;
    }

    /**
     * Each draw calls this before setting its own shader, color or width, so a brush starts from
     * the same stroke settings whatever the paint was last used for.
     */
    protected void resetBasePaint(Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // setFlags replaces the whole flag set, leaving anti-aliasing as the only flag.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(null);
        paint.setColorFilter(null);
    }
}
