/*
 * Receives raw map gestures: a confirmed single tap is logged and broadcast as a MapTapEvent on
 * LiveDataBus, while a long press is only logged.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;

/**
 * 底层地图手势监听
 */
public final class MapGestureListener implements MapEventsReceiver {
   @Override
   public boolean singleTapConfirmedHelper(GeoPoint p) {
      Logger2.log("map_debug", "singleTapConfirmedHelper");
      MapTapEvent event = new MapTapEvent();
      LiveDataBus.INSTANCE.post(event);
      // Returning false leaves the tap unconsumed.
      return false;
   }

   @Override
   public boolean longPressHelper(GeoPoint p) {
      Logger2.log("map_debug", "longPressHelper");
      return false;
   }
}
