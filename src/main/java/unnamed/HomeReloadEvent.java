package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Asks the "me" page to reload its content the next time it is shown.
 */
public class HomeReloadEvent implements BusEvent {
}
