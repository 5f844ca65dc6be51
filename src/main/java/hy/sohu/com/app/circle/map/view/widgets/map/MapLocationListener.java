/*
 * Listens to map events for MapFunctionView. On each zoom it shows the location button only when
 * the map centre has drifted at least a threshold distance from the controller's target and
 * location is enabled. The threshold is the owner's scale factor in pixels converted to metres at
 * the current zoom. Scrolls are ignored, and neither handler consumes its event.
 */
package hy.sohu.com.app.circle.map.view.widgets.map;

import android.graphics.Rect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import unnamed.MapBaseController;
import unnamed.MapController;
import unnamed.MapEventListener;
import unnamed.MapScrollEvent;
import unnamed.MapZoomEvent;

public final class MapLocationListener implements MapEventListener {

    @Nullable
    public final MapView mapView;
    public final MapFunctionView owner;

    // Distance in meters that corresponds to scaleFactor pixels on the current map view
    public final double getDistanceThreshold() {
        MapView view = this.mapView;
        Rect rect = view.getIntrinsicScreenRect(null);
        int viewPixelWidth = rect.right - rect.left;
        int viewPixelHeight = rect.bottom - rect.top;
        view = this.mapView;
        double maxScreenDistanceInMeters = view.getBoundingBox().getDiagonalLengthInMeters();
        // Metres per pixel is the visible diagonal in metres over the diagonal in pixels. For
        // example, 3000 m across a 1080×1920 view gives about 1.36 m/px, so a scale of 100 yields
        // a threshold of about 136 m.
        double mapMpp = maxScreenDistanceInMeters / Math.sqrt((double) (viewPixelWidth * viewPixelWidth + viewPixelHeight * viewPixelHeight));
        return (double) MapFunctionView.getScaleFactor(this.owner) * mapMpp;
    }

    @Override
    public boolean onScroll(@NotNull MapScrollEvent event) {
        return false;
    }

    @Override
    public boolean onZoom(@NotNull MapZoomEvent event) {
        // When either the target or the centre is null, the button's visibility is left as it is.
        MapView view = this.mapView;
        GeoPoint center = view != null ? (GeoPoint) view.getMapCenter() : null;
        GeoPoint target = null;
        MapBaseController controller = MapFunctionView.getLocationOverlay(this.owner);
        if (controller != null) {
            target = controller.getTarget();
        }

        if (target != null && center != null) {
            double dis = center.distanceToAsDouble(target);
            MapController overlay = MapFunctionView.getLocationOverlay(this.owner);
            boolean isLocationOverlayEnable = overlay != null ? overlay.isLocationEnabled() : false;
            // For example, a centre 200 m from the target against a 136 m threshold shows the
            // button, provided location is enabled. Otherwise the button is set to View.GONE.
            if (dis >= this.getDistanceThreshold() && isLocationOverlayEnable) {
                this.owner.getIvLocation().setVisibility(0);
            } else {
                this.owner.getIvLocation().setVisibility(8);
            }
        }

        return false;
    }

    public MapLocationListener(@Nullable MapView mapView, MapFunctionView owner) {
        this.mapView = mapView;
        this.owner = owner;
    }
}
