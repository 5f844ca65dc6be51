package unnamed;

import android.graphics.Path;

/**
 * Builds a {@link Path} from the points it receives, starting a new contour
 * with a move after each {@link #onStart()}.
 */
public class PathBuilder implements ProgressListener {
    public final Path path;
    /** Indicates the head of the path represents a move operation.
      */
    public boolean pendingMove;
    public final PointL lastPoint = new PointL();

    /** Constructs a PathBuilder which builds the given path. The path is modified
      * directly, with only the last point kept in this class.
      */
    public PathBuilder(Path path) {
        this.path = path;
    }

    @Override
    public void onStart() {
        pendingMove = true;
    }

    @Override
    public void onProgress(long x, long y) {
        // The first point after onStart opens a new contour with moveTo, so separate strokes are
        // never joined by a line.
        if (pendingMove) {
            pendingMove = false;
            path.moveTo(x, y);
            lastPoint.setPoint(x, y);
            return;
        }

        // A point equal to the last one is dropped, so no zero-length segments are added.
        if (lastPoint.x == x && lastPoint.y == y) {
            return;
        }

        path.lineTo(x, y);
        lastPoint.setPoint(x, y);
    }

    @Override
    public void end() {
    }
}
