/*
 * A drawable element with a transform matrix, four 2D points, a label, a content key, a color and
 * a state. copyFrom takes another element's base attributes, matrix values, label and points. It
 * copies them into this element's own matrix and point arrays instead of sharing them; content,
 * color and state are not copied.
 */
package unnamed;

import android.graphics.Matrix;

import hy.sohu.com.photoedit.draws.BaseDraw;

public class TransformDraw extends BaseDraw {
    public Matrix matrix;
    public float[][] points = new float[4][2];
    public String label;
    /** The cache key of the element's bitmap. */
    public String content;
    public int color;
    public int state;

    public void copyFrom(TransformDraw draw) {
        super.copyAttributes(draw);
        // Two constructors leave matrix null, so it is created here before the values are copied
        // in.
        if (matrix == null) {
            matrix = new Matrix();
        }
        matrix.set(draw.matrix);
        label = draw.label;
        setPoints(draw.points);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * source needs at least four rows of two values. The values are copied, so later changes to
     * source do not affect this element.
     */
    public void setPoints(float[][] source) {
        this.points[0][0] = source[0][0];
        this.points[0][1] = source[0][1];
        this.points[1][0] = source[1][0];
        this.points[1][1] = source[1][1];
        this.points[2][0] = source[2][0];
        this.points[2][1] = source[2][1];
        this.points[3][0] = source[3][0];
        this.points[3][1] = source[3][1];
    }

    public TransformDraw(int id) {
        super(id);
    }

    public TransformDraw(int id, String content) {
        super(id);
        this.content = content;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public TransformDraw(int id, Matrix matrix) {
        super(id);
        this.matrix = matrix;
    }
}
