/*
 * Places one marker per path overlay on an osmdroid map, as part of a cluster overlay. addMarkers
 * puts each marker at the centre of its overlay's bounds, attaches the overlay as the payload and
 * gives it a transparent, centred icon. The constructor stores the map view and sets gravity from
 * the map's maximum zoom level.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sohu.sohuhy.R;

import java.util.Iterator;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public final class MapStoryLayer extends MapClusterOverlay {
   public MapView mapView;

   public MapStoryLayer(Context context, MapView mapView) {
      super(context);
      setMapView(mapView);
      // The maximum zoom level is truncated to an int, so 19.5 becomes 19.
      setGravity((int) mapView.getMaxZoomLevel());
   }

   public final MapView getMapView() {
      MapView mapView = this.mapView;
      if (mapView != null) {
         return mapView;
      } else {
         // Throws when the map view was never set, so the null return is never reached.
         Intrinsics.throwUninitializedPropertyAccessException("mapView");
         return null;
      }
   }

   public final void addMarkers(List markerList) {
      Iterator iterator = markerList.iterator();

      while (iterator.hasNext()) {
         // Every list element must be a ClickablePathOverlay, or this cast throws.
         ClickablePathOverlay overlay = (ClickablePathOverlay) iterator.next();
         GeoPoint position = overlay.getBounds().getCenter();
         Object marker = new MapMarker(this.getMapView());
         Logger2.debug("chao", "setData" + position);
         ((MapMarker) marker).setTitle(null);
         ((MapMarker) marker).setPosition(position);
         ((MapMarker) marker).setPayload(overlay);
         // The icon is transparent, so the marker is not visibly drawn. The 0.5 anchor below
         // centres it on the position.
         Drawable drawable = this.getMapView().getContext().getResources().getDrawable(R.drawable.transparent);
         ((MapMarker) marker).setIcon(drawable);
         ((MapMarker) marker).setAnchor(0.5F, 0.5F);
         this.addMarker((MapMarker) marker);
      }
   }

   public final void setMapView(MapView mapView) {
      this.mapView = mapView;
   }
}
