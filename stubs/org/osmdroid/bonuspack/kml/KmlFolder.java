// Stand-in for osmbonuspack KML/GeoJSON (served only by JitPack, not by a registry here): a folder of features; its overlay is a FolderOverlay of theirs.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;

public class KmlFolder extends KmlFeature {

    public ArrayList<KmlFeature> mItems = new ArrayList<>();

    public void add(KmlFeature feature) {
        mItems.add(feature);
    }

    @Override
    public Overlay buildOverlay(MapView map, Style defaultStyle, Styler styler, KmlDocument document) {
        FolderOverlay folder = new FolderOverlay();
        folder.setName(mName);
        folder.setDescription(mDescription);
        for (KmlFeature item : mItems) {
            Overlay overlay = item.buildOverlay(map, defaultStyle, styler, document);
            if (overlay != null) {
                folder.add(overlay);
            }
        }
        if (styler != null) {
            styler.onFeature(folder, this);
        }
        return folder;
    }
}
