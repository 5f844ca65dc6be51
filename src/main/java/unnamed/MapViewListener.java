/*
 * osmdroid MapListener that ignores scrolls and, after each zoom, shows the locate button only
 * when the map center is at least a threshold distance from the marker's location and the marker
 * reports its location in bounds. Otherwise the button is hidden. Both handlers return false.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public final class MapViewListener implements MapListener {

    public final MapView mapView;
    public final MapFunctionView functionView;

    public MapViewListener(MapView mapView, MapFunctionView functionView) {
        this.mapView = mapView;
        this.functionView = functionView;
    }

    @Override
    public boolean onScroll(ScrollEvent event) {
        return false;
    }

    @Override
    public boolean onZoom(ZoomEvent event) {
        IGeoPoint mapCenter;
        if (this.mapView != null) {
            mapCenter = this.mapView.getMapCenter();
        } else {
            mapCenter = null;
        }

        // The center must be non-null whenever a marker location exists, since distanceToAsDouble
        // is called on it.
        GeoPoint center = (GeoPoint) mapCenter;
        GeoPoint location = null;
        CurrentLocationMarker locationOverlay = MapFunctionView.access$getOverlay$p(this.functionView);
        if (locationOverlay != null) {
            location = locationOverlay.getMyLocation();
        }

        // With no marker or no known location, the button's visibility is left as it was.
        if (location != null) {
            double distance = center.distanceToAsDouble(location);
            CurrentLocationMarker marker = MapFunctionView.access$getOverlay$p(this.functionView);
            boolean inBounds = marker != null ? marker.isLocationInBounds() : false;

            double threshold = this.calculateThreshold();
            // Example: a 200 m threshold with the location 350 m from the center and in bounds
            // shows the button; at 150 m, or when out of bounds, it is hidden.
            if (distance >= threshold && inBounds) {
                this.functionView.getIvLocation().setVisibility(View.VISIBLE);
            } else {
                this.functionView.getIvLocation().setVisibility(View.GONE);
            }
        }

        return false;
    }

    // Ground distance in meters spanned by `limit` screen pixels
    public final double calculateThreshold() {
        MapView view = this.mapView;
        Rect screenRect = view.getIntrinsicScreenRect((Rect) null);
        int width = screenRect.right - screenRect.left;
        int height = screenRect.bottom - screenRect.top;
        // Example: a 1080x1920 screen has a diagonal of about 2203 px. A bounding-box diagonal of
        // 4406 m gives 2 m per pixel, and a limit of 100 gives a 200 m threshold.
        double metersPerPixel = view.getBoundingBox().getDiagonalLengthInMeters() / Math.sqrt(width * width + height * height);
        return MapFunctionView.access$getLimit$p(this.functionView) * metersPerPixel;
    }
}
