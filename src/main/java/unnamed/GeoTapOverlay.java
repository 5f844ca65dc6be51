/*
 * Turns map gestures into geographic points: the map's projection converts the touch pixel to a
 * GeoPoint, which goes to the receiver given at construction, whose boolean result is returned as
 * whether the event was consumed.
 */
package unnamed;

import android.view.MotionEvent;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class GeoTapOverlay extends MapOverlay {

    public MapEventsReceiver listener;

    public GeoTapOverlay(MapEventsReceiver listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLongPress(MotionEvent event, MapView mapView) {
        GeoPoint p = (GeoPoint) mapView.getProjection().fromPixels((int) event.getX(), (int) event.getY());
        return listener.longPressHelper(p);
    }

    @Override
    public boolean onDown(MotionEvent e, MapView map) {
        // Runs on each touch-down, so the receiver's single-tap handler gets the point as soon as
        // a finger lands.
        final GeoPoint p = (GeoPoint) map.getProjection().fromPixels((int) e.getX(), (int) e.getY());
        return listener.singleTapConfirmedHelper(p);
    }

}
