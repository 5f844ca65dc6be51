/*
 * Turns each touch gesture into a BrushStroke that is drawn live and then handed to the editor.
 * onTouchDown checks the editor's stroke limit and creates the stroke, onTouchMove feeds points
 * into it and redraws it on screen, and onTouchUp commits it through finishStroke if the finger
 * moved far enough. currentStroke is the state these calls share: moves are ignored while it is
 * null, and a commit sets it back to null. The two paints and the blur mask built in the
 * constructor are passed to every stroke this tool creates.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import hy.sohu.com.photoedit.draws.BrushStroke;
import hy.sohu.com.photoedit.draws.Stroke;
import hy.sohu.com.photoedit.draws.StrokeSource;
import hy.sohu.com.photoedit.utils.IPhotoEditType;

public class BrushDrawTool extends ClipTransformBase {

    public float[] matrixValues = new float[9];
    public DrawManager editor;

    /**
     * Its value at index 0 is read here for the trace paint's width and again by createStroke for
     * each new stroke's radius.
     */
    public ImageMatrix strokeStyle;

    public BitmapCache historyHelper;

    /**
     * downX/downY are set on touch down and upX/upY on touch up; finishStroke compares the two
     * pairs to tell a tap from a drag.
     */
    public float downX;
    public float downY;
    public float upX;
    public float upY;

    public BrushStroke currentStroke;

    public Paint strokePaint;
    public Paint brushPaint;
    public BlurMaskFilter blurMask;


    public BrushDrawTool(ItemContext itemContext, DrawManager editor,
                         Matrix ref, BitmapCache historyHelper, ImageMatrix originMatrix) {
        super(itemContext, 109, ref);
        this.editor = editor;
        this.historyHelper = historyHelper;
        this.strokeStyle = originMatrix;

        // trace paint
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        // The trace width is read only once here, so later changes to strokeStyle affect the
        // stroke radius in createStroke but not this paint.
        float radius0 = strokeStyle.getValue(0);
        strokePaint.setStrokeWidth(radius0);
        strokePaint.setColor(Color.RED);
        strokePaint.setAntiAlias(true);

        // brush paint
        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setColor(Color.MAGENTA);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(10.0f);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        // setFlags replaces the paint's whole flag set, so after this call anti-aliasing is the
        // only flag left.
        brushPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // feather mask
        float blur = 20;
        // OUTER blur draws only a soft 20 px halo outside the stroke's shape and leaves its inside
        // undrawn.
        blurMask = new BlurMaskFilter(blur, BlurMaskFilter.Blur.OUTER);

        this.setVisible(true);
    }

    /**
     * Commits the stroke unless the touch moved too little.
     */
    private boolean finishStroke(Stroke stroke) {
        // A drag must move more than minMove (4) on at least one axis. For example, down (100,100)
        // and up (103,102) gives 3 and 2, so false is returned, nothing is added to the editor and
        // currentStroke is not cleared.
        float minTouch = 8.0f;
        float minMove = minTouch / 2.0f;
        boolean moved = (Math.abs(downY - upY) > minMove)
            || (Math.abs(downX - upX) > minMove);
        if (!moved) {
            return false;
        }

        // The stroke is committed first, then the cache is invalidated and the last draw is
        // previewed. currentStroke is cleared last so that later moves are ignored until the next
        // touch down.
        editor.addDrawAndSort(stroke);

        historyHelper.invalidate();
        editor.previewLast();

        currentStroke = null;
        return true;
    }

    /************************* Touch (GestureListener) 笔迹Listener ↓ *************************/
    @Override
    public boolean onTouchDown(float x, float y, float ax, float ay) {
        downX = x;
        downY = y;

        // When the editor refuses another draw, a hint toast is shown and no new stroke is
        // created; false reports that the touch was not taken.
        if (!editor.canAddHDraw())  {
            ToastUtil.showToastByResId(HyApp.context, ResString.PHOTOEDIT_DRAW_LIMIT_HINT);
            return false;
        }

        currentStroke = createStroke();

        // The stroke gets both coordinate pairs that this listener receives.
        currentStroke.touchDown(x, y, ax, ay);
        return true;
    }

    @Override
    public boolean onTouchMove(float s1x, float s1y, float sx, float sy, float s2x, float s2y,
                      float eLast, float eCurr) {
        // Moves that arrive with no active stroke, for example after the limit check failed or
        // after a commit, are rejected.
        if (currentStroke == null) {
            return false;
        }

        currentStroke.touchMove(s1x, s1y, sx, sy, s2x, s2y, eLast, eCurr);

        // The cache is invalidated before each on-screen draw, so every move repaints with the
        // stroke's latest points.
        historyHelper.invalidate();
        editor.drawOnScreen(currentStroke);
        return true;
    }

    @Override
    public boolean onTouchUp(float x, float y, float ax, float ay) {
        upX = x;
        upY = y;

        // A touch up with no active stroke reports false and changes nothing except the recorded
        // up position.
        if (currentStroke != null) {
            return finishStroke(currentStroke);
        }
        return false;
    }

    /**
     * Ignores the tool passed in; it only clears the active and selected flags.
     */
    @Override
    public void reset(ClipTransformBase tool) {
        setActive(false);
        setSelected(false);
    }

    @Override
    public void enable() {
        setSelected(false);
        setActive(true);
        // On enabling, the cache is invalidated, cleared and restored in that order. Then the
        // brush layer is set to draw below the frame and not above it.
        historyHelper.invalidate();
        historyHelper.clear();
        historyHelper.restore();
        editor.drawBelowFrame(IPhotoEditType.Order.BRUSH, true);
        editor.drawAboveFrame(IPhotoEditType.Order.BRUSH, false);
    }

    @Override
    public void setClip(boolean clip, RectF rect) {
        super.setClip(clip, rect);
    }

    /************************* Touch ↑ *************************/

    public final BrushStroke createStroke() {
        // The int cast applies to the sum before the division, so this is integer halving. For
        // example, a brush width of 10 and radius0 of 15 give (int)25.0 / 2 = 12.
        float radius0 = strokeStyle.getValue(0);
        int radius = (int) (brushPaint.getStrokeWidth() + radius0) / 2;
        return new BrushStroke(transform, strokePaint, brushPaint, radius, blurMask);
    }

    /**
     * Unlike createStroke, no radius is computed here; the stroke is rebuilt from the template
     * with this tool's transform, paints and mask.
     */
    public BrushStroke createStrokeFromTemplate(StrokeSource template) {
        return BrushStroke.fromSource(template, transform, strokePaint, brushPaint, blurMask);
    }

}
