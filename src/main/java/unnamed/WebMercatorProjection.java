/*
 * Converts between longitude/latitude and unit coordinates in [0,1] with the Web Mercator
 * formulas. x grows eastward and y grows southward, and yToLat is the inverse of latToY.
 */
package unnamed;

/**
 * Mercator 投影类
 */

public class WebMercatorProjection  extends MapProjection {

    @Override
    public double lonToX(double lon) {
        // Maps -180..180 linearly to 0..1; for example, 0° gives 0.5 and 90° gives 0.75.
        return (lon - getMinLongitude()) / (getMaxLongitude() - getMinLongitude());
    }

    @Override
    public double latToY(double lat) {
        double sinLat = Math.sin(lat * Math.PI / 180.0);
        // Latitude 0 gives 0.5 and northern latitudes give smaller y. The logarithm diverges at
        // ±90°, while at the ±85.0511° limits y is about 0 and 1.
        return 0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4.0 * Math.PI);
    }

    @Override
    public double yToLat(double y) {
        // Check: y = 0.5 gives atan(1) = π/4 and so 0°, and y = 0 gives about 85.05°, the maximum
        // latitude.
        return 90 - 360 * Math.atan(Math.exp((y - 0.5) * (2 * Math.PI))) / Math.PI;
    }

    @Override
    public double getMaxLatitude() {
        return 85.05112877980658;
    }

    @Override
    public double xToLon(double x) {
        return getMinLongitude() + (getMaxLongitude() - getMinLongitude()) * x;
    }

    @Override
    public double getMinLatitude() {
        return -85.05112877980658;
    }

    @Override
    public double getMaxLongitude() {
        return 180.0f;
    }

    @Override
    public double getMinLongitude() {
        return -180.0f;
    }
}
