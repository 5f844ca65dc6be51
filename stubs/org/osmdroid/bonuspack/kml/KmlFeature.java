// Stand-in for osmbonuspack KML/GeoJSON (served only by JitPack, not by a registry here): a named feature of a document, with the properties it carries.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

import java.util.HashMap;
import java.util.Map;

public abstract class KmlFeature {

    public String mName;
    public String mDescription;
    public HashMap<String, String> mExtendedData = new HashMap<>();

    /** Called for each overlay built, to style it further. */
    public interface Styler {
        void onFeature(Overlay overlay, KmlFeature feature);
    }

    /** The properties as "name=value" lines. */
    public String getExtendedDataAsText() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : mExtendedData.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        return text.toString();
    }

    public abstract Overlay buildOverlay(MapView map, Style defaultStyle, Styler styler, KmlDocument document);
}
