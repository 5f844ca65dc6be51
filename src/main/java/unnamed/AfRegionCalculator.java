package unnamed;

import android.graphics.PointF;

import androidx.camera.camera2.internal.compat.quirk.AfRegionFlipHorizontallyQuirk;

/**
 * Calculates autofocus region points, taking camera quirks into account.
 */
public class AfRegionCalculator {

    public final CameraQuirks2 quirks;

    public AfRegionCalculator(CameraQuirks2 quirks) {
        this.quirks = quirks;
    }

    /**
     * Post-processes the point after transforming to the sensor coordinate.
     *
     * @param point point in sensor coordinate
     * @param meteringMode metering mode
     * @return post-processed point
     */
    public PointF flipPoint(SensorPoint point,
                int meteringMode) {
        // The mirror applies only to metering mode 1 and assumes x lies in 0..1. For example, x
        // 0.2 becomes 0.8.
        if (meteringMode == 1
                && quirks.contains(AfRegionFlipHorizontallyQuirk.class)) {
            // Some devices flip the AF region horizontally, so mirror the x coordinate.
            return new PointF(1 - point.getX(), point.getY());
        }

        // Default
        return new PointF(point.getX(), point.getY());
    }
}
