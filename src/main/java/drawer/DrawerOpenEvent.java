package drawer;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Posted when the main screen opens its side drawer.
 */
public class DrawerOpenEvent implements BusEvent {
}
