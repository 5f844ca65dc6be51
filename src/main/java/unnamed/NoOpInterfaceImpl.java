package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Adds no members of its own to BusEvent.
 */
public final class NoOpInterfaceImpl implements BusEvent {
}
