package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Uses BusEvent as it stands, with no members of its own.
 */
public class DefaultCircleItemBinder implements BusEvent {
}
