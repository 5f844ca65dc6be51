/*
 * Bus event carrying a single string that is set in the constructor and read through getValue.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public final class CircleAdCloseEvent implements BusEvent {
    public String value;
    
    public CircleAdCloseEvent(final String value) {
        this.value = value;
    }
    
    public final String getValue() {
        return this.value;
    }
}
