package unnamed;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;

/**
 * One group of map markers drawn as a single marker (the role of osmbonuspack's StaticCluster).
 * The cluster overlays fill it for the current zoom and set the marker that stands for it.
 */
public class MarkerCluster {
    public final GeoPoint center;
    public final ArrayList<MapMarker> markers = new ArrayList<>();
    // The marker drawn for the whole cluster.
    public MapMarker marker;

    public MarkerCluster(GeoPoint center) {
        this.center = center;
    }

    public boolean addMarker(MapMarker marker) {
        return markers.add(marker);
    }

    public int getMarkerCount() {
        return markers.size();
    }

    public MapMarker getMarkerAt(int index) {
        return markers.get(index);
    }

    public GeoPoint getPosition() {
        return center;
    }

    public MapMarker getMarker() {
        return marker;
    }

    public void setMarker(MapMarker marker) {
        this.marker = marker;
    }

    /** The box around the positions of all markers of the cluster. */
    public BoundingBox getBoundingBox() {
        ArrayList<GeoPoint> points = new ArrayList<>();
        for (MapMarker item : markers) {
            points.add(item.getPosition());
        }
        if (points.isEmpty()) {
            points.add(center);
        }
        return BoundingBox.fromGeoPoints(points);
    }
}
