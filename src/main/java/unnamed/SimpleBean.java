/*
 * A BusEvent carrying only a mutable name string.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public class SimpleBean implements BusEvent {
    public String name;
}
