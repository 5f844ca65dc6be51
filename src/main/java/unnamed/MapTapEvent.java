package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Posted when the map itself (not a marker) is tapped; the map tab then folds its bottom tools.
 */
public final class MapTapEvent implements BusEvent {
}
