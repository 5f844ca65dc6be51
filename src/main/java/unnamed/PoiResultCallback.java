package unnamed;

import hy.sohu.com.comm_lib.utils.map.LocationData;

import java.util.ArrayList;

/**
 * Places found by a POI search or an explore request of LocationSearchHelper; an empty list when
 * there are none or the request failed.
 */
public interface PoiResultCallback {
    void onResult(ArrayList<LocationData> list);
}
