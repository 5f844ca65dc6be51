// Stand-in for osmbonuspack KML/GeoJSON (served only by JitPack, not by a registry here): how a feature's overlays are painted.
package org.osmdroid.bonuspack.kml;

public class Style {

    public int fillColor;
    public int outlineColor;
    /** In pixels. */
    public float outlineWidth;

    public Style(int fillColor, int outlineColor, float outlineWidth) {
        this.fillColor = fillColor;
        this.outlineColor = outlineColor;
        this.outlineWidth = outlineWidth;
    }
}
