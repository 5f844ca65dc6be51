package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Declares no members; it only supplies a BusEvent instance.
 */
public class NoOpListener implements BusEvent {
}
