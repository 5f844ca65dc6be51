/*
 * Read-only coordinate pair given as a double latitude and longitude.
 */
package unnamed;

public interface GeoPoint2 {
    double getLatitude();

    double getLongitude();
}
