/*
 * Turns x and y into metering spots: a subclass maps the coordinates through convertPoint and the
 * base class attaches the size and the current aspect ratio.
 */
package unnamed;

import android.graphics.PointF;
import android.util.Rational;

public abstract class MeteringPointCreator {
    public Rational mAspectRatio;

    public static float getDefaultRadius() {
        return 0.15F;
    }

    public MeteringPointCreator() {
        this((Rational)null);
    }

    /**
     * The aspect ratio may be null, as the no-argument constructor passes.
     */
    public MeteringPointCreator(Rational aspectRatio) {
        this.mAspectRatio = aspectRatio;
    }

    /**
     * Uses the default size of 0.15.
     */
    public final MeteringSpot createMeteringPoint(float x, float y) {
        return this.createMeteringPointWithSize(x, y, getDefaultRadius());
    }

    public final MeteringSpot createMeteringPointWithSize(float x, float y, float size) {
        PointF point = this.convertPoint(x, y);
        return new MeteringSpot(point.x, point.y, size, this.mAspectRatio);
    }

    public abstract PointF convertPoint(float x, float y);

    public void setAspectRatio(Rational aspectRatio) {
        this.mAspectRatio = aspectRatio;
    }
}
