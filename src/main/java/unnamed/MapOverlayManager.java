/*
 * Holds map resources for one osmdroid MapView: a default marker icon and two info windows, each
 * created on first request and then reused, plus a set of InfoWindow listeners. destroy detaches
 * every registered listener, empties the set and drops the map and all cached objects.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.Set;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.BasicInfoWindow;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

public class MapOverlayManager {

    public Drawable defaultIcon;
    public MarkerImageInfoWindow tileOverlay;
    public BasicInfoWindow markerOverlay;
    public BasicInfoWindow infoOverlay;

    /**
     * This is a HashSet, so adding the same listener twice keeps one entry and detaches it once.
     */
    public final Set listeners = new HashSet();
    public MapView mapView;

    public MapOverlayManager(MapView mapView) {
        this.mapView = mapView;
    }

    public void addListener(InfoWindow listener) {
        this.listeners.add(listener);
    }

    /**
     * Loads the osmdroid marker_default drawable once and caches it. It returns null while there
     * is no map or context, and tries again on the next call.
     */
    public Drawable getDefaultIcon() {
        if (this.defaultIcon == null) {
            if (this.mapView != null) {
                Context context = this.mapView.getContext();
                if (context != null) {
                    Resources res = context.getResources();
                    this.defaultIcon = res.getDrawable(org.osmdroid.library.R.drawable.marker_default);
                }
            }
        }

        return this.defaultIcon;
    }

    public MarkerImageInfoWindow getTileOverlay() {
        if (this.tileOverlay == null) {
            this.tileOverlay = new MarkerImageInfoWindow(ResourceIds12.LAYOUT_RES, this.mapView);
        }

        return this.tileOverlay;
    }

    public BasicInfoWindow getMarkerOverlay() {
        if (this.markerOverlay == null) {
            this.markerOverlay = new BasicInfoWindow(ResourceIds12.LAYOUT_RES, this.mapView);
        }

        return this.markerOverlay;
    }

    public void destroy() {
        Set lock = this.listeners;
        Set current = lock;
        // Each listener is detached before the set is cleared, so none is left attached after
        // destroy.
        synchronized (lock) {
            for (InfoWindow listener : (Set<InfoWindow>) current) {
                listener.onDetach();
            }

            this.listeners.clear();
        }

        this.mapView = null;
        this.tileOverlay = null;
        this.markerOverlay = null;
        this.infoOverlay = null;
        this.defaultIcon = null;
    }

}
