package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Maps the edited bitmap into the view: imageRect is the bitmap in its own pixels, frame the part
 * of the view it is fitted into, matrix the current zoom/pan/rotation from bitmap to view.
 */
public class ImageMatrix {
    public final RectF imageRect = new RectF();
    public final RectF frame = new RectF();
    public final Matrix matrix = new Matrix();
    private final RectF viewRect = new RectF();
    private final Matrix inverse = new Matrix();

    /**
     * Fits a bitmap of the given size centred into the frame and resets zoom, pan and rotation.
     */
    public void setup(int imageWidth, int imageHeight, RectF frame) {
        imageRect.set(0, 0, imageWidth, imageHeight);
        this.frame.set(frame);
        matrix.setRectToRect(imageRect, frame, Matrix.ScaleToFit.CENTER);
    }

    public static float computeScale(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    public float getScale() {
        return computeScale(matrix);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public RectF getImageRect() {
        return imageRect;
    }

    /**
     * The bitmap as it currently stands on screen.
     */
    public RectF getViewRect() {
        matrix.mapRect(viewRect, imageRect);
        return viewRect;
    }

    /** The area of the view the image may occupy. */
    public RectF getImageBounds() {
        return frame;
    }

    public RectF getFrame() {
        return frame;
    }

    public RectF getTargetRect() {
        return frame;
    }

    /** The bitmap's own bounds, in the coordinates the drawn elements use. */
    public RectF getBounds() {
        return imageRect;
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    public void scale(float sx, float sy, float px, float py) {
        matrix.postScale(sx, sy, px, py);
    }

    public void rotate(float degrees, float px, float py) {
        matrix.postRotate(degrees, px, py);
    }

    public void copyRect(RectF dst, RectF src) {
        dst.set(src);
    }

    /** dst becomes src clipped to the part of the view the image covers. */
    public void fitRect(RectF dst, RectF src) {
        dst.set(src);
        if (!dst.intersect(getViewRect())) {
            dst.set(getViewRect());
        }
    }

    /** A matrix that fits rect, centred, into the frame. */
    public Matrix createMatrix(RectF rect) {
        Matrix m = new Matrix();
        m.setRectToRect(rect, frame, Matrix.ScaleToFit.CENTER);
        return m;
    }

    /** Maps view points (x,y pairs) to bitmap points. */
    public void mapPoints(float[] dst, float[] src) {
        matrix.invert(inverse);
        inverse.mapPoints(dst, src);
    }
}
