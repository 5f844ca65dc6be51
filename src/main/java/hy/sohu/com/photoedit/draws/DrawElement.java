/*
 * A movable element drawn over the photo through its own matrix. place sets the matrix from a
 * saved one or centres the content on a point, and scale, rotate and move post further changes
 * onto it. Each of these ends with updatePoints, so points always holds the current corners.
 * Subclasses supply only the content size and its drawing. draw then paints that content through
 * the matrix and, while the element is selected on screen, outlines it from points. contains
 * inverts the matrix for hit tests, and copy snapshots the matrix and state into a TransformDraw.
 */
package hy.sohu.com.photoedit.draws;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import hy.sohu.com.photoedit.utils.IPhotoEditType;
import unnamed.ImageMatrix;
import unnamed.TransformDraw;

/**
 * A movable element over the photo (sticker, text). drawMatrix places its content, of
 * getContentWidth x getContentHeight, in bitmap coordinates; points holds the four placed
 * corners.
 */
public abstract class DrawElement extends BaseDraw {
    /**
     * Maps content space, with the origin at the top-left corner of the content and the size from
     * getContentWidth and getContentHeight, into bitmap coordinates.
     */
    public final Matrix drawMatrix = new Matrix();
    /**
     * Corners in bitmap coordinates, in the order top-left, top-right, bottom-right, bottom-left
     * of the content. Rewritten by every updatePoints call.
     */
    public float[][] points = new float[4][2];
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean selected;
    /** 1 while selected, 0 otherwise; kept with a copy. */
    public int drawState;
    /**
     * Starts out equal to the draw type, set in the constructor.
     */
    public int layer;

    public DrawElement(int drawType) {
        super(drawType);
        layer = drawType;
        // Elements use the sticker order, the highest one, so they sit above brush strokes and the
        // photo frame.
        order = IPhotoEditType.Order.STICKER.getOrder();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3);
    }

    public abstract float getContentWidth();

    public abstract float getContentHeight();

    public abstract void drawContent(Canvas canvas);

    /**
     * Uses the saved matrix when there is one, else centres the content on (x, y) at its pixel
     * size on screen.
     */
    public void place(Matrix saved, float x, float y, ImageMatrix imageMatrix) {
        if (saved != null) {
            drawMatrix.set(saved);
        } else {
            // The scale is the inverse of the photo's view scale, so the content shows at its own
            // pixel size on screen. For example, at a view scale of 0.5 a 100-pixel-wide content
            // takes 200 bitmap pixels, which is 100 screen pixels. A missing or zero scale falls
            // back to 1.
            float scale = imageMatrix == null || imageMatrix.getScale() == 0 ? 1f : 1f / imageMatrix.getScale();
            // The translate puts the content's centre on (x, y). The scale is posted around that
            // same point, so the centre stays there.
            drawMatrix.setTranslate(x - getContentWidth() / 2f, y - getContentHeight() / 2f);
            drawMatrix.postScale(scale, scale, x, y);
        }
        updatePoints();
    }

    public void updatePoints() {
        float w = getContentWidth();
        float h = getContentHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        // The corners are mapped through the full matrix, so after a rotation the outline follows
        // the rotated box rather than an axis-aligned one.
        drawMatrix.mapPoints(p);
        for (int i = 0; i < 4; i++) {
            points[i][0] = p[2 * i];
            points[i][1] = p[2 * i + 1];
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring to the count keeps the element's matrix off whatever the caller
        // draws next.
        int save = canvas.save();
        canvas.concat(drawMatrix);
        drawContent(canvas);
        canvas.restoreToCount(save);
        // The frame is drawn after the restore because points already hold matrix-mapped corners.
        // It appears only for a selected element drawn to the screen, never when drawn into a
        // bitmap.
        if (selected && getDrawOnWhere() == DrawOnWhere.DRAW_ON_SCREEN) {
            for (int i = 0; i < 4; i++) {
                float[] a = points[i];
                float[] b = points[(i + 1) % 4];
                canvas.drawLine(a[0], a[1], b[0], b[1], framePaint);
            }
        }
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one scaled to zero, hits nothing.
        if (!drawMatrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        // The test runs in content space, so a rotated element is hit inside its rotated box and
        // not inside its bounding rectangle.
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getContentWidth() && p[1] <= getContentHeight();
    }

    /** The placed centre of the element. */
    public float[] getPosition() {
        float[] p = {getContentWidth() / 2f, getContentHeight() / 2f};
        drawMatrix.mapPoints(p);
        return p;
    }

    public void scale(float factor) {
        float[] c = getPosition();
        // The scale is around the current centre, so the element grows or shrinks in place.
        drawMatrix.postScale(factor, factor, c[0], c[1]);
        updatePoints();
    }

    public void rotate(float degrees, float px, float py) {
        drawMatrix.postRotate(degrees, px, py);
        updatePoints();
    }

    public void move(float preX, float preY, float x, float y, float rawPreX, float rawPreY, float rawX, float rawY) {
        // Only the first four values, the previous and current points in bitmap coordinates, set
        // the shift.
        drawMatrix.postTranslate(x - preX, y - preY);
        updatePoints();
    }

    public int getLayer() {
        return layer;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        drawState = selected ? 1 : 0;
    }

    /** A record of the element's kind and placement. */
    public TransformDraw copy() {
        // The matrix is copied, so later moves of this element do not change the record.
        TransformDraw draw = new TransformDraw(getDrawType(), new Matrix(drawMatrix));
        draw.state = drawState;
        draw.setPoints(points);
        return draw;
    }
}
