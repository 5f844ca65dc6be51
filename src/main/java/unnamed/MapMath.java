/*
 * Static numeric helpers for map code: a zoom level from a scale, Mercator projection of a
 * latitude in degrees and its inverse, floors that round negatives down, and angle wrapping into
 * [0, 360).
 */
package unnamed;

public abstract class MapMath {
    // Counts how many doublings starting from 1 stay at or below the scale.
    public static int zoomLevelFor(float scale) {
        int power = 1;
        int zoomLevel = 0;
        int next = 1;
        // Scale 5: powers 1, 2 and 4 pass, giving level 3, and 8 stops the loop; any scale below 1
        // returns 0.
        while (!(power > scale)) {
            power *= 2;
            zoomLevel = next;
            next++;
        }
        return zoomLevel;
    }

    /**
     * Example -7 mod 3 steps -4, -1, 2 and gives 2; zero returns 0; y must be positive or a
     * negative x never finishes.
     */
    public static int positiveMod(int x, int y) {
        if (x > 0) return x % y;
        while (x < 0) {
            x += y;
        }
        return x;
    }

    public static double mercatorY(double lat) {
        return Math.log(Math.tan(lat * (Math.PI / 180) / 2 + Math.PI / 4));
    }

    public static double latitudeFromMercatorY(double mercY) {
        return Math.atan(Math.sinh(mercY)) * (180 / Math.PI);
    }

    public static int floorToInt(double value) {
        int intValue = (int) value;
        // The cast truncates toward zero, so -2.5 casts to -2, which is above the value, and is
        // corrected to -3.
        return intValue <= value ? intValue : intValue - 1;
    }

    public static long floorToLong(double value) {
        long longValue = (long) value;
        return longValue <= value ? longValue : longValue - 1;
    }

    public static double normalizeDegrees(double degrees) {
        while (degrees < 0) {
            degrees += 360;
        }
        while (degrees >= 360) {
            degrees -= 360;
        }
        return degrees;
    }

    /**
     * With null, the shorter way wins: 350 to 10 gives 20, 10 to 350 gives -20, and exactly 180
     * becomes -180. True returns the delta in [0, 360); false subtracts 360, so equal angles give
     * -360.
     */
    public static double shortestAngleDelta(double start, double end, Boolean clockwise) {
        double delta = normalizeDegrees(end - start);

        if (clockwise != null) {
            return clockwise ? delta : delta - 360;
        } else {
            return delta >= 180 ? delta - 360 : delta;
        }
    }
}
