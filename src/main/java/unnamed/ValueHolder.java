/*
 * Bus event that carries one string, given to the constructor and read back through getValue.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public final class ValueHolder implements BusEvent {
    public String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
