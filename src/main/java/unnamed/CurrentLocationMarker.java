/*
 * Shows the device position on an osmdroid map and pairs GPS fixes with compass headings.
 * enableMyLocation and disableMyLocation start and stop the compass together with the GPS
 * provider. Each fix passes through onLocationChanged. It keeps the raw coordinates in position
 * and converts them with LocationConverter into displayPosition. It then writes the converted
 * values and a chosen bearing into the Location before handing it to the base overlay.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;

import com.sohu.sohuhy.R;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.compass.IOrientationConsumer;
import org.osmdroid.views.overlay.compass.IOrientationProvider;
import org.osmdroid.views.overlay.compass.InternalCompassOrientationProvider;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

public final class CurrentLocationMarker extends MyLocationNewOverlay implements IOrientationConsumer {
    public float bearing;
    public double latitude;
    public double longitude;
    public InternalCompassOrientationProvider orientationSensor;
    /**
     * Built while latitude and longitude still hold their default 0.0, so it starts at (0, 0)
     * until a fix or setLocation replaces it.
     */
    public GeoPoint position = new GeoPoint(latitude, longitude);
    public GeoPoint displayPosition = new GeoPoint(latitude, longitude);
    public BoundingBox boundingBox = new BoundingBox();
    public Polygon mapRegion;

    public CurrentLocationMarker(MapView mapView) {
        super(mapView);
        setDrawAccuracyEnabled(false);
        // One bitmap serves as both the person and the direction icon, and the anchors below
        // centre it on the position.
        Bitmap bitmap = BitmapFactory.decodeResource(mapView != null ? mapView.getResources() : null, R.drawable.ic_location_blue_normal);
        setPersonIcon(bitmap);
        setDirectionIcon(bitmap);
        setPersonAnchor(0.5f, 0.5f);
        setDirectionAnchor(0.5f, 0.5f);
        setMyLocationProvider(new GpsMyLocationProvider(mapView != null ? mapView.getContext() : null));
        this.orientationSensor = new InternalCompassOrientationProvider(mapView != null ? mapView.getContext() : null);

    }

    @Override
    public void disableMyLocation() {
        InternalCompassOrientationProvider sensor = this.orientationSensor;
        if (sensor != null) {
            sensor.stopOrientationProvider();
        }
        super.disableMyLocation();
        Logger2.log("LocMarker", "disableMyLocation:");
    }

    @Override
    public boolean enableMyLocation() {
        InternalCompassOrientationProvider sensor = this.orientationSensor;
        if (sensor != null) {
            sensor.startOrientationProvider(this);
        }
        Logger2.log("LocMarker", "enableMyLocation:");
        return super.enableMyLocation();
    }

    public final void restartLocationUpdates() {
        disableMyLocation();
        enableMyLocation();
    }

    public final GeoPoint getRawPosition() {
        return this.position;
    }

    public final boolean isLocationInBounds() {
        return getMyLocation() != null && this.boundingBox != null && this.boundingBox.contains(getMyLocation());
    }

    public final boolean isDisplayPositionInRegion() {
        // Tests displayPosition against the polygon's bounding box, not its outline, so a point in
        // a corner of the box but outside the shape still counts as inside.
        return this.mapRegion != null && this.mapRegion.getBounds().contains(this.displayPosition.getLatitude(), this.displayPosition.getLongitude());
    }

    public final void setBoundingBox(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public final void setMapRegion(Polygon region) {
        this.mapRegion = region;
    }

    @Override
    public void onLocationChanged(Location location, IMyLocationProvider source) {
        // Coordinates come from the fix only while both stored values are 0.0. After that the
        // stored pair, from the first fix or from setLocation, is used, and the fix's own
        // coordinates are overwritten below.
        if (this.latitude == 0.0d && this.longitude == 0.0d) {
            this.latitude = location != null ? location.getLatitude() : 0.0d;
            this.longitude = location != null ? location.getLongitude() : 0.0d;
            Logger2.log("LocMarker", "onLocationChanged system " + this.latitude + "," + this.longitude);
        }
        this.position = new GeoPoint(this.latitude, this.longitude);
        // convertLatLng takes longitude first; element 0 of the result is used as latitude and
        // element 1 as longitude.
        double[] locationConverted = LocationConverter.INSTANCE.convertLatLng(this.longitude, this.latitude);
        if (location != null) {
            double d = locationConverted[0];
            double d2 = locationConverted[1];
            location.setLatitude(d);
            location.setLongitude(d2);
            // A fix without a bearing takes the last compass heading. Every other case, including
            // a fix that has its own nonzero bearing, ends with bearing 0.
            if (location.getBearing() == 0.0f && this.bearing != 0.0f) {
                location.setBearing(this.bearing);
            } else {
                location.setBearing(0.0f);
            }
            this.displayPosition = new GeoPoint(location.getLatitude(), location.getLongitude());
        }
        Double loggedLatitude = location != null ? Double.valueOf(location.getLatitude()) : null;
        Double loggedLongitude = location != null ? Double.valueOf(location.getLongitude()) : null;
        Float loggedBearing = location != null ? Float.valueOf(location.getBearing()) : null;
        Logger2.log("LocMarker", "onLocationChanged:" + loggedLatitude + ":" + loggedLongitude + ":" + loggedBearing + ":");
        super.onLocationChanged(location, source);
    }

    /**
     * The first argument is longitude and the second is latitude. The overlay's current fix is
     * left unchanged.
     */
    public final void setLocation(double d, double d2) {
        this.longitude = d;
        this.latitude = d2;
        this.position = new GeoPoint(this.latitude, this.longitude);
        double[] locationConverted = LocationConverter.INSTANCE.convertLatLng(this.longitude, this.latitude);
        this.displayPosition = new GeoPoint(locationConverted[0], locationConverted[1]);
    }

    @Override
    public void onOrientationChanged(float f, IOrientationProvider orientationSource) {
        this.bearing = f;
        // The shown fix is updated only when it has a nonzero bearing that differs from the
        // compass by more than 30 degrees. Example: fix 90 and compass 125 differ by 35, so it
        // updates; compass 110 differs by 20 and returns. The difference is not wrapped, so 350
        // against 10 counts as 340.
        if (getLastFix() == null || getLastFix().getBearing() == 0.0f || Math.abs(getLastFix().getBearing() - f) <= 30.0f) {
            return;
        }
        getLastFix().setBearing(f);
        Logger2.log("LocMarker", "onOrientationChanged:" + f + ":" + getLastFix().getBearing());
        // This is the base overlay's setLocation(Location) overload, not the two-double method
        // above, so the marker is redrawn with the new bearing.
        setLocation(getLastFix());
    }

}
