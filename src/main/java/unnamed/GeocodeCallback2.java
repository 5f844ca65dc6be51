package unnamed;

import hy.sohu.com.comm_lib.utils.map.LocationData;

import java.util.List;

/**
 * Result of LocationSearchHelper.geocode: the place found for an address, or an empty list.
 */
public interface GeocodeCallback2 {
    void onResult(List<LocationData> list);
}
