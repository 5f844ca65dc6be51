/*
 * Converts WGS84 coordinates through Web Mercator using a linear transform held in static fields
 * that setWorldFile fills. convertLatLng projects lon/lat to EPSG:3857 with proj4j, multiplies the
 * projected point by the 2x2 matrix through convertPoint, projects back, and returns latitude
 * first. setWorldFile must run first: until then every matrix entry is 0, so any point maps to
 * latitude 0, longitude 0.
 */
package unnamed;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransform;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;

public final class LocationConverter {

    public static final LocationConverter INSTANCE = new LocationConverter();
    /**
     * These are static, so each setWorldFile call changes the transform for every caller.
     */
    public static double EXTENT_X = 0.0d;
    public static double EXTENT_Y = 0.0d;
    public static double MATRIX_A = 0.0d;
    public static double MATRIX_B = 0.0d;
    public static double MATRIX_C = 0.0d;
    public static double MATRIX_D = 0.0d;
    public static double OFFSET_X = 0.0d;
    public static double OFFSET_Y = 0.0d;

    // Multiplies the point (x, y) by the 2x2 matrix (a b; c d).
    public final double[] convertPoint(double a, double b, double c, double d, double x, double y) {
        return new double[]{(a * x) + (b * y), (c * x) + (d * y)};
    }

    // Mirrors a tile row index within the 2^zoom rows of the given zoom level.
    public final int flipTileY(int y, int zoom) {
        // Example: zoom 3 has 8 rows, so row 0 maps to 7 and row 7 maps to 0.
        return (int) Math.pow(2.0, zoom) - y - 1;
    }

    // Projects to Web Mercator, applies the world-file matrix, projects back and returns {lat, lon}.
    public final double[] convertLatLng(double lon, double lat) {
        // Both reference systems and both transforms are rebuilt on every call.
        try {
            CoordinateReferenceSystem wgs84 = new CRSFactory().createFromName("EPSG:4326");
            CoordinateReferenceSystem webMercator = new CRSFactory().createFromName("EPSG:3857");
            CoordinateTransform transform = new CoordinateTransformFactory().createTransform(wgs84, webMercator);
            CoordinateTransform transform2 = new CoordinateTransformFactory().createTransform(webMercator, wgs84);
            ProjCoordinate projCoordinate = new ProjCoordinate();
            // ProjCoordinate takes x then y, so longitude goes first. The projected result is in
            // metres.
            transform.transform(new ProjCoordinate(lon, lat), projCoordinate);
            // Example: with A = D = 1 and B = C = 0 the projected point passes through unchanged,
            // so the original lat/lon comes back.
            double[] dArrConvertPoint = convertPoint(MATRIX_A, MATRIX_B, MATRIX_C, MATRIX_D, projCoordinate.x, projCoordinate.y);
            ProjCoordinate projCoordinate2 = new ProjCoordinate();
            transform2.transform(new ProjCoordinate(dArrConvertPoint[0], dArrConvertPoint[1]), projCoordinate2);
            return new double[]{projCoordinate2.y, projCoordinate2.x};
        } catch (Exception e) {
            Logger2.info("LocationConverter", e.toString());
            return new double[]{lat, lon};
        }
    }

    /**
     * The first four arguments fill the matrix, e and f go to the offsets, and w and h go to the
     * extents.
     */
    public final void setWorldFile(double a2, double b2, double c, double d, double e, double f, double w, double h) {
        MATRIX_A = a2;
        MATRIX_B = b2;
        MATRIX_C = c;
        MATRIX_D = d;
        OFFSET_X = e;
        OFFSET_Y = f;
        EXTENT_X = w;
        EXTENT_Y = h;
    }
}
