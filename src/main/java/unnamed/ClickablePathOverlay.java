/*
 * Draws a set of geographic paths on an osmdroid map and handles taps on them. A tap goes to the
 * listener set by setTapListener or, if there is none, opens the info window at the tapped point.
 * setPolylines turns each point list into a LinearRing stored in the inherited mHoles list. The
 * rings are drawn with the stroke and fill paints set up in the constructor.
 */
package unnamed;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.LinearRing;
import org.osmdroid.views.overlay.PolyOverlayWithIW;

public class ClickablePathOverlay extends PolyOverlayWithIW {
   public OnTapListener tapListener;

   public ClickablePathOverlay() {
      this(null);
   }

   public ClickablePathOverlay(MapView mapView) {
      super(mapView, true, true);
      this.mFillPaint = new Paint();
      // Fill colour 0 is fully transparent in ARGB, so only the outlines show until setFillColor
      // is called.
      this.mFillPaint.setColor(0);
      this.mFillPaint.setStyle(Paint.Style.FILL);
      // -16777216 is opaque black in ARGB.
      this.mOutlinePaint.setColor(-16777216);
      this.mOutlinePaint.setStrokeWidth(10.0F);
      this.mOutlinePaint.setStyle(Paint.Style.STROKE);
      this.mOutlinePaint.setAntiAlias(true);
   }

   @Override
   protected boolean click(MapView mapView, GeoPoint point) {
      OnTapListener listener = this.tapListener;
      // A listener, when set, replaces the default behaviour entirely, and its return value
      // becomes the click result.
      return listener == null ? this.onDefaultTap(this, mapView, point) : listener.onTap(this, mapView, point);
   }

   public boolean onDefaultTap(ClickablePathOverlay overlay, MapView mapView, GeoPoint point) {
      overlay.setInfoWindowLocation(point);
      overlay.showInfoWindow();
      return true;
   }

   @Override
   public void onDetach(MapView mapView) {
      super.onDetach(mapView);
      // The listener is cleared on detach, so the overlay no longer holds it after leaving the
      // map.
      this.tapListener = null;
   }

   public void setFillColor(int color) {
      this.mFillPaint.setColor(color);
   }

   public void setPolylines(List<List<GeoPoint>> polylines) {
      // Each call replaces the previous rings instead of adding to them; an empty input leaves no
      // rings.
      this.mHoles = new ArrayList(polylines.size());
      Iterator iterator = polylines.iterator();

      while(iterator.hasNext()) {
         List points = (List)iterator.next();
         // Each ring is built on the shared mPath and copies the outline's geodesic flag at this
         // moment, so changing that flag later does not affect rings that already exist.
         LinearRing ring = new LinearRing(super.mPath);
         ring.setGeodesic(super.mOutline.isGeodesic());
         ring.setPoints(points);
         super.mHoles.add(ring);
      }

   }

   public void setStrokeColor(int color) {
      this.mOutlinePaint.setColor(color);
   }

   public void setStrokeWidth(float width) {
      this.mOutlinePaint.setStrokeWidth(width);
   }

   public void setTapListener(OnTapListener listener) {
      this.tapListener = listener;
   }

   public interface OnTapListener {
      boolean onTap(ClickablePathOverlay overlay, MapView mapView, GeoPoint point);
   }
}
