/*
 * Mutable pair of doubles with a shared pool. obtain returns a pooled instance with x and y
 * overwritten, and recycle hands it back to the pool. Callers should stop using an instance after
 * recycling it.
 */
package unnamed;

/**
 * Pair class for points with decimals.
 */

public class PointD extends w96.a {

    public static w96 POOL = w96.a(64, new PointD(0, 0));

    static {
        POOL.g((float) 0.5);
    }

    public double x;
    public double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static PointD obtain(double x, double y) {
        PointD result = (PointD) POOL.b();
        result.x = x;
        result.y = y;
        return result;
    }

    public static void recycle(PointD instance) {
        POOL.c(instance);
    }

    @Override
    public w96.a a() {
        return new PointD(0, 0);
    }

    @Override
    public String toString() {
        return "MPPointD, x: " + x + ", y: " + y;
    }

}
