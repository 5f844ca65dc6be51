/*
 * Extends uCrop's crop overlay in two ways. It cuts a hole with rounded corners, of a chosen
 * radius, into the dimmed layer. It draws a one-line message centred below the crop frame.
 */
package hy.sohu.com.ui_lib.cropview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * uCrop's overlay, plus the shape of the dimmed layer's hole (0 circle, 1 rectangle, 2 rectangle with round
 * corners) and a message under the crop frame.
 */
public class OverlayView extends com.yalantis.ucrop.view.OverlayView {
    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_RECT = 1;
    public static final int SHAPE_ROUND_RECT = 2;

    /**
     * The default is a rectangle until setDimmedLayer is called.
     */
    private int shape = SHAPE_RECT;
    private float radius;
    private int dimmedColor;
    private String limitMsg;
    private final Paint msgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads uCrop's own UCropView attributes, so the same XML styles this overlay and the base
        // overlay.
        TypedArray a = context.obtainStyledAttributes(attrs, com.yalantis.ucrop.R.styleable.ucrop_UCropView);
        processStyledAttributes(a);
        a.recycle();
        msgPaint.setColor(Color.WHITE);
        msgPaint.setTextAlign(Paint.Align.CENTER);
        msgPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics()));
    }

    public void setDimmedLayer(int shape, float radius) {
        this.shape = shape;
        this.radius = radius;
        // The circle case is drawn by the base class. The rounded rectangle is drawn here, in
        // drawDimmedLayer.
        setCircleDimmedLayer(shape == SHAPE_CIRCLE);
        invalidate();
    }

    @Override
    public void setDimmedColor(int dimmedColor) {
        super.setDimmedColor(dimmedColor);
        // Keeps a copy because drawDimmedLayer needs the color to paint the rounded-rectangle case
        // itself.
        this.dimmedColor = dimmedColor;
    }

    public void setShowLimitMsg(String msg) {
        limitMsg = msg;
        invalidate();
    }

    @Override
    protected void drawDimmedLayer(Canvas canvas) {
        if (shape != SHAPE_ROUND_RECT) {
            super.drawDimmedLayer(canvas);
            return;
        }
        Path hole = new Path();
        hole.addRoundRect(getCropViewRect(), radius, radius, Path.Direction.CW);
        canvas.save();
        // clipOutPath needs API level 26. Everything outside the rounded frame is dimmed, and
        // restore removes the clip before the rest of onDraw.
        canvas.clipOutPath(hole);
        canvas.drawColor(dimmedColor);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(limitMsg)) {
            RectF crop = getCropViewRect();
            // The baseline sits two text heights below the frame: 13 sp at density 3 is 39 px, so
            // the baseline is 78 px under the frame's bottom edge.
            canvas.drawText(limitMsg, crop.centerX(), crop.bottom + msgPaint.getTextSize() * 2, msgPaint);
        }
    }
}
