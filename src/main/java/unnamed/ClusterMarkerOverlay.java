/*
 * Map overlay that hit-tests clusters on a confirmed single tap and, when zoomOnTap is on, zooms
 * to a tapped cluster that holds more than one marker. The constructor sets the default anchors, a
 * cluster size limit of 100 and a bold, centred, density-scaled text paint, and uses osmdroid's
 * default marker bitmap as the icon. Clusters come from getClusters, and each MarkerCluster's
 * marker decides whether the touch hits it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.Iterator;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;

public abstract class ClusterMarkerOverlay extends MapOverlayBase {
   public Paint textPaint;
   public int gravity;
   public int maxClusterSize;
   public boolean zoomOnTap;
   public double clusterRadius;
   public int densityDpi;
   public float anchorX;
   public float anchorY;
   public float infoAnchorX;
   public float infoAnchorY;

   public void setGravity(int gravity) {
      this.gravity = gravity;
   }

   @Override
   public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
      // Walks the clusters in iteration order and stops at the first whose marker accepts the
      // event; returns false if none does, so the tap is not consumed.
      Iterator iterator = ((Iterable) this.getClusters()).iterator();

      MarkerCluster cluster;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         cluster = (MarkerCluster)iterator.next();
      } while(!cluster.getMarker().onDown(event, mapView));

      // A tap on a cluster with one marker is consumed but causes no zoom.
      if (this.zoomOnTap && cluster.getMarkerCount() > 1) {
         this.zoomToItem(mapView, cluster);
      }

      return true;
   }

   /**
    * A zero-size box, as when every marker sits at one point, only recentres the map; any other
    * box is enlarged by a factor of 1.15 so markers at the edge stay inside the view, and the zoom
    * is animated.
    */
   public void zoomToItem(MapView map, MarkerCluster cluster) {
      BoundingBox bbox = cluster.getBoundingBox();
      if (bbox.getLatNorth() == bbox.getLatSouth() && bbox.getLonEast() == bbox.getLonWest()) {
         map.setExpectedCenter(bbox.getCenterWithDateLine());
      } else {
         map.zoomToBoundingBox(bbox.increaseByScale(1.15F), true);
      }

   }

   public  ClusterMarkerOverlay(Context context) {
      super();
      this.gravity = 17;
      this.maxClusterSize = 100;
      this.anchorX = 0.5F;
      this.anchorY = 0.5F;
      this.infoAnchorX = 0.5F;
      this.infoAnchorY = 0.5F;
      this.textPaint = new Paint();
      this.textPaint.setColor(-1);
      // 15 is multiplied by the screen density, so the text keeps the same physical size on
      // different screens.
      this.textPaint.setTextSize(context.getResources().getDisplayMetrics().density * 15.0F);
      this.textPaint.setFakeBoldText(true);
      this.textPaint.setTextAlign(Paint.Align.CENTER);
      this.textPaint.setAntiAlias(true);
      Drawable drawable = context.getResources().getDrawable(org.osmdroid.library.R.drawable.marker_default);
      // The cast needs the default marker drawable to be a BitmapDrawable.
      Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
      this.setIcon(bitmap);
      this.zoomOnTap = true;
      this.densityDpi = context.getResources().getDisplayMetrics().densityDpi;
   }
}
