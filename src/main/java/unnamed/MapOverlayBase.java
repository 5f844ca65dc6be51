package unnamed;

import android.graphics.Bitmap;

import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;

/**
 * Base of the marker clustering overlays (the role of osmbonuspack's MarkerClusterer): holds the
 * markers, the clusters built from them for the current zoom and the cluster icon. Subclasses
 * rebuild the clusters in draw() when the zoom differs from lastZoomLevel.
 */
public abstract class MapOverlayBase extends Overlay {
    public final ArrayList<MapMarker> markers = new ArrayList<>();
    public ArrayList<MarkerCluster> clusters = new ArrayList<>();
    public Bitmap clusterIcon;
    // -1 forces a rebuild on the next draw.
    public int lastZoomLevel = -1;

    public MapOverlayBase() {
        super();
    }

    public void setIcon(Bitmap icon) {
        this.clusterIcon = icon;
    }

    public void addMarker(MapMarker marker) {
        markers.add(marker);
    }

    public ArrayList<MapMarker> getItems() {
        return markers;
    }

    public ArrayList<MarkerCluster> getClusters() {
        return clusters;
    }

    public void clearClusters() {
        clusters = new ArrayList<>();
    }

    /** Makes the next draw rebuild the clusters, after markers were added or removed. */
    public void invalidateClusters() {
        lastZoomLevel = -1;
    }
}
