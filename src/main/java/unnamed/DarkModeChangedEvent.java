package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * Posted after the dark mode setting was saved; enabled is the new value.
 */
public class DarkModeChangedEvent implements BusEvent {
    public final boolean enabled;

    public DarkModeChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
