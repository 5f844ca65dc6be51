package unnamed;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * Draws a set of polylines as one overlay. By default the fill is transparent and the stroke is
 * opaque black at 10 px, so only outlines show.
 */
public class ClickablePathOverlay extends PolyOverlay {
   public OnTapListener tapListener;

   public ClickablePathOverlay() {
      this(null);
   }

   public ClickablePathOverlay(MapView mapView) {
      super(mapView, true, true);
      this.fillPaint = new Paint();
      // Colour 0 has zero alpha, so nothing is filled until setFillColor.
      this.fillPaint.setColor(0);
      this.fillPaint.setStyle(Paint.Style.FILL);
      this.strokePaint.setColor(-16777216);
      this.strokePaint.setStrokeWidth(10.0F);
      this.strokePaint.setStyle(Paint.Style.STROKE);
      this.strokePaint.setAntiAlias(true);
   }

   @Override
   public boolean handleTap(MapView mapView, GeoPoint point) {
      OnTapListener listener = this.tapListener;
      // The listener's return value decides whether the tap is consumed. Without a listener, the
      // info window opens at the tapped point and the tap is consumed.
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
      // The listener is dropped on detach so the overlay no longer holds it.
      this.tapListener = null;
   }

   public void setFillColor(int color) {
      this.fillPaint.setColor(color);
   }

   /**
    * Replaces every ring, and an empty list leaves none. Each ring shares the overlay path and
    * copies the outline's geodesic flag as it is at this call.
    */
   public void setPolylines(List<List<GeoPoint>> polylines) {
      this.rings = new ArrayList(polylines.size());
      Iterator iterator = polylines.iterator();

      while(iterator.hasNext()) {
         List points = (List)iterator.next();
         PolyRing ring = new PolyRing(super.path);
         ring.setGeodesic(super.outline.isGeodesic());
         ring.setPoints(points);
         super.rings.add(ring);
      }

   }

   public void setStrokeColor(int color) {
      this.strokePaint.setColor(color);
   }

   public void setStrokeWidth(float width) {
      this.strokePaint.setStrokeWidth(width);
   }

   public void setTapListener(OnTapListener listener) {
      this.tapListener = listener;
   }

   public interface OnTapListener {
      boolean onTap(ClickablePathOverlay overlay, MapView mapView, GeoPoint point);
   }
}
