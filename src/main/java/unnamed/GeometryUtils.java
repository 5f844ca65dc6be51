/*
 * Static helpers for clamping, integer floor division and modulo, linear interpolation, key-path
 * matching and turning curve data into an Android Path. toPath keeps the previous endpoint in the
 * shared static tempPoint while it walks the segments.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

public abstract class GeometryUtils {
    public static final PointF tempPoint = new PointF();

    /**
     * If min exceeds max, the result is always min.
     */
    public static final float clampFloat(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static final int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static PointF add(PointF p1, PointF p2) {
        return new PointF(p1.x + p2.x, p1.y + p2.y);
    }

    public static boolean isInRange(float value, float from, float to) {
        return from <= value && value <= to;
    }

    /**
     * Corrects truncating division toward negative infinity when signs differ and a remainder
     * exists. For example, -7/2 truncates to -3 and returns -4. A zero y throws
     * ArithmeticException.
     */
    public static final int floorDiv(int x, int y) {
        int r = x / y;
        boolean ix = (x ^ y) >= 0;
        boolean mOne = (x % y != 0);
        return ix || !mOne ? r : r - 1;
    }

    /**
     * The result takes the sign of b. For example, a=-7, b=2 gives -7 - 2*(-4) = 1.
     */
    public static final int floorMod(int a, int b) {
        return a - (b * floorDiv(a, b));
    }

    /**
     * Both floats are truncated toward zero first, so 2.9 mod 2.0 is computed as 2 mod 2 = 0.
     */
    public static final int floorModFloat(float a, float b) {
        int _a = (int) a;
        int _b = (int) b;
        return floorMod(_a, _b);
    }

    public static final float lerp(float p1, float p2, float lerpFactor) {
        return p1 + ((p2 - p1) * lerpFactor);
    }

    public static final int lerpInt(int p1, int p2, float lerpFactor) {
        return (int) (p1 + (lerpFactor * (p2 - p1)));
    }

    /**
     * Adds the resolved key path only when the element's name matches at this depth.
     */
    public static void collectMatching(KeyPath keyPath, int depth, List accumulator, KeyPath currentPartialKeyPath, KeyPathElement element) {
        if (keyPath.matches(element.getName(), depth)) {
            KeyPath keyPathWithElement = currentPartialKeyPath.withKey(element.getName());
            accumulator.add(keyPathWithElement.resolve(element));
        }

    }

    public static final void toPath(PathData pathData, Path path) {
        path.reset();
        PointF point = pathData.getStartPoint();
        path.moveTo(point.x, point.y);
        tempPoint.set(point.x, point.y);
        int i = 0;
        for (int variableSize = pathData.getSegments().size(); i < variableSize; i++) {
            CurveSegment segment = (CurveSegment) pathData.getSegments().get(i);
            PointF component1 = segment.getControl1();
            PointF component2 = segment.getControl2();
            point = segment.getEnd();
            // A segment whose first control equals the previous endpoint and whose second equals
            // its own end is drawn as a straight line.
            if (component1.equals(tempPoint) && component2.equals(point)) {
                path.lineTo(point.x, point.y);
            } else {
                path.cubicTo(component1.x, component1.y, component2.x, component2.y, point.x, point.y);
            }
            tempPoint.set(point.x, point.y);
        }
        if (pathData.isClosed()) {
            path.close();
        }
    }
}
