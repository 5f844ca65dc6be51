/*
 * Holds the mutable drawing state of one map marker: its drawable, geographic point, rotation,
 * anchor fractions (centred by default), scale, flat flag and a reusable screen point.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;

public abstract class BaseMapMarker extends MapOverlay {
    public Drawable drawable = null;
    public GeoPoint geoPoint = null;
    public float rotation = 0.0f;
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public float scale = 1.0f;
    public boolean flat = false;
    public Point screenPoint = new Point();
}
