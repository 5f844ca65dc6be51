/*
 * Maps animation time to progress along a cubic Bezier curve fixed at (0,0) and (1,1), with the
 * two control points given to the constructor as (x, y) pairs. getInterpolation inverts the
 * curve's x numerically and then evaluates its y at the parameter found.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class CubicBezierInterpolator implements Interpolator {
    /**
     * Parameter step where the last search stopped, in units of 1/4096; the next call resumes
     * scanning from here.
     */
    public int index = 0;
    public final PointF startPoint = new PointF();
    public final PointF endPoint = new PointF();

    public CubicBezierInterpolator(float firstX, float firstY, float secondX, float secondY) {
        startPoint.x = firstX;
        startPoint.y = firstY;
        endPoint.x = secondX;
        endPoint.y = secondY;
    }

    public static double bezierCoordinate(double time, double startCoordinate, double endCoordinate1, double endCoordinate2, double endCoordinate3) {
        // Standard cubic Bernstein form; with control values 1/3 and 2/3 it reduces to exactly
        // time.
        return (1 - time) * (1 - time) * (1 - time) * startCoordinate + 3 * (1 - time) * (1 - time) * time * endCoordinate1 + 3 * (1 - time) * time * time
                * endCoordinate2 + time * time * time * endCoordinate3;
    }

    @Override
    public float getInterpolation(float input) {

        float percent = input;
        // Linear scan of 4096 parameter steps for the first t whose x reaches input; with control
        // x values 1/3 and 2/3, input 0.5 stops at i = 2048 and yields 0.5.
        for (int i = index; i < 1 << 12; ++i) {
            percent = i * 1.0f / (1 << 12);
            double y = bezierCoordinate(percent, 0, startPoint.x, endPoint.x, 1);
            if (y >= input) {
                index = i;
                break;
            }
        }
        double output = bezierCoordinate(percent, 0, startPoint.y, endPoint.y, 1);
        // Near the end, snap to exactly 1 and rewind the cached index so the next run scans from
        // the start.
        if(output > 0.999){
            index = 0;
            output = 1;
        }
        return (float) output;
    }
}
