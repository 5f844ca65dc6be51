package drawer;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Asks the main screen to re-evaluate whether its side drawer may be pulled open.
 */
public class DrawerLockEvent implements BusEvent {
}
