package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Posted on LiveDataBus when teen mode is switched on or off; pages hide or show what teen mode
 * limits.
 */
public class TeenModeEvent implements BusEvent {
    private final boolean open;

    public TeenModeEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
