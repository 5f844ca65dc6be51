/*
 * A bus event carrying a name and an enabled state; the name must not be null.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public final class NamedFlag implements BusEvent {
    public boolean enabled;
    public String name;

    public NamedFlag(String name, boolean enabled) {
        // getClass() throws NullPointerException for a null name.
        name.getClass();
        this.name = name;
        this.enabled = enabled;
    }

    public final String getName() {
        return name;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
