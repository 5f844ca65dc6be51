package unnamed;

import org.osmdroid.util.GeoPoint;

/**
 * 底层地图手势监听
 */
public final class MapGestureListener implements GeoPointFilter {
   @Override
   public boolean isPointBlocked(GeoPoint p) {
      Logger2.log("map_debug", "singleTapConfirmedHelper");
      MapTapEvent event = new MapTapEvent();
      EventDispatcher.INSTANCE.post(event);
      return false;
   }

   @Override
   public boolean isPointAllowed(GeoPoint p) {
      Logger2.log("map_debug", "longPressHelper");
      return false;
   }
}
