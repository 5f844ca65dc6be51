/*
 * Throttles a non-GPS fix arriving within the configured hold window after the last GPS fix; GPS
 * fixes are never throttled and restart the window.
 */
package unnamed;

public class LocationThrottle {
   public long lastGpsTimestamp = 0L;

   public boolean shouldThrottle(String provider, long timestamp) {
      if ("gps".equals(provider)) {
         this.lastGpsTimestamp = timestamp;
      } else if (timestamp < this.lastGpsTimestamp + LocationConfig.getInstance().getGpsHoldMillis()) {
         return true;
      }

      return false;
   }
}
