package com.sohu.kan.controllers.photoedit.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * The strokes drawn on a photo on the media screen, in order, drawn into the temp layer of the
 * BitmapsManager so the last ones can be undone.
 */
public class DrawInvoker {

    private static class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    private final BitmapsManager mBitmapsManager;
    private final List<Stroke> mStrokes = new ArrayList<>();

    public DrawInvoker(BitmapsManager bitmapsManager) {
        mBitmapsManager = bitmapsManager;
    }

    public static Paint newPaint(int color, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    /**
     * Draws a finished stroke into the temp layer and keeps it for undo.
     */
    public void addStroke(Path path, Paint paint) {
        mStrokes.add(new Stroke(path, paint));
        if (mBitmapsManager.getSecondTempBitmap() != null) {
            new Canvas(mBitmapsManager.getSecondTempBitmap()).drawPath(path, paint);
        }
    }

    /**
     * Takes the last stroke away; false when there was none.
     */
    public boolean undo() {
        if (mStrokes.isEmpty()) {
            return false;
        }
        mStrokes.remove(mStrokes.size() - 1);
        if (mBitmapsManager.getSecondTempBitmap() != null) {
            mBitmapsManager.getSecondTempBitmap().eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(mBitmapsManager.getSecondTempBitmap());
            for (Stroke stroke : mStrokes) {
                canvas.drawPath(stroke.path, stroke.paint);
            }
        }
        return true;
    }

    public boolean canUndo() {
        return !mStrokes.isEmpty();
    }

    public void clear() {
        mStrokes.clear();
    }
}
