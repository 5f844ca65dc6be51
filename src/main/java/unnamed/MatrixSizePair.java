/*
 * Pairs a graphics Matrix with a Size in final fields, so one value carries both.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Size;

public final class MatrixSizePair {
    public final Matrix matrix;
    public final Size size;

    public MatrixSizePair(Matrix matrix, Size size) {
        this.matrix = matrix;
        this.size = size;
    }
}
