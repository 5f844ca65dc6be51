package drawer;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Posted by the main screen after its request to open the side drawer.
 */
public class DrawerCloseEvent implements BusEvent {
}
