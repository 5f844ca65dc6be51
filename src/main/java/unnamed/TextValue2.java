package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Holds a single string value, which can be changed directly.
 */
public final class TextValue2 implements BusEvent {
    public String value;
    
    public TextValue2(final String value) {
        this.value = value;
    }
    
    public final String getValue() {
        return this.value;
    }
}
