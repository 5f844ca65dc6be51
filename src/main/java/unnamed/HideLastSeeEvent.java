package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * The last-seen-feed card of a chat was closed or its feed sent.
 */
public class HideLastSeeEvent implements BusEvent {
}
