package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * An empty implementation of the {@link BusEvent} interface.
 */
public class PlaceholderImpl implements BusEvent {
}
