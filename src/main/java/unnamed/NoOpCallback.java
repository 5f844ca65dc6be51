package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * BusEvent that adds no members of its own.
 */
public class NoOpCallback
        implements BusEvent {
    public NoOpCallback() {
    }
}
