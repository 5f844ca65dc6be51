/*
 * Callback that receives a Location together with a LocationExtras object.
 */
package unnamed;

import android.location.Location;

public interface LocationCallback {
    void onLocation(Location location, LocationExtras extras);
}
