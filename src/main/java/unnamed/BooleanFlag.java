/*
 * Bus event that carries one mutable boolean, readable through the field or through getValue.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public final class BooleanFlag implements BusEvent {
    public boolean value;

    public BooleanFlag(boolean z) {
        this.value = z;
    }

    public final boolean getValue() {
        return this.value;
    }
}
