package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Declares no members; being a concrete class, it relies on BusEvent's default method
 * bodies.
 */
public final class EmptyCallback implements BusEvent {
}
