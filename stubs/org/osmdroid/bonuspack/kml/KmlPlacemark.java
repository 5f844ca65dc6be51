// Stand-in for osmbonuspack KML/GeoJSON (served only by JitPack, not by a registry here): a feature with a geometry: points become markers, lines polylines, polygons (with their holes) polygons.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayWithIW;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one overlay per non-empty geometry part and returns it alone when there is just one, or
 * else a FolderOverlay of them all. Styling comes only from defaultStyle, and the document
 * argument is ignored in this stub, unlike osmbonuspack, which looks up the placemark's own style
 * in the document.
 */
public class KmlPlacemark extends KmlFeature {

    public enum GeometryType {
        POINT, LINE, POLYGON
    }

    /** One part of the geometry: a point, a line, or a polygon's outer ring followed by its holes. */
    public static class Part {
        public final GeometryType type;
        public final List<List<GeoPoint>> rings;

        public Part(GeometryType type, List<List<GeoPoint>> rings) {
            this.type = type;
            this.rings = rings;
        }
    }

    public final List<Part> mParts = new ArrayList<>();

    @Override
    public Overlay buildOverlay(MapView map, Style defaultStyle, Styler styler, KmlDocument document) {
        List<Overlay> overlays = new ArrayList<>();
        for (Part part : mParts) {
            if (part.rings.isEmpty() || part.rings.get(0).isEmpty()) {
                continue;
            }
            OverlayWithIW overlay;
            if (part.type == GeometryType.POINT) {
                Marker marker = new Marker(map);
                marker.setPosition(part.rings.get(0).get(0));
                overlay = marker;
            } else if (part.type == GeometryType.LINE) {
                Polyline line = new Polyline(map);
                line.setPoints(part.rings.get(0));
                if (defaultStyle != null) {
                    line.getOutlinePaint().setColor(defaultStyle.outlineColor);
                    line.getOutlinePaint().setStrokeWidth(defaultStyle.outlineWidth);
                }
                overlay = line;
            } else {
                Polygon polygon = new Polygon(map);
                polygon.setPoints(part.rings.get(0));
                polygon.setHoles(part.rings.subList(1, part.rings.size()));
                if (defaultStyle != null) {
                    polygon.getFillPaint().setColor(defaultStyle.fillColor);
                    polygon.getOutlinePaint().setColor(defaultStyle.outlineColor);
                    polygon.getOutlinePaint().setStrokeWidth(defaultStyle.outlineWidth);
                }
                overlay = polygon;
            }
            overlay.setTitle(mName);
            overlay.setSnippet(mDescription);
            overlay.setSubDescription(getExtendedDataAsText());
            overlay.setRelatedObject(this);
            if (styler != null) {
                styler.onFeature(overlay, this);
            }
            overlays.add(overlay);
        }
        if (overlays.size() == 1) {
            return overlays.get(0);
        }
        FolderOverlay folder = new FolderOverlay();
        folder.setName(mName);
        for (Overlay overlay : overlays) {
            folder.add(overlay);
        }
        return folder;
    }
}
