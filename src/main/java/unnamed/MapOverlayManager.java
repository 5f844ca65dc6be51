package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.Set;

import org.osmdroid.views.MapView;

public class MapOverlayManager {

    public Drawable defaultIcon;
    public MarkerImageInfoWindow tileOverlay;
    public MarkerOverlay markerOverlay;
    public MarkerOverlay infoOverlay;

    /**
     * This is a HashSet, so a listener added twice is kept once and detached once.
     */
    public final Set listeners = new HashSet();
    public MapView mapView;

    public MapOverlayManager(MapView mapView) {
        this.mapView = mapView;
    }

    public void addListener(MapListener listener) {
        this.listeners.add(listener);
    }

    public Drawable getDefaultIcon() {
        // Loaded lazily. The icon stays null while mapView or its context is missing, and loading
        // is tried again on the next call.
        if (this.defaultIcon == null) {
            if (this.mapView != null) {
                Context context = this.mapView.getContext();
                if (context != null) {
                    Resources res = context.getResources();
                    this.defaultIcon = res.getDrawable(DefaultIconRes.ICON);
                }
            }
        }

        return this.defaultIcon;
    }

    public MarkerImageInfoWindow getTileOverlay() {
        if (this.tileOverlay == null) {
            // Created on first request. Both overlay getters use the same layout resource.
            this.tileOverlay = new MarkerImageInfoWindow(ResourceIds12.LAYOUT_RES, this.mapView);
        }

        return this.tileOverlay;
    }

    public MarkerOverlay getMarkerOverlay() {
        if (this.markerOverlay == null) {
            this.markerOverlay = new MarkerOverlay(ResourceIds12.LAYOUT_RES, this.mapView);
        }

        return this.markerOverlay;
    }

    /**
     * Detaches every listener, then drops all references. After this, getDefaultIcon returns null.
     */
    public void destroy() {
        Set lock = this.listeners;
        Set current = lock;
        // Detaching and clearing run under the set's own lock.
        synchronized (lock) {
            for (MapListener listener : (Set<MapListener>) current) {
                listener.detach();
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
