/*
 * Holds a Path with a fill type, a point count and a six-value matrix array.
 */
package unnamed;

import android.graphics.Path;

public class PathShape {
    public int fillType = 0;

    public Path path;
    public int pointCount = 0;
    public float[] matrixValues;

    public PathShape() {
        path = new Path();
        matrixValues = new float[6];
    }

    public void setPath(Path path) {
        if (path != null) {
            this.path = path;
            // Rewinding clears the adopted path's contours.
            path.rewind();
        } else {
            // Null is reported and the current path kept.
            ErrorReporter2.report("path 不能为 null");
        }
    }
}
