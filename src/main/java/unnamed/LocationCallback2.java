/*
 * Callback that receives one LocationData per onLocation call.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.map.LocationData;

public interface LocationCallback2 {
    void onLocation(LocationData data);
}
